package com.baidu.ar;

import android.graphics.SurfaceTexture;

/** Stand-in for the Baidu AR SDK's engine input: the texture the camera frames go into, and their size. */
public class DuMixInput {

    final SurfaceTexture inputSurface;
    final int inputWidth;
    final int inputHeight;
    boolean frontCamera;

    public DuMixInput(SurfaceTexture inputSurface, int inputWidth, int inputHeight) {
        this.inputSurface = inputSurface;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
