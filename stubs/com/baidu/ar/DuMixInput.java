package com.baidu.ar;

import android.graphics.SurfaceTexture;

import com.baidu.ar.arrender.Texture;

/** Stand-in for the Baidu AR SDK's engine input: the texture the camera frames go into, and their size. */
public class DuMixInput {

    final SurfaceTexture inputSurface;
    int inputWidth;
    int inputHeight;
    boolean frontCamera;
    Texture inputTexture;
    int inputDegree;
    boolean singleFrame;

    public DuMixInput(SurfaceTexture inputSurface, int inputWidth, int inputHeight) {
        this.inputSurface = inputSurface;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setInputWidth(int inputWidth) {
        this.inputWidth = inputWidth;
    }

    public void setInputHeight(int inputHeight) {
        this.inputHeight = inputHeight;
    }

    public void setInputTexture(Texture inputTexture) {
        this.inputTexture = inputTexture;
    }

    public void setInputDegree(int inputDegree) {
        this.inputDegree = inputDegree;
    }

    /** A single-frame input (a still image) is rendered only when asked, not per camera frame. */
    public void setSingleFrame(boolean singleFrame) {
        this.singleFrame = singleFrame;
    }
}
