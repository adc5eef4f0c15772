package com.baidu.ar;

import com.baidu.ar.arrender.Texture;

/** Stand-in for the Baidu AR SDK's texture output: the scene is drawn into a GL texture. */
public class DuMixOutput2 extends DuMixOutput {

    public DuMixOutput2(Texture outputTexture, int outputWidth, int outputHeight) {
        super(outputTexture, outputWidth, outputHeight);
        setOutputTexture(outputTexture);
    }
}
