package com.baidu.ar.arplay.core.pixel;

/** Stand-in for the Baidu AR SDK's frame read settings: the format and size a detector wants its frames in. */
public class PixelConfig {

    private PixelType pixelType;
    private int outputWidth;
    private int outputHeight;

    public void setPixelType(PixelType pixelType) {
        this.pixelType = pixelType;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }
}
