/*
 * Shows a predicted baby image next to the father and mother photos passed in through the intent,
 * and lets the user save it or switch between boy and girl results. initData reads the extras and
 * files the incoming image under the boy or girl slot. On each tap of the toggle icon, isBoy is
 * flipped and the activity either reuses the image cached for that gender or calls
 * generateBabyImage, whose callback stores the new path in the matching slot. saveResultImage
 * downloads only http URLs, asking for storage permission first and running again from
 * onRequestPermissionsResult once it is granted.
 */
package com.camera.myxj.activity.forecast;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.car.ApiClient;
import android.support.v4.car.FileDownloader;
import android.support.v4.car.RequestBodyBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.FaceAnimationEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.utils.StringUtils;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.siji.camer.sc.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class BabyResultActivity extends BaseActivity {

    /**
     * Only the first entry is checked before saving, but the whole array is passed when asking for
     * permission.
     */
    private static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ImageView babyResultImage;
    private ImageView fatherImage, motherImage;
    private ImageView boyGirlImage;
    /**
     * Current gender of the shown result; it stays false (girl) when the intent has no is_boy
     * extra.
     */
    private boolean isBoy;

    private String fatherPath, motherPath;
    private String babyImageUrl;
    /**
     * One result URL cached per gender, so toggling back shows the earlier image without a new
     * request; an empty or null value means that gender has not been generated yet.
     */
    private String boyImagePath, girlImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_result;
    }

    @Override
    public void initView() {
        babyResultImage = findViewById(R.id.im_baby_result);
        fatherImage = findViewById(R.id.im_father);
        motherImage = findViewById(R.id.im_mother);
        boyGirlImage = findViewById(R.id.im_boy_girl);
    }

    @Override
    public void initData() {
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        findViewById(R.id.im_save_btn).setOnClickListener(v -> saveResultImage());

        Intent intent = getIntent();
        if (intent != null) {
            fatherPath = intent.getStringExtra("father_path");
            motherPath = intent.getStringExtra("mother_path");
            babyImageUrl = intent.getStringExtra("baby_image_url");
            isBoy = intent.getBooleanExtra("is_boy", false);
        }
        // The incoming image is cached under whichever gender it was made for, so the first toggle
        // to that gender never triggers a new request.
        if (isBoy) {
            boyImagePath = babyImageUrl;
        } else {
            girlImagePath = babyImageUrl;
        }

        ImageLoader.loadImageWithDefault(this, fatherPath, fatherImage);
        ImageLoader.loadImageWithDefault(this, motherPath, motherImage);
        ImageLoader.loadImageWithDefault(this, babyImageUrl, babyResultImage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code must match the one passed at the permission request in saveResultImage;
        // grantResults can be empty when the request is interrupted, hence the length check.
        if (requestCode == 0x141 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveResultImage();
        }
    }

    /**
     * 保存结果图片
     */
    private void saveResultImage() {
        // A local file path, an empty string or null all stop here with a toast, because only a
        // remote http URL can be downloaded.
        if (!StringUtils.isHttpUrl(babyImageUrl)) {
            showToast("图片不存在，请稍后再试");
            return;
        }
        if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 0x141);
        } else {
            try {
                // Any exception thrown while starting the download is turned into a toast instead
                // of crashing the screen.
                FileDownloader.getInstance(this).download(babyImageUrl, "-1");
            } catch (Exception e) {
                showToast("下载失败，请稍后再试！");
            }
        }
    }

    /**
     * 生成宝宝图
     */
    private void generateBabyImage() {
        // Both parent photos are required, because each one is read from disk and sent as base64.
        if (TextUtils.isEmpty(fatherPath) || TextUtils.isEmpty(motherPath)) {
            showToast("请选择爸爸或者妈妈的照片！");
            return;
        }
        showLoading();
        Map<String, Object> paramsMap = new HashMap<>();
        // The father photo goes as file and the mother photo as targetFile.
        paramsMap.put("file", ImageUtils.fileToBase64(fatherPath));
        paramsMap.put("targetFile", ImageUtils.fileToBase64(motherPath));
        // Boy is sent as 1 and girl as 0, as on the prediction screen. The value comes from isBoy
        // after the toggle has already flipped it.
        paramsMap.put("gender", isBoy ? 1 : 0);
        RequestBody body = RequestBodyBuilder.build("/image/faceMyBaby", paramsMap);
        Observable<BaseModel<FaceAnimationEntity>> observable = ApiClient.getInstance().getApiService().faceMyBaby(body);
        // The callback passes request code 1; on failure only the loading indicator is dismissed,
        // and nothing else changes.
        ApiClient.getInstance().getRequestHelper().request(observable, (result, success, requestCode) -> {
            dismissLoading();
            if (success) {
                BaseModel<FaceAnimationEntity> model = (BaseModel<FaceAnimationEntity>) result;
                if (model == null) {
                    return;
                }
                // Any code other than 200 shows the server's message and leaves the current image
                // in place.
                if (model.code != 200) {
                    showToast(model.message);
                    return;
                }

                FaceAnimationEntity entity = model.data;
                if (entity == null) {
                    return;
                }

                // An empty path keeps the previous image on screen; a new path is filed under the
                // gender isBoy holds when the response arrives.
                if (!TextUtils.isEmpty(entity.path)) {
                    babyImageUrl = entity.path;
                    if (isBoy) {
                        boyImagePath = babyImageUrl;
                    } else {
                        girlImagePath = babyImageUrl;
                    }
                    ImageLoader.loadImageWithDefault(this, babyImageUrl, babyResultImage);
                }
            }
        }, 1);
    }

    /**
     * 展示男孩/女孩照片
     */
    @Override
    public void initListener() {
        // The icon always shows the opposite gender; the drawable ending in 1 is used when that
        // gender has no cached image yet. This reads the values set in initData, so it reflects
        // the intent only if initData has already run.
        if (isBoy) {
            if (TextUtils.isEmpty(girlImagePath)) {
                ImageLoader.loadImage(this, R.drawable.ic_baby_result_girl1, boyGirlImage);
            } else {
                ImageLoader.loadImage(this, R.drawable.ic_baby_result_girl, boyGirlImage);
            }
        } else {
            if (TextUtils.isEmpty(boyImagePath)) {
                ImageLoader.loadImage(this, R.drawable.ic_baby_result_boy1, boyGirlImage);
            } else {
                ImageLoader.loadImage(this, R.drawable.ic_baby_result_boy, boyGirlImage);
            }
        }
        boyGirlImage.setOnClickListener(v -> {
            // isBoy is flipped before anything else, so the cache lookup and generateBabyImage
            // both act on the newly chosen gender.
            isBoy = !isBoy;
            if (isBoy) {
                if (TextUtils.isEmpty(boyImagePath)) {
                    ImageLoader.loadImage(this, R.drawable.ic_baby_result_girl, boyGirlImage);
                    generateBabyImage();
                } else {
                    babyImageUrl = boyImagePath;
                    ImageLoader.loadImageWithDefault(this, babyImageUrl, babyResultImage);
                    ImageLoader.loadImage(this, R.drawable.ic_baby_result_girl, boyGirlImage);
                }
            } else {
                if (TextUtils.isEmpty(girlImagePath)) {
                    ImageLoader.loadImage(this, R.drawable.ic_baby_result_boy, boyGirlImage);
                    generateBabyImage();
                } else {
                    babyImageUrl = girlImagePath;
                    ImageLoader.loadImageWithDefault(this, babyImageUrl, babyResultImage);
                    ImageLoader.loadImage(this, R.drawable.ic_baby_result_boy, boyGirlImage);
                }
            }
        });
    }

    /**
     * Left empty because the network response is handled by the lambda in generateBabyImage.
     */
    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }

    /**
     * These extra keys must match the ones read in initData. If is_boy is missing, it reads
     * as false (girl).
     */
    public static void start(Activity context, boolean isBoy, String fatherPath, String motherPath, String babyImageUrl) {
        Intent intent = new Intent(context, BabyResultActivity.class);
        intent.putExtra("is_boy", isBoy);
        intent.putExtra("father_path", fatherPath);
        intent.putExtra("mother_path", motherPath);
        intent.putExtra("baby_image_url", babyImageUrl);
        context.startActivity(intent);
    }
}
