package com.baidu.ar;

import com.baidu.ar.arrender.Texture;

/** Stand-in for the Baidu AR SDK's texture input: camera frames come in a GL texture instead of a SurfaceTexture. */
public class DuMixInput2 extends DuMixInput {

    public DuMixInput2(Texture inputTexture, int inputWidth, int inputHeight) {
        super(null, inputWidth, inputHeight);
        setInputTexture(inputTexture);
    }
}
