package com.baidu.ar;

/** Stand-in for the Baidu AR SDK's engine output: where the scene is drawn (a surface holder, surface or texture) and its size. */
public class DuMixOutput {

    final Object outputTarget;
    int outputWidth;
    int outputHeight;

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
}
