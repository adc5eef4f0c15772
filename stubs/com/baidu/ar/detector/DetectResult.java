package com.baidu.ar.detector;

/** Stand-in for the Baidu AR SDK's detector result base: the frame time, detector and handle. */
public class DetectResult {

    private long timestamp;
    private String detectorName;
    private long algoHandle;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetectorName(String detectorName) {
        this.detectorName = detectorName;
    }

    public void setAlgoHandle(long algoHandle) {
        this.algoHandle = algoHandle;
    }
}
