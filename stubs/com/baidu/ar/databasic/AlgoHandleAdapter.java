package com.baidu.ar.databasic;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Baidu AR SDK's algorithm handle adapter (part of its native engine): a handle
 * is an id for a {@link HandleData} in a table, which carries a frame to a model and its mask back.
 */
public class AlgoHandleAdapter {

    /** What a handle holds. */
    public static class HandleData {
        public ByteBuffer pixels;
        /** 0: NV21, 2: BGR. */
        public int pixelFormat;
        public float maskThreshold = 0.5f;
        public byte[] mask;
    }

    private static final Map<Long, HandleData> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    private long usingHandle;

    public static HandleData getHandleData(long handle) {
        return HANDLES.get(handle);
    }

    public static void destroyHandle(long handle) {
        HANDLES.remove(handle);
    }

    public long createHandle() {
        long handle = LAST_HANDLE.incrementAndGet();
        HANDLES.put(handle, new HandleData());
        return handle;
    }

    public void setHandleInput(long handle, int segType, long timestamp, int pixelFormat, int width, int height,
            boolean frontCamera, int orientation, int config, ByteBuffer pixels) {
        HandleData data = HANDLES.get(handle);
        data.pixelFormat = pixelFormat;
        data.pixels = pixels;
    }

    public void setUsingHandle(long handle) {
        usingHandle = handle;
    }

    public void setHandleMaskThreshold(long handle, float threshold) {
        HANDLES.get(handle).maskThreshold = threshold;
    }

    public byte[] getHandleMaskData(long handle) {
        return HANDLES.get(handle).mask;
    }

    public void getHandleReserveData(long handle, ReserveHandleData reserveData) {
        byte[] mask = HANDLES.get(handle).mask;
        reserveData.setByteArrayListData(mask == null ? null : Collections.singletonList(mask));
    }
}
