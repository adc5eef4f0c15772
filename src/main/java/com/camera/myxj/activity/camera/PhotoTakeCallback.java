/*
 * Runs when the AR SDK reports a taken photo for TakePictureActivity: on the UI thread it shows
 * the image, asks the media scanner to index the file, replaces the activity's filePath with the
 * compressed image's path and finishes the activity with its result.
 */
package com.camera.myxj.activity.camera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.ar.photo.PhotoCallback;
import com.camera.myxj.utils.ImageUtils;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.siji.camer.sc.R;

class PhotoTakeCallback implements PhotoCallback {
    final TakePictureActivity activity;

    PhotoTakeCallback(TakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTake(boolean success, final String path) {
        // Every step is posted to the UI thread because it changes a view and the activity's
        // state.
        activity. runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logError("拍照地址！",path);
                activity.showImageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithDrawable(activity, path, activity.showImageView, R.drawable.icon_default_image);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                activity.filePath=path;
                // The raw path is overwritten, so the compressed path is the one stored before
                // finishWithResult runs.
                activity.filePath= ImageUtils.compressImagePath(activity.filePath);
                activity.finishWithResult();
            }
        });
    }
}
