/*
 * Shows the result of a face analysis: a picture, beauty figures and fortune scores that another
 * screen passes in through the launching Intent. initData reads the detection entity and image
 * path from that Intent, and showResult copies them into the views that initView looks up. When
 * the stored "is_open_ad" flag is set, initListener first shows a shimmering overlay and waits for
 * a tap on it before calling showResult; otherwise showResult runs at once. clickSavePhoto renders
 * the result layout to a bitmap, saves it and asks the media scanner to index the file.
 */
package com.camera.myxj.activity.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.FaceDetailsEntity;
import com.camera.myxj.entity.FaceDetectionEntity;
import com.camera.myxj.entity.FaceLuckyEntity;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.utils.StringUtils;
import com.camera.myxj.views.ShimmerLayout;
import com.camera.myxj.views.StarBar;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;

import java.io.File;
import java.util.List;

/**
 * @Describe : 面相detection详情
 */
public class FaceDetectionActivity extends BaseActivity {

    private ProgressBar loveProgressBar, workProgressBar, wealthProgressBar,healthProgressBar;
    private TextView loveNumberText, workNumberText, wealthNumberText, healthNumberText, imageAgeText, imageFaceColorText,
            faceColorText, facePercentageText, faceScoreText;
    private StarBar luckStarBar;
    private LinearLayout faceDetectionLayout;
    private RelativeLayout topLayout,lookResultLayout;
    private ImageView facePictureImage,backImage;
    /**
     * Stays null when the Intent has no "face_detection" extra; showResult then shows only the
     * picture.
     */
    private FaceDetectionEntity faceDetection;
    /**
     * Set by initData from the "file_path" extra and loaded into facePictureImage by showResult.
     */
    private String filePath;
    private ShimmerLayout shimmerLayout;
    private ImageView blurBgImage;


    @Override
    public int getLayoutId() {
        return R.layout.activity_face_detaction;
    }

    @Override
    public void initView() {
        loveProgressBar = findViewById(R.id.progress_bar_aiqing);
        loveNumberText = findViewById(R.id.tv_aiqing_number);
        workProgressBar = findViewById(R.id.progress_bar_gongzuo);
        workNumberText = findViewById(R.id.tv_gongzuo_numer);
        wealthProgressBar = findViewById(R.id.progress_bar_caiyun);
        wealthNumberText = findViewById(R.id.tv_caiyun_number);
        healthProgressBar = findViewById(R.id.progress_bar_jiankang);
        healthNumberText = findViewById(R.id.tv_jiankang_number);
        luckStarBar = findViewById(R.id.star_bar_yunshi);
        faceScoreText = findViewById(R.id.tv_face_detaction_score);
        imageAgeText = findViewById(R.id.tv_image_age);
        imageFaceColorText = findViewById(R.id.tv_image_face_color);
        faceColorText = findViewById(R.id.tv_face_color);
        facePercentageText = findViewById(R.id.tv_face_percentage);
        faceDetectionLayout = findViewById(R.id.lly_face_detaction_div);
        topLayout = findViewById(R.id.rel_top_div);
        facePictureImage = findViewById(R.id.im_face_picture);
        // Integer mode is switched on before any star mark is set from the overall fortune value.
        luckStarBar.setIntegerMark(true);
        lookResultLayout = findViewById(R.id.lly_look_result_div);
        backImage = findViewById(R.id.im_back);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        blurBgImage = findViewById(R.id.blur_bg_image);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initListener() {
        // With the flag missing it defaults to false, so the overlay is skipped and the result is
        // shown at once.
        boolean state = MmkvStore.getBoolean("is_open_ad", false);
        if (state)
        {
            lookResultLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            ImageLoader.loadBlurImage(this,R.drawable.shape_round_8c9bff, blurBgImage);
            shimmerLayout.startShimmerAnimation();
            // The overlay is hidden only inside showResult, so it stays up until this tap.
            shimmerLayout.setOnClickListener(view -> showResult());
        } else {
            showResult();
        }
    }

    private void showResult() {
        lookResultLayout.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        ImageLoader.loadImageWithDrawable(this,filePath, facePictureImage, R.drawable.icon_default_image);
        // Returns only after the picture is loaded, so the photo appears even when there is no
        // detection data.
        if (faceDetection == null) return;
        if (faceDetection.faceList != null && !faceDetection.faceList.isEmpty()) {
            // Only the first detected face is shown; any others in the list are ignored.
            FaceDetailsEntity entity = faceDetection.faceList.get(0);
            if (entity==null) return;
            imageAgeText.setText(entity.age);
            // Beauty is cast to int, which drops the fraction: for example 87.6 is shown as "87"
            // here and as "87分" on the next line.
            imageFaceColorText.setText(String.valueOf((int) entity.beauty));
            faceColorText.setText((int) entity.beauty + "分");
            facePercentageText.setText(entity.beautyRanking + "%");
            faceScoreText.setText(entity.beautyDesc);
        }
        // The face section above does not depend on this list, so the face figures stay filled
        // even when there is no fortune data.
        if (faceDetection.astroFortune==null||faceDetection.astroFortune.isEmpty()) return;
        // Each entry's type label decides which widget its content fills. The checks are separate
        // ifs, not else-ifs, so a label that contains two keywords fills both widgets.
        for (FaceLuckyEntity entity : faceDetection.astroFortune) {
            // Content must be a numeric string. If parsing fails, the exception skips the rest of
            // that entry, and the loop moves on to the next one.
            try {
                if (StringUtils.contains(entity.type, "综合")) {
                    LogUtils.logError("FaceDetectionActivity", "content==" + entity.content);
                    // The overall entry is parsed as a float for the star bar, while the other
                    // categories are parsed as ints.
                    luckStarBar.setStarMark(Float.parseFloat(entity.content));
                }
                if (StringUtils.contains(entity.type, "爱情")) {
                    // For example, content "85" sets the progress to 85 and the text to "85%".
                    loveProgressBar.setProgress(Integer.parseInt(entity.content));
                    LogUtils.logError("FaceDetectionActivity", "content==" + entity.content);
                    loveNumberText.setText(entity.content + "%");
                }
                if (StringUtils.contains(entity.type, "工作")) {
                    workProgressBar.setProgress(Integer.parseInt(entity.content));
                    workNumberText.setText(entity.content + "%");
                }
                if (StringUtils.contains(entity.type, "财运")) {
                    wealthProgressBar.setProgress(Integer.parseInt(entity.content));
                    wealthNumberText.setText(entity.content + "%");
                }
                if (StringUtils.contains(entity.type, "健康")) {
                    healthProgressBar.setProgress(Integer.parseInt(entity.content));
                    healthNumberText.setText(entity.content + "%");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 截图的方式保存图片
     *
     * @param view
     */
    public void clickSavePhoto(View view) {
        // The top bar is hidden only while the layout is drawn to a bitmap, and is made visible
        // again right after the save, before any toast.
        topLayout.setVisibility(View.INVISIBLE);
        File file = ImageUtils.saveBitmap(ImageUtils.layoutToBitmap(faceDetectionLayout));
        topLayout.setVisibility(View.VISIBLE);
        // A null file means the save failed; no message is shown and no scan is requested.
        if (file != null) {
            showToast("保存成功");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
            sendBroadcast(intent);
        }

    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // These keys must match the ones that start() writes.
        faceDetection = intent.getParcelableExtra("face_detection");
        filePath = intent.getStringExtra("file_path");
    }

    /**
     * 返回
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Packs the detection data and image path under the keys that initData reads.
     */
    public static void start(Activity context, FaceDetectionEntity data, String filePath) {
        Intent intent = new Intent(context, FaceDetectionActivity.class);
        intent.putExtra("face_detection", data);
        intent.putExtra("file_path", filePath);
        context.startActivity(intent);
    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }
}
