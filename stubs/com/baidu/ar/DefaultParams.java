package com.baidu.ar;

/** Stand-in for the Baidu AR SDK's engine settings: which filters run and where the face model is. */
public class DefaultParams {

    boolean useFaceFilter;
    boolean useBeautyFilter;
    boolean useMakeupFilter;
    boolean useTextureIO;
    String faceAlgoModelPath;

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
}
