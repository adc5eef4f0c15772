package com.baidu.ar.arplay.core.pixel;

/** Stand-in for the Baidu AR SDK's pixel formats: NV21 (luminance plane first) and BGR (3 bytes a pixel). */
public enum PixelType {
    NV21, BGR
}
