package com.baidu.ar.arplay.core.pixel;

import java.nio.ByteBuffer;

/** Stand-in for the Baidu AR SDK's camera frame: its pixels, size, time and camera. */
public class FramePixels {

    /** How the frame stands for the segmentation models, in clockwise quarter turns. */
    public enum SegOrientation {
        ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270;

        public int getValue() {
            return ordinal();
        }
    }

    private final ByteBuffer pixels;
    private final int width;
    private final int height;
    private final long timestamp;
    private final boolean frontCamera;
    private final SegOrientation segOrientation;

    public FramePixels(ByteBuffer pixels, int width, int height, long timestamp, boolean frontCamera,
            SegOrientation segOrientation) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.frontCamera = frontCamera;
        this.segOrientation = segOrientation;
    }

    public ByteBuffer getPixelsAddress() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public SegOrientation getSegOrientation() {
        return segOrientation;
    }
}
