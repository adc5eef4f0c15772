package com.baidu.ar;

import android.opengl.EGLContext;

/** Stand-in for the Baidu AR SDK's engine settings: which filters run and where the face model is. */
public class DefaultParams {

    boolean useFaceFilter;
    boolean useBeautyFilter;
    boolean useMakeupFilter;
    boolean useTextureIO;
    String faceAlgoModelPath;
    boolean logEnabled;
    String shaderPath;
    String mdlAlgoModelPath;
    EGLContext shareContext;

    public void setUseFaceFilter(boolean useFaceFilter) {
        this.useFaceFilter = useFaceFilter;
    }

    public void setUseBeautyFilter(boolean useBeautyFilter) {
        this.useBeautyFilter = useBeautyFilter;
    }

    public void setUseMakeupFilter(boolean useMakeupFilter) {
        this.useMakeupFilter = useMakeupFilter;
    }

    public void setUseTextureIO(boolean useTextureIO) {
        this.useTextureIO = useTextureIO;
    }

    public void setFaceAlgoModelPath(String faceAlgoModelPath) {
        this.faceAlgoModelPath = faceAlgoModelPath;
    }

    public void enableLog(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void set3dShaderPath(String shaderPath) {
        this.shaderPath = shaderPath;
    }

    public void setMdlAlgoModelPath(String mdlAlgoModelPath) {
        this.mdlAlgoModelPath = mdlAlgoModelPath;
    }

    /** With texture IO the engine draws in a context sharing textures with this one. */
    public void setShareContext(EGLContext shareContext) {
        this.shareContext = shareContext;
    }
}
