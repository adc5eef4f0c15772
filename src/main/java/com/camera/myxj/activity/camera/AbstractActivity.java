/*
 * Base for camera screens, giving subclasses one AR filter path built from the external storage
 * directory.
 */
package com.camera.myxj.activity.camera;

import android.os.Environment;

import com.mirenor.mclibrary.basic.BaseActivity;

public abstract class AbstractActivity extends BaseActivity {
    protected static final String arFilterPath = Environment.getExternalStorageDirectory().getPath() + "/sdcard/ardata/arFilterInit";
}
