package com.baidu.ar.seg;

/**
 * Stand-in for the Baidu AR SDK's segmentation mask: width x height bytes, one a pixel, with the
 * model orientation and camera it was made for.
 */
public class SegMask {

    private final byte[] maskData;
    private final int width;
    private final int height;
    private final int orientation;
    private final boolean frontCamera;

    public SegMask(byte[] maskData, int width, int height, int orientation, boolean frontCamera) {
        this.maskData = maskData;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.frontCamera = frontCamera;
    }

    public byte[] getMaskData() {
        return maskData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
