package com.baidu.ar.photo;

/** Stand-in for the Baidu AR SDK's picture callback: whether the picture was written, and where. */
public interface PhotoCallback {

    void onPictureTake(boolean success, String path);
}
