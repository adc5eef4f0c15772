package com.baidu.ar.seg;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.arplay.core.pixel.PixelConfig;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.mdl.MdlConfig;

/**
 * Stand-in for the Baidu AR SDK's segmentation detector base (the SDK's engine is not rebuilt
 * here). It holds the state the detectors read and gives the AR engine its entry points: set up
 * the model, set the device rotation or an algorithm handle adapter, hand in a frame, release.
 */
public abstract class SegDetector {

    protected final PixelConfig pixelConfig = new PixelConfig();
    protected int rotation;
    protected boolean mIsFrontCamera;
    protected boolean useHandle;
    protected AlgoHandleAdapter handleAdapter;
    protected int handleConfig;
    protected float maskThreshold;
    protected String configKey;

    /** Sets the input up and loads the model; returns the model's init result (0 when loaded). */
    public int setup(MdlConfig mdlConfig) {
        configKey = getAbilityName();
        configureInput();
        return initModel(mdlConfig);
    }

    /** Device rotation in degrees: 0, 90, 180 or -90. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Handle mode: frames reach the model through this adapter's handles, masks cut at maskThreshold. */
    public void setAlgoHandleAdapter(AlgoHandleAdapter handleAdapter, float maskThreshold) {
        this.handleAdapter = handleAdapter;
        this.maskThreshold = maskThreshold;
        useHandle = true;
    }

    /** One camera frame from the engine. */
    public SegResult onFrame(FramePixels framePixels) {
        mIsFrontCamera = framePixels.isFrontCamera();
        return detect(framePixels);
    }

    public void release() {
        releaseModel();
        handleAdapter = null;
    }

    public String getName() {
        return getAbilityName();
    }

    abstract String getAbilityName();

    protected abstract int getModelType();

    abstract int initModel(MdlConfig mdlConfig);

    abstract int getSegType();

    abstract void configureInput();

    abstract void releaseModel();

    abstract int getOrientation();

    abstract SegResult detect(FramePixels framePixels);
}
