package com.baidu.ar;

/** Stand-in for the Baidu AR SDK's error kinds; the stand-in engine reports none. */
public enum DuMixErrorType {
}
