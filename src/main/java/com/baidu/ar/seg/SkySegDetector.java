/*
 * Runs sky segmentation on an NV21 camera frame and returns a 160x160 byte mask in a SegResult.
 * detect maps the inherited rotation and camera side to an orientation code, times the prediction,
 * and wraps the buffer in a SegMask. predictOnCpu lets the native model write into a Java buffer.
 * predictOnHandle loads the frame into a native algorithm handle, predicts against it and takes
 * the mask from the handle, which then travels with the result.
 */
package com.baidu.ar.seg;

import android.os.SystemClock;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.arplay.core.pixel.PixelType;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.mdl.ARMdlInterfaceJNI;
import com.baidu.ar.mdl.MdlConfig;
import com.baidu.ar.statistic.StatisticApi;

public class SkySegDetector extends SegDetector {

    /**
     * These are the mask dimensions; detect allocates 160 * 160 = 25600 bytes, one per mask pixel.
     */
    private int inputWidth = 160;
    private int inputHeight = 160;

    @Override
    String getAbilityName() {
        return "ability_sky_segmentation";
    }

    @Override
    protected int getModelType() {
        return 5;
    }

    /**
     * Only modelPaths[0] is read; the native loader's status is returned as is.
     */
    @Override
    int initModel(MdlConfig mdlConfig) {
        String modelPath = mdlConfig.modelPaths[0];
        if (mdlConfig.useAssetDir) {
            return ARMdlInterfaceJNI.initSkySegFromAssetDir(modelPath);
        } else {
            return ARMdlInterfaceJNI.initSkySeg(modelPath);
        }
    }

    @Override
    int getSegType() {
        return 12;
    }

    /**
     * Frames arrive as NV21 at 192x192, which is larger than the 160x160 mask.
     */
    @Override
    void configureInput() {
        pixelConfig.setPixelType(PixelType.NV21);
        pixelConfig.setOutputWidth(192);
        pixelConfig.setOutputHeight(192);
    }

    @Override
    void releaseModel() {
        ARMdlInterfaceJNI.releaseSkySeg();
    }

    /**
     * Returns codes 0 to 3 that, unlike the human detector's, differ by camera side in every case.
     * Rotation 0 gives 3 front and 1 back, 90 gives 0 and 2, 180 gives 1 and 3, and -90 gives 2
     * and 0; other values act like 0.
     */
    @Override
    int getOrientation() {
        switch (rotation) {
            case 0:
                return mIsFrontCamera ? 3 : 1;
            case 90:
                return mIsFrontCamera ? 0 : 2;
            case 180:
                return mIsFrontCamera ? 1 : 3;
            case -90:
                return mIsFrontCamera ? 2 : 0;
            default:
                return mIsFrontCamera ? 3 : 1;

        }
    }

    @Override
    SegResult detect(FramePixels framePixels) {
        SegResult segResult = new SegResult();
        segResult.setTimestamp(framePixels.getTimestamp());
        int orientation = getOrientation();
        int inputSize = inputWidth * inputHeight;
        // The buffer is filled in place on the CPU path and replaced by the handle's mask on the
        // handle path. It is left all zeros when useHandle is set without an adapter.
        byte[] maskData = new byte[inputSize];
        long start = SystemClock.elapsedRealtime();
        if (!useHandle) {
            predictOnCpu(framePixels, orientation, maskData);
        } else if (handleAdapter != null) {
            maskData = predictOnHandle(framePixels, orientation, segResult, maskData);
        }
        recordElapsed(start);
        SegMask segMask = new SegMask(maskData, inputWidth, inputHeight,
                orientation, framePixels.isFrontCamera());

        segResult.setResult(segMask);
        segResult.setDetectorName(getName());
        return segResult;
    }

    private void predictOnCpu(FramePixels framePixels, int orientation, byte[] maskData) {
        ARMdlInterfaceJNI.predictSkySeg(
                framePixels.getPixelsAddress(),
                framePixels.getWidth(),
                framePixels.getHeight(),
                inputWidth,
                inputHeight,
                1,
                orientation,
                false,
                maskData,
                0);
    }

    /**
     * The handle is loaded with the frame, marked in use only for the native call, and unmarked
     * before its mask is read. No mask threshold is set here. On success the handle is kept on
     * segResult; after an exception the input buffer is returned.
     */
    private byte[] predictOnHandle(FramePixels framePixels, int orientation, SegResult segResult, byte[]
            maskData) {
        long algoHandle = 0;
        try {
            algoHandle = handleAdapter.createHandle();
            handleAdapter.setHandleInput(
                    algoHandle,
                    12,
                    framePixels.getTimestamp(),
                    0,
                    framePixels.getWidth(),
                    framePixels.getHeight(),
                    framePixels.isFrontCamera(),
                    framePixels.getSegOrientation().getValue(),
                    handleConfig,
                    framePixels.getPixelsAddress());

            handleAdapter.setUsingHandle(algoHandle);
            // Null pixels and a null output make the handle both the input source and the mask
            // destination.
            ARMdlInterfaceJNI.predictSkySeg(
                    null,
                    framePixels.getWidth(),
                    framePixels.getHeight(),
                    inputWidth,
                    inputHeight,
                    1,
                    orientation,
                    false,
                    null,
                    algoHandle);
            if (handleAdapter == null) {
                AlgoHandleAdapter.destroyHandle(algoHandle);
            } else {
                handleAdapter.setUsingHandle(0);
                maskData = handleAdapter.getHandleMaskData(algoHandle);
                segResult.setAlgoHandle(algoHandle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A handle made before the failure carries no result: it is freed and no longer in use.
            if (algoHandle != 0) {
                if (handleAdapter != null) {
                    handleAdapter.setUsingHandle(0);
                }
                AlgoHandleAdapter.destroyHandle(algoHandle);
            }
        }
        return maskData;
    }

    /**
     * Logs the prediction time in milliseconds under sky_seg / predict.
     */
    private void recordElapsed(long start) {
        long elapsed = android.os.SystemClock.elapsedRealtime() - start;
        StatisticApi.getPerformanceApi().recordAlgoTimeCost("sky_seg", "predict", elapsed, 0);
    }
}
