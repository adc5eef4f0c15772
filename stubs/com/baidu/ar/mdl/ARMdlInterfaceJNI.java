package com.baidu.ar.mdl;

import com.baidu.ar.databasic.AlgoHandleAdapter;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Baidu AR SDK's native model calls (a device-side engine, not rebuilt here). Its
 * one "model" is a threshold: a mask byte is 255 where the frame's brightness is at or over the cut,
 * else 0, sampled to the mask's size, turned clockwise by the orientation and mirrored when asked.
 * A model that is not loaded writes nothing. With a handle (and no pixels) input and output go
 * through it, cut at its mask threshold.
 */
public final class ARMdlInterfaceJNI {

    private static final float DEFAULT_CUT = 0.5f;

    private static boolean hairSegLoaded;
    private static boolean skySegLoaded;
    /** Side of the human mask, 0 while no model is loaded. */
    private static int humanSegSize;

    public static int initHairSeg(String modelPath) {
        hairSegLoaded = true;
        return 0;
    }

    public static int initHairSegFromAssetDir(String modelPath) {
        return initHairSeg(modelPath);
    }

    public static void releaseHairSeg() {
        hairSegLoaded = false;
    }

    /** Orientation in degrees. */
    public static int predictHairSeg(ByteBuffer pixels, int width, int height, int maskWidth, int maskHeight,
            int mode, int orientation, boolean mirror, byte[] mask, long handle) {
        return hairSegLoaded ? predict(pixels, 1, width, height, maskWidth, maskHeight, orientation / 90, mirror,
                mask, handle) : -1;
    }

    public static int initSkySeg(String modelPath) {
        skySegLoaded = true;
        return 0;
    }

    public static int initSkySegFromAssetDir(String modelPath) {
        return initSkySeg(modelPath);
    }

    public static void releaseSkySeg() {
        skySegLoaded = false;
    }

    /** Orientation in quarter turns. */
    public static int predictSkySeg(ByteBuffer pixels, int width, int height, int maskWidth, int maskHeight,
            int mode, int orientation, boolean mirror, byte[] mask, long handle) {
        return skySegLoaded ? predict(pixels, 1, width, height, maskWidth, maskHeight, orientation, mirror,
                mask, handle) : -1;
    }

    /** The small model makes 160 x 160 masks, the other 192 x 192; info gets that size. */
    public static int initHumanSeg(String modelPath, int mode, int[] info, boolean small) {
        humanSegSize = small ? 160 : 192;
        info[0] = humanSegSize;
        info[1] = humanSegSize;
        return 0;
    }

    public static int initHumanSegFromAssetDir(String modelPath, int mode, int[] info, boolean small) {
        return initHumanSeg(modelPath, mode, info, small);
    }

    public static void releaseHumanSeg() {
        humanSegSize = 0;
    }

    /** BGR pixels; orientation in quarter turns; the front camera's mask is mirrored. */
    public static int predictHumanSeg(ByteBuffer pixels, int width, int height, int orientation,
            boolean frontCamera, byte[] mask, int[] info, long handle) {
        return humanSegSize > 0 ? predict(pixels, 3, width, height, humanSegSize, humanSegSize, orientation,
                frontCamera, mask, handle) : -1;
    }

    private static int predict(ByteBuffer pixels, int bytesPerPixel, int width, int height, int maskWidth,
            int maskHeight, int quarterTurns, boolean mirror, byte[] mask, long handle) {
        if (handle == 0) {
            segment(pixels, bytesPerPixel, width, height, quarterTurns, mirror, DEFAULT_CUT, mask, maskWidth,
                    maskHeight);
            return 0;
        }
        AlgoHandleAdapter.HandleData data = AlgoHandleAdapter.getHandleData(handle);
        data.mask = new byte[maskWidth * maskHeight];
        segment(data.pixels, data.pixelFormat == 2 ? 3 : 1, width, height, quarterTurns, mirror,
                data.maskThreshold, data.mask, maskWidth, maskHeight);
        return 0;
    }

    private static void segment(ByteBuffer pixels, int bytesPerPixel, int width, int height, int quarterTurns,
            boolean mirror, float cut, byte[] mask, int maskWidth, int maskHeight) {
        int turns = ((quarterTurns % 4) + 4) % 4;
        for (int y = 0; y < maskHeight; y++) {
            for (int x = 0; x < maskWidth; x++) {
                float u = (x + 0.5f) / maskWidth;
                float v = (y + 0.5f) / maskHeight;
                if (mirror) {
                    u = 1 - u;
                }
                // The frame point that lands on (u, v) once the frame is turned clockwise.
                float su = turns == 0 ? u : turns == 1 ? v : turns == 2 ? 1 - u : 1 - v;
                float sv = turns == 0 ? v : turns == 1 ? 1 - u : turns == 2 ? 1 - v : u;
                int offset = ((int) (sv * height) * width + (int) (su * width)) * bytesPerPixel;
                int sum = 0;
                for (int i = 0; i < bytesPerPixel; i++) {
                    sum += pixels.get(offset + i) & 0xFF;
                }
                mask[y * maskWidth + x] = sum >= cut * 255 * bytesPerPixel ? (byte) 255 : 0;
            }
        }
    }
}
