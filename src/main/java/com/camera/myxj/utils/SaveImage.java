/*
 * Holds no state; the constructor ignores its context argument and does nothing.
 */
package com.camera.myxj.utils;

import android.content.Context;

public class SaveImage {
    public SaveImage(Context context) {
    }
}
