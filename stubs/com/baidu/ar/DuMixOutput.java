package com.baidu.ar;

import com.baidu.ar.arrender.Texture;

/** Stand-in for the Baidu AR SDK's engine output: where the scene is drawn (a surface holder, surface or texture) and its size. */
public class DuMixOutput {

    final Object outputTarget;
    int outputWidth;
    int outputHeight;
    Texture outputTexture;

    public DuMixOutput(Object outputTarget, int outputWidth, int outputHeight) {
        this.outputTarget = outputTarget;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputTexture(Texture outputTexture) {
        this.outputTexture = outputTexture;
    }
}
