/*
 * Runs person segmentation on a BGR camera frame and returns a square byte mask in a SegResult,
 * either 160x160 or 192x192 depending on the model's data type. initModel records that choice in
 * useSmallSize, and detect reads it later to size the buffer, so the size follows the last
 * initModel call. detect chooses an orientation code from 0 to 3, times the prediction and wraps
 * the mask in a SegMask. predictOnCpu fills a Java buffer directly. predictOnHandle routes the
 * frame through a native algorithm handle and takes the mask from the handle's reserve data.
 */
package com.baidu.ar.seg;

import android.os.SystemClock;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.arplay.core.pixel.PixelType;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.databasic.ReserveHandleData;
import com.baidu.ar.mdl.ARMdlInterfaceJNI;
import com.baidu.ar.mdl.MdlConfig;
import com.baidu.ar.statistic.StatisticApi;

public class HumanSegDetector extends SegDetector {

    /**
     * This is false until initModel runs, so a detect before that sizes the mask as 192x192.
     */
    private boolean useSmallSize;

    @Override
    String getAbilityName() {
        return "ability_image_segmentation";
    }

    @Override
    protected int getModelType() {
        return 2;
    }

    /**
     * useSmallSize is set before the native init receives it, so detect's mask size follows this
     * model's data type; only modelPaths[0] is read.
     */
    @Override
    int initModel(MdlConfig mdlConfig) {
        int[] info = new int[2];

        useSmallSize = isFloatModel(mdlConfig);

        String modelPath = mdlConfig.modelPaths[0];
        if (mdlConfig.useAssetDir) {
            return ARMdlInterfaceJNI.initHumanSegFromAssetDir(modelPath, 1, info, useSmallSize);
        } else {
            return ARMdlInterfaceJNI.initHumanSeg(modelPath, 1, info, useSmallSize);
        }
    }

    @Override
    int getSegType() {
        return 11;
    }

    /**
     * Input frames are BGR at 192x256, independent of the square mask size.
     */
    @Override
    void configureInput() {
        pixelConfig.setPixelType(PixelType.BGR);
        pixelConfig.setOutputWidth(192);
        pixelConfig.setOutputHeight(256);
    }

    @Override
    void releaseModel() {
        ARMdlInterfaceJNI.releaseHumanSeg();
    }

    /**
     * Returns codes 0 to 3, not degrees. Rotation 0 gives 3 on the front camera and 1 on the back,
     * and 180 swaps them. Rotation 90 gives 2 and -90 gives 0 on either side, and other values act
     * like 0.
     */
    @Override
    int getOrientation() {
        switch (rotation) {
            case 0:
                return mIsFrontCamera ? 3 : 1;
            case 90:
                return 2;
            case 180:
                return mIsFrontCamera ? 1 : 3;
            case -90:
                return 0;
            default:
                return mIsFrontCamera ? 3 : 1;
        }
    }

    @Override
    SegResult detect(FramePixels framePixels) {
        SegResult segResult = new SegResult();
        segResult.setTimestamp(framePixels.getTimestamp());
        int orientation = getOrientation();
        // Example: a data type of 2 leaves useSmallSize false, which gives 192 * 192 = 36864
        // bytes; any other type gives 160 * 160 = 25600.
        int maskWidth = useSmallSize ? 160 : 192;
        int maskHeight = useSmallSize ? 160 : 192;
        int maskSize = maskWidth * maskHeight;
        byte[] maskData = new byte[maskSize];
        int[] info = new int[2];

        long start = SystemClock.elapsedRealtime();
        if (!useHandle) {
            predictOnCpu(framePixels, orientation, maskData, info);
        } else if (handleAdapter != null) {
            maskData = predictOnHandle(framePixels, orientation, segResult, maskData, info);
        }

        recordElapsed(start);

        SegMask segMask = new SegMask(maskData, maskWidth, maskHeight,
                orientation, framePixels.isFrontCamera());

        segResult.setResult(segMask);
        segResult.setDetectorName(getName());
        return segResult;
    }

    private void predictOnCpu(FramePixels framePixels, int orientation, byte[] maskData, int[] info) {
        ARMdlInterfaceJNI.predictHumanSeg(
                framePixels.getPixelsAddress(),
                framePixels.getWidth(),
                framePixels.getHeight(),
                orientation,
                framePixels.isFrontCamera(),
                maskData,
                info,
                0);
    }

    /**
     * Unlike the hair detector, this sets no mask threshold on the handle. The mask comes from the
     * first byte array in the handle's reserve data rather than from its mask data. When that list
     * is null or empty, the preallocated zero buffer is returned, though the handle is still kept
     * on segResult.
     */
    private byte[] predictOnHandle(FramePixels framePixels, int orientation, SegResult segResult,
            byte[] maskData, int[] info) {
        long algoHandle = 0;
        try {
            algoHandle = handleAdapter.createHandle();
            handleAdapter.setHandleInput(
                    algoHandle,
                    11,
                    framePixels.getTimestamp(),
                    2,
                    framePixels.getWidth(),
                    framePixels.getHeight(),
                    framePixels.isFrontCamera(),
                    framePixels.getSegOrientation().getValue(),
                    handleConfig,
                    framePixels.getPixelsAddress());

            handleAdapter.setUsingHandle(algoHandle);
            ARMdlInterfaceJNI.predictHumanSeg(
                    null,
                    framePixels.getWidth(),
                    framePixels.getHeight(),
                    orientation,
                    framePixels.isFrontCamera(),
                    null,
                    info,
                    algoHandle);
            if (handleAdapter == null) {
                AlgoHandleAdapter.destroyHandle(algoHandle);
            } else {
                handleAdapter.setUsingHandle(0);
                ReserveHandleData reserveData = new ReserveHandleData();
                handleAdapter.getHandleReserveData(algoHandle, reserveData);
                if (reserveData.getByteArrayListData() != null
                        && reserveData.getByteArrayListData().size() > 0) {
                    maskData = reserveData.getByteArrayListData().get(0);
                }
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
     * Reads the data type stored under the inherited configKey; only the value 2 yields false.
     */
    private boolean isFloatModel(MdlConfig mdlConfig) {
        int dataType = mdlConfig.getDataType(configKey);
        return dataType != 2;
    }

    /**
     * Logs the prediction time in milliseconds under human_seg / predict.
     */
    private void recordElapsed(long start) {
        long elapsed = android.os.SystemClock.elapsedRealtime() - start;
        StatisticApi.getPerformanceApi().recordAlgoTimeCost("human_seg", "predict", elapsed, 0);
    }
}
