/*
 * Shows a captured image or video with return and save buttons. showPreview sets screen mode and
 * stores a bitmap and a target size; in that mode, save scales the bitmap to that size and writes
 * it to the image directory on the calling thread. In any other mode, save checks free space and
 * copies the file at imagePath to the video path on a background AsyncTask. The return button, and
 * the bitmap save once it finishes, close the preview by notifying the OnPreviewListener.
 */
package com.camera.myxj.ar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.v4.car.BitmapUtils;
import android.support.v4.car.ClickGuard;
import android.support.v4.car.SaveFileTask;
import android.support.v4.car.StorageUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.siji.camer.sc.R;

import java.lang.ref.WeakReference;

public class PreviewView extends ConstraintLayout implements View.OnClickListener,
        SaveFileTask.SaveCallback {
    //保存缩放后图片的模式
    private static final int PREVIEW_MODE_SCREEN = 1;

    public interface OnPreviewListener {
        void onPreviewClosing();

    }

    //预览显示的图
    private final ImageView previewImage;
    //预览显示的视频
    private final TextureVideoView videoView;
    //完成按钮
    private final View returnButton;
    //保存按钮
    private final View saveButton;
    //原文件路径
    private String imagePath;
    private SaveFileTask saveTask;

    //当前保存模式
    private int saveMode;

    //目标宽
    private int targetWidth;
    //目标高
    private int targetHeight;

    //原图
    private Bitmap previewBitmap;

    private OnPreviewListener listener;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the layout's children are added to this ConstraintLayout, and the
        // returned view is this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bdar_preview_layout, this, true);
        previewImage = rootView.findViewById(R.id.badr_iv_preview);
        videoView = rootView.findViewById(R.id.bdar_video_preview);
        returnButton = rootView.findViewById(R.id.bdar_btn_preview_return);
        returnButton.setOnClickListener(this);
        saveButton = rootView.findViewById(R.id.bdar_btn_preview_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickGuard.preventRepeatedClick(new WeakReference<>(v), 500);
        switch (v.getId()) {
            case R.id.bdar_btn_preview_return:
                //完成
                closePreview();
                break;
            case R.id.bdar_btn_preview_save:
                //保存
                if (saveMode == PREVIEW_MODE_SCREEN) {
                    saveBitmap();
                } else {
                    savePreview();
                }
                break;
        }
    }

    /**
     * 关闭预览
     */
    private void closePreview() {
        if (listener != null) {
            listener.onPreviewClosing();
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // Video calls are made only while the video view is visible, so they do nothing while an
        // image is being shown.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    /**
     * 恢复视频
     */
    public void resumeVideo() {
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.resume();
        }
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * 显示抓拍的原图
     *
     * @param pathImage 原图路径
     * @param width     抓拍后目标图片的宽
     * @param height    抓拍后目标图片的高
     */
    public void showPreview(String pathImage, int width, int height, Bitmap bitmap) {
        saveMode = PREVIEW_MODE_SCREEN;
        imagePath = pathImage;
        targetWidth = width;
        targetHeight = height;
        previewBitmap = bitmap;
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * 保存视频
     */
    private void savePreview() {
        if (!StorageUtils.hasEnoughSpace(200)) {
            //存储空间满
            ToastUtils.showShort(R.string.bdar_storage_space_is_almost_full);
            return;
        }
        //拷贝
        copyFileAsync(imagePath, StorageUtils.getVideoSavePath());
    }

    /**
     * 保存原图到相册
     */
    private void saveBitmap() {
        // With no bitmap, or a recycled one, nothing happens: no toast appears and the preview
        // stays open.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            //当前尺寸
            int currentWidth = previewBitmap.getWidth();
            int currentHeight = previewBitmap.getHeight();
            //缩放比例
            float scaleX = (float) (targetWidth * 1d / currentWidth);
            float scaleY = (float) (targetHeight * 1d / currentHeight);

            //缩放
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            //缩放后的Bitmap
            Bitmap scaledBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, currentWidth, currentHeight, matrix, true);
            if (scaledBitmap != null) {
                boolean saved = BitmapUtils.saveBitmap(getContext(),
                        StorageUtils.getImageSaveDir(),
                        scaledBitmap, 100);
                // The result is reported directly, through the same path the copy task's callback
                // uses.
                onSaveResult(saved);
            }

        }

    }

    @Override
    public void onPreviewClosing() {
        //禁止点击
        returnButton.setClickable(false);
    }

    @Override
    public void onSaveResult(boolean success) {
        int stringRes = success ? R.string.save_finish : R.string.save_fail;
        Toast.makeText(getContext(), stringRes, Toast.LENGTH_LONG).show();
        // Closes after either outcome, once the toast has been shown.
        closePreview();

    }

    /**
     * 拷贝文件
     */
    private void copyFileAsync(String sourcePath, String targetPath) {
        // Each save creates a new task, passing this view as its callback. THREAD_POOL_EXECUTOR
        // runs it in parallel rather than on AsyncTask's serial executor.
        saveTask = new SaveFileTask(getContext(), this);
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourcePath, targetPath);
    }

    public void setOnPreviewListener(OnPreviewListener listener) {
        // Only one listener is kept; passing null removes it, and closePreview checks for null.
        this.listener = listener;
    }
}
