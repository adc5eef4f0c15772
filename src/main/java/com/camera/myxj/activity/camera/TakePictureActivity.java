/*
 * Runs a capture screen that gets one picture, either shot through the camera controller or picked
 * with PictureSelector, and routes it by the integer camera type read from the launch intent. A
 * picked picture is resolved to a file path, previewed, compressed and passed to finishWithResult.
 * For type 14 that hands the path back to the caller; for other types dispatchNextStep either
 * opens ComposeResultPageActivity directly or sends the base64 picture to face detection.
 * Detection results open FaceDetectionActivity or ChildhoodOrOldAgeCameraActivity, or lead to a
 * template request whose list opens TemplateFusionCameraActivity. The filePath, cameraType and
 * gender fields carry state between these steps, and each successful branch finishes this
 * activity.
 */
package com.camera.myxj.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.car.ApiClient;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.RequestResultCallback;
import android.support.v4.car.TimeUtils;
import android.support.v4.car.UriPathResolver;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.camera.myxj.entity.FaceDetailsEntity;
import com.camera.myxj.entity.FaceDetectionEntity;
import com.camera.myxj.entity.TemPlateImgEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.utils.StringUtils;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.ProxyUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.siji.camer.sc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class TakePictureActivity extends CameraBaseActivity {
    /**
     * Path of the current picture, package-private so other classes in this package can read or
     * set it. After a pick it holds the compressed copy's path, and every later step uses that
     * value: the result extra, the base64 upload and the screen launches.
     */
    String filePath;
    /**
     * Read from the input_camera_type extra in onCreate. It is -1 when the extra is absent, which
     * falls to the default branches in dispatchNextStep and detectFace.
     */
    private int cameraType;
    /**
     * Set only in detectFace from the first face: 1 for "male", 0 for any other type. It is then
     * sent with the template request and passed to the next screens.
     */
    private int gender;
    /**
     * Each rotation's end listener starts the other one; stopAnimations sets both to null to end
     * the loop.
     */
    private RotateAnimation anticlockwiseAnim;
    private RotateAnimation clockwiseAnim;
    private ImageView selectImageView;
    ImageView showImageView;
    private ImageView takeBgImageView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CHOOSE_REQUEST is the request code this activity expects for the picture-selector result; any other
        // code, or a cancelled pick, is ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used; a null or empty list leaves the screen
            // unchanged.
            if (selectList != null && !selectList.isEmpty()) {
                LocalMedia localMedia = selectList.get(0);
                String path = "";
                // Prefers the compressed copy when the selector produced one.
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }

                // A path with no file extension, such as a content URI string, is resolved to a
                // file path through UriPathResolver; otherwise the path is used as is.
                if(TextUtils.isEmpty(StringUtils.getFileExtension(path))){
                    filePath = UriPathResolver.getPath(TakePictureActivity.this, Uri.parse(path));
                } else {
                    filePath = path;
                }

                LogUtils.logError("BabyPredictionActivity 选择未修改的图片地址==", filePath + "");
                // 显示选中的图片,并根据类型自动进入下一步,不需要用户点击
                showImageView.setVisibility(View.VISIBLE);
                // The preview loads the picture before compression; filePath is then replaced by
                // the compressed copy's path, so all later steps use the compressed file.
                ImageLoader.loadImageWithDrawable(TakePictureActivity.this, filePath, showImageView, R.drawable.icon_default_image);

                filePath = ImageUtils.compressImagePath(filePath);

                LogUtils.logError("BabyPredictionActivity 选择的图片地址==", filePath + "");
                finishWithResult();
            }
        }
    }

    /**
     * Ends the pick flow. Camera type 14 returns filePath under file_absolute_path with RESULT_OK
     * and closes, and any other type continues in dispatchNextStep.
     */
    final void finishWithResult() {
        if (cameraType == 14) {// 直接返回图片路径,不去人脸识别
            Intent intent = new Intent();
            intent.putExtra("file_absolute_path", filePath);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        dispatchNextStep();
    }

    private void dispatchNextStep() {
        // Drops the call when the base class reports a fast repeat, or when no picture path is
        // set, so no request is started twice or with an empty file.
        if (isFastDoubleClick()) {
            return;
        }
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        // Type 2 runs detection in entry mode, and type 3 skips detection and opens the result
        // screen with the path. Every other type runs detection in normal mode, which routes
        // further by type.
        switch (cameraType) {
            case 2:
                detectFace(ImageUtils.fileToBase64(filePath), true);
                break;

            case 3:
                ComposeResultPageActivity.start(TakePictureActivity.this, filePath);
                finish();
                break;

            default:
                detectFace(ImageUtils.fileToBase64(filePath), false);
                break;
        }
    }

    /**
     * 未检测到人脸时提示,并隐藏预览图片
     */

    private void showNoFaceDetected() {
        // Serves every detection outcome that has no usable face; hiding the preview and
        // dismissing the loader lets the user pick or shoot again.
        showToast("没有检测到人脸！");
        if (showImageView != null) {
            showImageView.setVisibility(View.GONE);
        }
        dismissComposeLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTakePictureVisible(true);
        setTipsVisible(true);

        this.selectImageView = findViewById(R.id.tv_select_image);
        this.showImageView = findViewById(R.id.im_show_image);
        // This view must be found before setupClickListeners runs, because that calls
        // initAnimations, which starts an animation on it.
        takeBgImageView = findViewById(R.id.im_take_bg);
        setupClickListeners();
        cameraType = getIntent().getIntExtra("input_camera_type", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation loop so the end listeners cannot restart it once the activity is
        // gone.
        stopAnimations();
    }

    private void setupClickListeners() {
        initAnimations();

        findViewById(R.id.tv_select_image).setOnClickListener(view -> {
            ImageUtils.openPictureSelector(TakePictureActivity.this);
        });
        findViewById(R.id.im_start_take_picture).setOnClickListener(view -> {
                    String pictureName = TimeUtils.getTimeStamp() + ".jpg";
                    // The shot is written to the DCIM/Camera folder of external storage, named by
                    // the current timestamp plus .jpg; PhotoTakeCallback receives the outcome.
                    String imagePath = Environment.getExternalStorageDirectory().toString();
                    imagePath += "/DCIM/Camera/" + pictureName;
                    LogUtils.logError("拍照地址", "imagePath==" + imagePath);
                    controller.takePicture(imagePath, new PhotoTakeCallback(this));
                }
        );

        ImageUtils.loadLatestPhoto(this, selectImageView);
    }

    /**
     * Posts the base64 picture as field file to /image/faceDetection and routes on the reply. With
     * isEntryFace true, the loader is dismissed as soon as a successful reply arrives, and any
     * face opens FaceDetectionActivity with the whole detection data. Otherwise the first face's
     * gender and age choose the next step. No request is made and no loader is shown when
     * ProxyUtils reports a proxy.
     */
    private void detectFace(String file, final boolean isEntryFace) {
        if (ProxyUtils.isProxyEnabled(TakePictureActivity.this)) {
            return;
        }

        LogUtils.logError("TakePictureActivity", "开始请求颜值检测");
        showComposeLoading();
        Map<String, Object> data = new HashMap<>();
        data.put("file", file);
        RequestBody requestBody = RequestBodyBuilder.build("/image/faceDetection", data);
        Observable<BaseModel<FaceDetectionEntity>> apiCall = ApiClient.getInstance().getApiService().faceDetection(requestBody);
        ApiClient.getInstance().getRequestHelper().request(apiCall, new RequestResultCallback() {
            @Override
            public void onResult(Object object, boolean isOk, int requestCode) {
                // A failed call or a null body only dismisses the loader. A non-200 code, missing
                // data or an empty face list show the no-face message instead.
                if (!isOk) {
                    dismissComposeLoading();
                    return;
                }

                if (isEntryFace) {
                    dismissComposeLoading();
                }

                BaseModel<FaceDetectionEntity> baseModel = (BaseModel<FaceDetectionEntity>) object;
                if (baseModel == null) {
                    dismissComposeLoading();
                    return;
                }
                if (baseModel.code != 200) {
                    showNoFaceDetected();
                    return;
                }
                if (baseModel.data == null) {
                    showNoFaceDetected();
                    return;
                }

                FaceDetectionEntity detectionEntity = baseModel.data;

                if (detectionEntity.faceList == null || detectionEntity.faceList.isEmpty()) {
                    showNoFaceDetected();
                    return;
                }

                // The file path, not the base64 string, goes to the next screen.
                if (isEntryFace) {
                    FaceDetectionActivity.start(TakePictureActivity.this, baseModel
                            .data, filePath);
                    finish();
                } else {
                    FaceDetailsEntity faceDetailsEntity = baseModel.data.faceList.get(0);
                    if (faceDetailsEntity == null) {
                        showNoFaceDetected();
                        return;
                    }
                    if (faceDetailsEntity.gender == null) {
                        showNoFaceDetected();
                        return;
                    }

                    // Example: type "male" gives gender 1, while "female" or any other string
                    // gives 0.
                    if (faceDetailsEntity.gender.type.equals("male")) {
                        gender = 1;
                    } else {
                        gender = 0;
                    }

                    // Types 1 and 8 open ChildhoodOrOldAgeCameraActivity with the detected age,
                    // passing true only for 8. Any other type, including -1, requests templates
                    // and keeps the loader shown.
                    switch (cameraType) {
                        case 1:
                        case 8:
                            ChildhoodOrOldAgeCameraActivity.launch(TakePictureActivity.this,
                                    gender,
                                    filePath,
                                    faceDetailsEntity.age,
                                    cameraType == 8);
                            finish();
                            break;
                        default:
                            fetchTemplates(file);
                            break;
                    }
                }

            }
        }, 4);
    }

    /**
     * Posts templateType (the camera type) and gender to /image/getTemplateImg, so gender must
     * already be set by detectFace. A failed call, a null body, a non-200 code, or null or empty
     * data only dismisses the loader, with no message. A non-empty list opens the template screen.
     */
    private void fetchTemplates(String file) {
        if (ProxyUtils.isProxyEnabled(TakePictureActivity.this)) {
            return;
        }
        showComposeLoading();
        Map<String, Object> data = new HashMap<>();
        data.put("templateType", cameraType);
        data.put("gender", gender);
        LogUtils.logError("TakePictureActivity", "获取合成模板");
        RequestBody requestBody = RequestBodyBuilder.build("/image/getTemplateImg", data);
        Observable<BaseModel<List<TemPlateImgEntity>>> apiCall = ApiClient.getInstance().getApiService().getTemplateImg(requestBody);
        ApiClient.getInstance().getRequestHelper().request(apiCall, new RequestResultCallback() {
            @Override
            public void onResult(Object object, boolean isOk, int requestCode) {
                if (!isOk) {
                    dismissComposeLoading();
                    return;
                }

                BaseModel<List<TemPlateImgEntity>> baseModel = (BaseModel<List<TemPlateImgEntity>>) object;
                if (baseModel == null) {
                    dismissComposeLoading();
                    return;
                }

                if (baseModel.code != 200) {
                    dismissComposeLoading();
                    return;
                }

                if (baseModel.data == null) {
                    dismissComposeLoading();
                    return;
                }


                if (baseModel.data.isEmpty()) {
                    dismissComposeLoading();
                    return;
                }

                // The picture goes by its path (no base64 copy in the intent); the template screen
                // reads and uploads it. This screen closes once the template screen has started.
                TemplateFusionCameraActivity.start(TakePictureActivity.this, gender, filePath, "", baseModel.data, cameraType);
                finish();
            }
        }, 3);
    }


    /**
     * Starts this screen for the given camera type without expecting a result.
     */
    public static void launch(Activity activity, int cameraType) {
        Intent intent = new Intent(activity, TakePictureActivity.class);
        intent.putExtra("input_camera_type", cameraType);
        activity.startActivity(intent);
    }

    private void initAnimations() {
        // Both rotations turn about the view's centre for 1000 ms at an accelerating rate with no
        // repeat. fillAfter keeps the end angle, so the next turn starts where this one stopped.
        this.anticlockwiseAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anticlockwiseAnim.setFillAfter(true);
        anticlockwiseAnim.setInterpolator(new AccelerateInterpolator());
        anticlockwiseAnim.setDuration(1000);
        anticlockwiseAnim.setRepeatCount(0);
        anticlockwiseAnim.setFillBefore(false);
        // When this turn ends the clockwise one starts, and the clockwise listener below does the
        // reverse, giving an endless back-and-forth. The null checks let stopAnimations break the
        // loop by clearing the fields.
        anticlockwiseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (takeBgImageView != null && clockwiseAnim != null) {
                    takeBgImageView.startAnimation(clockwiseAnim);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        this.clockwiseAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        clockwiseAnim.setFillAfter(true);
        clockwiseAnim.setFillBefore(false);
        clockwiseAnim.setInterpolator(new AccelerateInterpolator());
        clockwiseAnim.setDuration(1000);
        clockwiseAnim.setRepeatCount(0);
        clockwiseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (takeBgImageView != null && anticlockwiseAnim != null) {
                    takeBgImageView.startAnimation(anticlockwiseAnim);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        // Starts the loop with the clockwise turn; takeBgImageView must already be set.
        takeBgImageView.startAnimation(clockwiseAnim);
    }

    /**
     * Resets and cancels each rotation, then clears its field so neither end listener can start
     * the other again. Finally it removes any animation left on the view.
     */
    private void stopAnimations() {
        if (clockwiseAnim != null) {
            clockwiseAnim.reset();
            clockwiseAnim.cancel();
            clockwiseAnim = null;
        }

        if (anticlockwiseAnim != null) {
            anticlockwiseAnim.reset();
            anticlockwiseAnim.cancel();
            anticlockwiseAnim = null;
        }

        if (takeBgImageView != null) {
            takeBgImageView.clearAnimation();
        }
    }

    /**
     * Builds the same intent as launch but starts it for a result. Only camera type 14 sets one,
     * holding the picture path under file_absolute_path.
     */
    public static void launchForResult(Activity activity, int cameraType, int requestCode) {
        Intent intent = new Intent(activity, TakePictureActivity.class);
        intent.putExtra("input_camera_type", cameraType);
        activity.startActivityForResult(intent, requestCode);
    }
}
