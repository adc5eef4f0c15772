/*
 * Static image helpers. They Base64-encode a file, shrink large photos through scaleBitmap and
 * write them to JPEG with saveBitmap, and render a LinearLayout to a Bitmap. They also pick the
 * newest image from the camera or screenshot folder through MediaStore to show in an ImageView,
 * and open a single-image gallery picker. compressImagePath chains decode, scale, save and
 * recycle. loadLatestPhoto relies on getLatestPhoto, which derives its folders from
 * getScreenshotDir and hashString.
 */
package com.camera.myxj.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.car.GlideEngine;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.siji.camer.sc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 读取文件并转化为Base64
     *
     * @param path 文件路径
     */
    public static String fileToBase64(String path) {
        if (TextUtils.isEmpty(path)) return null;
        // Stays null when opening, reading or encoding throws, so callers get null for a bad file
        // as well as for an empty path.
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized from available() and filled by one read call before encoding.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }


    // 压缩图片 并返回 压缩后 图片的路径


    /**
     * 修改图片大小。。
     *
     * @param sourcePath 图片路径  具体路径
     */
    public static String compressImagePath(String sourcePath) {
        // Stays empty if anything throws. Examples are an undecodable file, where decodeFile gives
        // null and getWidth throws, or saveBitmap returning null before getAbsolutePath.
        String targetPath = "";
        try {

            // The whole image is decoded at full size before any size check.
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
            int rawWidth = bitmap.getWidth();
            int rawHeight = bitmap.getHeight();

            LogUtils.logError("BabyPredictionActivity 图片的宽==", bitmap.getWidth() + "");
            LogUtils.logError("BabyPredictionActivity 图片的高==", bitmap.getHeight() + "");
            // 宽度或高度超过限制时缩小
            if (rawWidth > 1080 || rawHeight > 1920) {
                // 按比例缩放图片尺寸
                Bitmap scaledBitmap = scaleBitmap(bitmap, 0.8f);
                // scaleBitmap has already recycled the source unless it returned the same object,
                // in which case this also recycles scaledBitmap before it is read.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // One 0.8 pass is applied. A 1440x2560 image becomes 1152x2048, which can still be
                // over the limits.
                LogUtils.logError("BabyPredictionActivity 修改之后图片的宽==", scaledBitmap.getWidth() + "");
                LogUtils.logError("BabyPredictionActivity 修改之后图片的高==", scaledBitmap.getHeight() + "");

                targetPath = saveBitmap(scaledBitmap).getAbsolutePath();
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
            } else {
                // An image of exactly 1080x1920 or smaller keeps its original path, because the
                // checks use strict greater-than.
                targetPath = sourcePath;
            }

        } catch (Exception ex) {
        }
        return targetPath;
    }


    /*
     * 将layout里的View转换成Bitmap
     * @param layout
     * @return
     */
    public static Bitmap layoutToBitmap(LinearLayout layout) {
        // The height is the sum of the children's heights, ignoring padding and margins. The width
        // is the layout's own.
        int height = 0;
        Bitmap bitmap;
        // 累加所有子View的高度
        for (int i = 0; i < layout.getChildCount(); i++) {
            height += layout.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(layout.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the layout's current content into the new bitmap.
        layout.draw(canvas);
        return bitmap;
    }


    /**
     * 保存bitmap到本地
     *
     * @param bitmap 要保存的图片
     */
    public static File saveBitmap(Bitmap bitmap) {
        // Writes a full-quality JPEG named by the current milliseconds, so two saves in the same
        // millisecond share one file name. Returns null when the write fails.
        File filePic;
        // mkdir creates only the last level and its result is ignored. If it fails, the write
        // below fails and null is returned.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Image");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        // 时间戳作为文件名称
        String timeStamp = System.currentTimeMillis() + "";
        String fileName = timeStamp + ".jpg";
        filePic = new File(mediaStorageDir, fileName);
        // try-with-resources closes the stream on both the success and the failure paths.
        try (FileOutputStream fos = new FileOutputStream(filePic)) {
            // 以jpg格式保存
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic;
    }


    /**
     * <p>获得最新的一张图片：比较DCIM/Camera和截图文件夹中最新的图片，返回最新的那张</p>
     *
     * @param context 上下文
     */
    private static Pair<Long, String> getLatestPhoto(Context context) {
        // Any exception, including a null cursor, lands in the empty catch and gives null.
        try {
            String cameraFolderPath = Environment.getExternalStorageDirectory().
                    toString() + "/DCIM/Camera";//DCIM/Camera
            String screenshotFolderPath = getScreenshotDir();//DCIM/Screenshot
            // MediaStore's bucket id is the hash code of the lowercased folder path, so hashString
            // rebuilds it to filter by folder.
            String cameraFolderId = hashString(cameraFolderPath);
            String screenshotFolderId = hashString(screenshotFolderPath);
            String[] projections = {MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED};

            String CAMERA_SELECTION = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";

            String[] CAMERA_SELECTION_ARGS_1 = {cameraFolderId};
            String[] CAMERA_SELECTION_ARGS_2 = {screenshotFolderId};

            Pair cameraPhoto = null;
            Pair screenshotPhoto = null;
            // Sorting by DATE_MODIFIED descending makes the first row the newest image in that
            // folder.
            Cursor cameraCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projections,
                    CAMERA_SELECTION,
                    CAMERA_SELECTION_ARGS_1,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            if (cameraCursor.moveToFirst()) {
                long date = cameraCursor.getLong(cameraCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String path = cameraCursor.getString(cameraCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                cameraPhoto = new Pair(date, path);
            }
            if (!cameraCursor.isClosed()) {
                cameraCursor.close();
            }

            Cursor screenshotCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projections,
                    CAMERA_SELECTION,
                    CAMERA_SELECTION_ARGS_2,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            if (screenshotCursor.moveToFirst()) {
                long date = screenshotCursor.getLong(screenshotCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                String path = screenshotCursor.getString(screenshotCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                screenshotPhoto = new Pair(date, path);
            }
            if (!screenshotCursor.isClosed()) {
                screenshotCursor.close();
            }

            // If only one folder has an image, that image is returned, and null if neither does.
            // When both have one, the camera image wins only if it is strictly newer, so a tie
            // returns the screenshot.
            if (cameraPhoto == null || screenshotPhoto == null)
                return cameraPhoto != null && screenshotPhoto == null ? cameraPhoto : (cameraPhoto == null && screenshotPhoto != null ? screenshotPhoto : null);
            else
                return (long) cameraPhoto.first > (long) screenshotPhoto.first ? cameraPhoto : screenshotPhoto;
        } catch (Exception e) {
        }
        return null;
    }

    private static String hashString(String content) {
        return String.valueOf(content.toLowerCase().hashCode());
    }


    /**
     * <p>加载最新的一张图片到ImageView</p>
     *
     * @param context   上下文
     * @param imageView 要显示的视图
     */
    public static void loadLatestPhoto(Context context, ImageView imageView) {
        try {
            // A null result loads nothing and leaves the view as it was. An empty path shows the
            // default album drawable.
            Pair photoDate = ImageUtils.getLatestPhoto(context);
            if (photoDate != null) {
                String path = (String) photoDate.second;
                if (!TextUtils.isEmpty(path)) {
                    ImageLoader.loadImageWithDrawable(context, path, imageView, R.drawable.ic_album_default);
                } else {
                    ImageLoader.loadImage(context, R.drawable.ic_album_default, imageView);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 获取截图目录
     */
    public static String getScreenshotDir() {
        // The Pictures/Screenshots fallback is returned without checking that it exists.
        String screenshotPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        // DCIM/Screenshots不存在时使用Pictures/Screenshots
        if (!new File(screenshotPath).exists()) {
            screenshotPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return screenshotPath;

    }


    /**
     * The source is recycled unless createBitmap gave back the same object, as it can when the
     * ratio is 1. Callers must not reuse the source otherwise. A null source gives null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap scaledBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (scaledBitmap.equals(origin)) {
            return scaledBitmap;
        }
        origin.recycle();
        return scaledBitmap;
    }

    /**
     * 打开图片选择器
     *
     * @param activity 页面
     */
    public static void openPictureSelector(Activity activity) {
        // Configures the picker for single image selection with no camera, crop, compression or
        // GIFs. forResult goes last and sends the pick back to the activity with the
        // CHOOSE_REQUEST code.
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());
        model.imageEngine(GlideEngine.createGlideEngine());
        model.imageSpanCount(3);
        model.selectionMode(PictureConfig.SINGLE);
        model.isPreviewImage(true);
        model.isCamera(false);
        model.imageFormat(".png");
        model.isZoomAnim(true);
        model.isEnableCrop(false);
        model.isCompress(false);
        model.isGif(false);
        model.isOpenClickSound(false);
        model.isPreviewEggs(true);
        model.minimumCompressSize(100);
        model.synOrAsy(true);
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
