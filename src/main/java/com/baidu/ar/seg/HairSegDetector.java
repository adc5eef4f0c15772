/*
 * Runs hair segmentation on a camera frame and returns the 128x224 byte mask in a SegResult.
 * detect picks an orientation from the inherited rotation and camera side, times the prediction,
 * and wraps the buffer in a SegMask. predictOnCpu passes the frame's pixel address and a Java
 * buffer to the native model. predictOnHandle instead loads the frame into a native algorithm
 * handle, predicts against it and reads the mask back from that handle.
 */
package com.baidu.ar.seg;

import android.os.SystemClock;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.arplay.core.pixel.PixelType;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.mdl.ARMdlInterfaceJNI;
import com.baidu.ar.mdl.MdlConfig;
import com.baidu.ar.statistic.StatisticApi;

public class HairSegDetector extends SegDetector {

    /**
     * These are the mask size the model produces, not the frame size; detect allocates 128 * 224 =
     * 28672 bytes, one per mask pixel.
     */
    private int inputWidth = 128;
    private int inputHeight = 224;

    @Override
    String getAbilityName() {
        return "ability_hair_segmentation";
    }

    @Override
    protected int getModelType() {
        return 4;
    }

    /**
     * Only modelPaths[0] is read; useAssetDir chooses the asset or file loader, and that loader's
     * status is returned as is.
     */
    @Override
    int initModel(MdlConfig mdlConfig) {
        String modelPath = mdlConfig.modelPaths[0];
        if (mdlConfig.useAssetDir) {
            return ARMdlInterfaceJNI.initHairSegFromAssetDir(modelPath);
        } else {
            return ARMdlInterfaceJNI.initHairSeg(modelPath);
        }
    }

    @Override
    int getSegType() {
        return 13;
    }

    /**
     * Frames are requested as NV21 at 256x144, which differs from the 128x224 mask size.
     */
    @Override
    void configureInput() {
        pixelConfig.setPixelType(PixelType.NV21);
        pixelConfig.setOutputWidth(256);
        pixelConfig.setOutputHeight(144);
    }

    @Override
    void releaseModel() {
        ARMdlInterfaceJNI.releaseHairSeg();
    }

    /**
     * Returns degrees. Rotation 0 gives 270 on the front camera and 90 on the back, and 180 swaps
     * those. Rotation 90 gives 180 and -90 gives 0 on either side, and any other value acts like
     * 0.
     */
    @Override
    int getOrientation() {
        switch (rotation) {
            case 0:
                return mIsFrontCamera ? 270 : 90;
            case 90:
                return 180;
            case 180:
                return mIsFrontCamera ? 90 : 270;
            case -90:
                return 0;
            default:
                return mIsFrontCamera ? 270 : 90;
        }
    }



    @Override
    SegResult detect(FramePixels framePixels) {
        SegResult segResult = new SegResult();
        segResult.setTimestamp(framePixels.getTimestamp());
        int orientation = getOrientation();
        int inputSize = inputWidth * inputHeight;
        // If useHandle is set but handleAdapter is null, neither prediction runs and this freshly
        // allocated all-zero buffer becomes the mask.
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
        ARMdlInterfaceJNI.predictHairSeg(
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
     * The handle is loaded with the frame and the mask threshold, and it is marked in use only
     * around the native call. It is unmarked before its mask is read. On success it is handed to
     * segResult instead of being destroyed; after an exception the input buffer is returned
     * unchanged.
     */
    private byte[] predictOnHandle(FramePixels framePixels, int orientation, SegResult segResult, byte[] maskData) {
        long algoHandle = 0;
        try {
            algoHandle = handleAdapter.createHandle();
            handleAdapter.setHandleInput(
                    algoHandle,
                    13,
                    framePixels.getTimestamp(),
                    0,
                    framePixels.getWidth(),
                    framePixels.getHeight(),
                    framePixels.isFrontCamera(),
                    framePixels.getSegOrientation().getValue(),
                    handleConfig,
                    framePixels.getPixelsAddress());

            handleAdapter.setUsingHandle(algoHandle);
            handleAdapter.setHandleMaskThreshold(algoHandle, maskThreshold);
            // Null pixels and a null output make the handle both the input source and the mask
            // destination.
            ARMdlInterfaceJNI.predictHairSeg(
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
     * Logs the prediction time in milliseconds under hair_seg / predict.
     */
    private void recordElapsed(long start) {
        long elapsed = android.os.SystemClock.elapsedRealtime() - start;
        StatisticApi.getPerformanceApi().recordAlgoTimeCost("hair_seg", "predict", elapsed, 0);
    }
}
