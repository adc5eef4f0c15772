package com.baidu.ar;

import android.graphics.SurfaceTexture;

/** Stand-in for the Baidu AR SDK's state listener: told the texture the camera frames go into. */
public interface DuMixStateListener {

    void onInputSurfaceTextureAttach(SurfaceTexture surfaceTexture);
}
