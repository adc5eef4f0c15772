/*
 * Displays a user photo and lets the user step through four age looks (younger ones or older ones,
 * set by an intent flag), for either the photo's own sex or the opposite one. Picking a look other
 * than the first sends the photo as base64 to the "/image/faceAttribut" service. For the photo's
 * own sex only an age request is made. For the other sex a gender request runs first, and its
 * result path is fed into the age request. Returned image URLs are cached per sex and age group,
 * shown in photoImage and kept in currentPath, which the save button downloads. When the
 * "is_open_ad" flag is set, each request waits behind a blurred shimmer overlay until the user
 * taps it.
 */
package com.camera.myxj.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.car.ApiClient;
import android.support.v4.car.FileDownloader;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.CameraTypeListAdapter;
import android.support.v4.car.RequestResultCallback;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.CameraTypeEntity;
import com.camera.myxj.entity.FaceAnimationEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.utils.StringUtils;
import com.camera.myxj.views.ShimmerLayout;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.mirenor.mclibrary.utils.ProxyUtils;
import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * des 童颜摄影页
 */

public class ChildhoodOrOldAgeCameraActivity extends BaseActivity {


    /**
     * Holds one permission. savePhoto checks only index 0 and requests the whole array under
     * request code 321.
     */
    private static String[] storagePermissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private ImageView photoImage;

    private RecyclerView typeRecycler;

    private TextView switchSexButton;

    private RelativeLayout resultLayout;

    private ShimmerLayout shimmerLayout;

    private ImageView blurBgImage;

    /**
     * Sex of the uploaded photo as passed in the intent. Comparing it with currentSexType decides
     * whether a gender request must run before the age request.
     */
    private int sexType;
    private String imagePath;
    /**
     * Age of the photo from the intent. The first ("现在") option sends it as the age target.
     */
    private String ageString = "20";

    private List<CameraTypeEntity> cameraTypes;
    /**
     * Age target sent in the age request and used as the switch key when its result is stored. It
     * is reset on every option click.
     */
    private String ageCode;
    /**
     * Image the save button downloads. savePhoto only accepts it once it is an http URL.
     */
    private String currentPath;


    // 1 男性，0 女性
    private int currentSexType;

    // 男性最近一次的结果
    private String maleLatestPath;


    /**
     * Selects the younger age set (18/10/6) when true and the older set (40/60/80) when false. It
     * is also used to choose which drawables are shown.
     */
    private boolean isChildhood;


    // 女性最近一次的结果
    private String femaleLatestPath;
    /**
     * These six fields are written only by the age request callback, keyed by sex and age group,
     * along with the matching latest-result field.
     */
    private String maleTeenPath;
    private String femaleTeenPath;
    private String maleChildPath;
    private String femaleChildPath;
    private String maleAdultPath;
    private String femaleAdultPath;
    /**
     * Checked by the first option before it falls back to imagePath.
     */
    private String maleSourcePath;
    private String femaleSourcePath;

    /**
     * Read by the shimmer click listener at click time. When true the listener runs the gender
     * request and then the age request; when false it runs only the age request.
     */
    private boolean swapGenderFirst;


    @Override
    public int getLayoutId() {
        return R.layout.activity_tongyan_camera;
    }

    @Override
    protected boolean shouldInitStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        cameraTypes = new ArrayList<>();
        photoImage = findViewById(R.id.im_tongyan_photo);
        typeRecycler = findViewById(R.id.recycler_type);
        switchSexButton = findViewById(R.id.tv_qiehuan_title);
        resultLayout = findViewById(R.id.lly_look_result_div);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        blurBgImage = findViewById(R.id.blur_bg_image);
    }

    @Override
    public void initListener() {

        // Flips the displayed sex between 1 and 0. The photo is not reloaded here; it changes only
        // when an option is picked.
        switchSexButton.setOnClickListener(v -> {
            if (currentSexType == 1) {
                currentSexType = 0;
            } else {
                currentSexType = 1;
            }
            // Rebuilds the four options for the new sex, so the selection returns to the first
            // entry.
            refreshCameraTypes();


        });

    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if(intent !=null){
            // Missing extras fall back to sex 0 and to the younger age set.
            sexType = intent.getIntExtra("input_sex_type",0);
            imagePath = intent.getStringExtra("image_file_path");
            ageString = intent.getStringExtra("image_age");
            isChildhood = intent.getBooleanExtra("childhood_or_old",true);
        }


        // A missing or empty age becomes "20", so ageCode and the first option always carry a
        // value.
        if(TextUtils.isEmpty(ageString)){
            ageString = "20";
        }
        // Needs cameraTypes and switchSexButton from initView, so initView must already have run.
        ageCode = ageString;
        currentSexType = sexType;
        refreshCameraTypes();

        ImageLoader.loadImage(this, imagePath, photoImage);

    }

    private void refreshCameraTypes() {

        // The same list is refilled so the adapter always holds exactly four entries.
        cameraTypes.clear();

        if (currentSexType == 1) {
            switchSexButton.setText("切换女性");
            if (isChildhood) {
                // Arguments are label, drawable, selected flag and a type from 1 to 4. The type
                // picks the branch in the click handler, and only the first entry starts selected.
                cameraTypes.add(new CameraTypeEntity("现在", R.drawable.ic_tongyan_boy_1, true, 1));
                cameraTypes.add(new CameraTypeEntity("年轻", R.drawable.ic_tongyan_boy_2, false, 2));
                cameraTypes.add(new CameraTypeEntity("少年", R.drawable.ic_tongyan_boy_3, false, 3));
                cameraTypes.add(new CameraTypeEntity("童年", R.drawable.ic_tongyan_boy_4, false, 4));
            } else {
                cameraTypes.add(new CameraTypeEntity("现在", R.drawable.ic_old_boy_1, true, 1));
                cameraTypes.add(new CameraTypeEntity("中年", R.drawable.ic_old_boy_2, false, 2));
                cameraTypes.add(new CameraTypeEntity("中老年", R.drawable.ic_old_boy_3, false, 3));
                cameraTypes.add(new CameraTypeEntity("老年", R.drawable.ic_old_boy_4, false, 4));
            }
        } else {
            switchSexButton.setText("切换男性");

            if (isChildhood) {
                cameraTypes.add(new CameraTypeEntity("现在", R.drawable.ic_tongyan_girl_1, true, 1));
                cameraTypes.add(new CameraTypeEntity("年轻", R.drawable.ic_tongyan_girl_2, false, 2));
                cameraTypes.add(new CameraTypeEntity("少年", R.drawable.ic_tongyan_girl_3, false, 3));
                cameraTypes.add(new CameraTypeEntity("童年", R.drawable.ic_tongyan_girl_4, false, 4));
            } else {
                cameraTypes.add(new CameraTypeEntity("现在", R.drawable.ic_old_girl_1, true, 1));
                cameraTypes.add(new CameraTypeEntity("中年", R.drawable.ic_old_girl_2, false, 2));
                cameraTypes.add(new CameraTypeEntity("中老年", R.drawable.ic_old_girl_3, false, 3));
                cameraTypes.add(new CameraTypeEntity("老年", R.drawable.ic_old_girl_4, false, 4));
            }

        }

        setupTypeRecycler();
    }


    private void setupTypeRecycler() {

        // A new adapter and click listener replace the previous ones on every refresh.
        CameraTypeListAdapter adapter = new CameraTypeListAdapter(R.layout.item_tongyan_camera_type, cameraTypes);
        // Four columns place the four options in one row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        typeRecycler.setLayoutManager(manager);
        typeRecycler.setHasFixedSize(true);
        typeRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter,v,pos)->{
            // Clears every selection and then marks the clicked item, so exactly one option is
            // highlighted.
            for (CameraTypeEntity type : adapter.getData()) {
                type.isSelect = false;
            }
            CameraTypeEntity entity = adapter.getItem(pos);
            entity.isSelect = true;
            adapter.notifyDataSetChanged();

            // Hides a leftover overlay from an earlier option before this one's request or image
            // is set up.
            if(resultLayout.getVisibility() == View.VISIBLE){
                resultLayout.setVisibility(View.GONE);
            }
            switch (entity.type) {
                case 1:
                    //现在
                    ageCode = ageString;
                    // Same sex as the photo: no request is made. The view shows maleSourcePath for
                    // sex 1 or femaleSourcePath for sex 0 when it is non-empty, and imagePath
                    // otherwise.
                    if (currentSexType == sexType) {
                        if (currentSexType == 1 && !TextUtils.isEmpty(maleSourcePath)) {
                            currentPath = maleSourcePath;
                        } else {
                            if (currentSexType == 0 && !TextUtils.isEmpty(femaleSourcePath)) {
                                currentPath = femaleSourcePath;
                            } else {
                                currentPath = imagePath;
                            }
                        }
                        ImageLoader.loadImage(ChildhoodOrOldAgeCameraActivity.this, currentPath, photoImage);
                    } else {
                        // Opposite sex with no stored source: applyResultImage runs the gender
                        // request and then an age request with the photo's own age, for example
                        // "20".
                        if (currentSexType == 1) {
                            if (!TextUtils.isEmpty(maleSourcePath)) {
                                currentPath = maleSourcePath;
                                ImageLoader.loadImage(ChildhoodOrOldAgeCameraActivity.this, currentPath, photoImage);
                            } else {
                                applyResultImage();
                            }
                        } else if (currentSexType == 0) {
                            if (!TextUtils.isEmpty(femaleSourcePath)) {
                                currentPath = femaleSourcePath;
                                ImageLoader.loadImage(ChildhoodOrOldAgeCameraActivity.this, currentPath, photoImage);
                            } else {
                                applyResultImage();
                            }
                        }
                    }
                    break;
                // Worked mapping: type 2 gives "18" (younger set) or "40" (older set), type 3
                // gives "10" or "60", and type 4 gives "6" or "80".
                case 2:
                    //年轻 / 中年
                    if (isChildhood) {
                        ageCode = "18";
                    } else {
                        ageCode = "40";
                    }
                    applyResultImage();
                    break;
                case 3:
                    //少年 / 中老年
                    if (isChildhood) {
                        ageCode = "10";
                    } else {
                        ageCode = "60";
                    }
                    applyResultImage();
                    break;
                case 4:
                    //童年 / 老年
                    if (isChildhood) {
                        ageCode = "6";
                    } else {
                        ageCode = "80";
                    }
                    applyResultImage();
                    break;
                default:
                    break;
            }

        });

    }


    @Override
    public void clickBack(View view) {
        finish();
    }


    private void savePhoto() {

        // Both checks show the same toast. While the overlay is visible or the image is still a
        // local path, nothing is downloaded.
        boolean isHttpLink = StringUtils.isHttpUrl(currentPath);
        if (resultLayout.getVisibility() == View.VISIBLE) {
            showToast("图片不存在，请稍后再试");
            return;
        }

        if (!isHttpLink) {
            showToast("图片不存在，请稍后再试");
            return;
        }

        // Without the permission the request is made and this method returns.
        // onRequestPermissionsResult calls savePhoto again after a grant.
        if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 321);
        } else {
            try {
                // Any exception thrown by the download call is caught and shown as a failure
                // toast.
                FileDownloader.getInstance(ChildhoodOrOldAgeCameraActivity.this).download(currentPath,"-1");
            }catch (Exception e){
                showToast("下载失败，请稍后再试！");
            }
        }

    }

    public void clickSavePhoto(View view) {

        savePhoto();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code used in savePhoto. A denial or an empty result array does nothing.
        if (requestCode == 321) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePhoto();
            }
        }

    }

    /**
     * 先请求性别转换，成功后用结果再请求年龄变换
     */
    private void requestGenderAnimation(String path, boolean isOriginal) {

        // This returns before showLoading, so a skipped request leaves no spinner on screen.
        if (ProxyUtils.isProxyEnabled(this)) {
            return;
        }


        Map<String, Object> params = new HashMap<>();

        showLoading();
        params.put("file", path);
        params.put("fileType", 1);
        params.put("actionType", "V2_GENDER");
        // Sends 0 when the displayed sex is 1 and 1 otherwise.
        params.put("actionTarget", currentSexType == 1 ? 0 : 1);


        RequestBody body = RequestBodyBuilder.build("/image/faceAttribut", params);
        Observable<BaseModel<FaceAnimationEntity>> call = ApiClient.getInstance().getApiService().faceAttribut(body);

        ApiClient.getInstance().getRequestHelper().request(call, new RequestResultCallback() {
            @Override
            public void onResult(Object result, boolean success, int requestCode) {

                // Each failure path dismisses the loading indicator itself. The success path
                // leaves it showing for the chained age request, which dismisses it.
                if (!success) {
                    dismissLoading();
                    return;
                }
                BaseModel<FaceAnimationEntity> model = (BaseModel<FaceAnimationEntity>) result;
                if (model == null) {
                    dismissLoading();
                    return;
                }
                if (model.code != 200) {
                    dismissLoading();
                    showToast("请上传无遮挡照片！");
                    return;
                }

                if (model.data == null) {
                    dismissLoading();
                    return;
                }

                // Passes the gender result's path with isOriginal false, so the age request sends
                // fileType 2 and does not call showLoading again.
                requestAgeAnimation(model.data.path, false);
            }
        }, 4);
    }

    /**
     * 请求年龄变换，成功后按性别和年龄记录结果并显示
     */
    private void requestAgeAnimation(String path, boolean isOriginal) {

        if (ProxyUtils.isProxyEnabled(this)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The original photo is sent with fileType 1 and starts its own loading indicator. A
        // gender result path is sent with fileType 2 and reuses the indicator already showing.
        if (isOriginal) {
            showLoading();
            params.put("fileType", 1);
        } else {
            params.put("fileType", 2);
        }


        params.put("file", path);
        params.put("actionType", "V2_AGE");
        params.put("actionTarget", ageCode);

        RequestBody body = RequestBodyBuilder.build("/image/faceAttribut", params);
        Observable<BaseModel<FaceAnimationEntity>> call = ApiClient.getInstance().getApiService().faceAttribut(body);

        ApiClient.getInstance().getRequestHelper().request(call, new RequestResultCallback() {
            @Override
            public void onResult(Object result, boolean success, int requestCode) {

                // The indicator is dismissed before any check, so every exit path clears it.
                dismissLoading();
                BaseModel<FaceAnimationEntity> model = (BaseModel<FaceAnimationEntity>) result;

                if (model == null) {
                    return;
                }
                if (model.code != 200) {
                    return;
                }
                if (model.data == null) {
                    return;
                }


                // Example: the younger set, type 3 and female gives ageCode "10", so the result
                // goes to femaleTeenPath and femaleLatestPath. An age such as "20" matches no
                // case, so nothing is cached, but the image below is still shown.
                switch (ageCode) {
                    case "18":
                    case "40":
                        // maleLatestPath keeps the latest male result and femaleLatestPath the
                        // latest female result.
                        if (currentSexType == 1) {
                            maleAdultPath = model.data.path;
                            maleLatestPath = maleAdultPath;
                        } else {
                            femaleAdultPath = model.data.path;
                            femaleLatestPath = femaleAdultPath;
                        }
                        break;
                    case "10":
                    case "60":
                        if (currentSexType == 1) {
                            maleTeenPath = model.data.path;
                            maleLatestPath = maleTeenPath;
                        } else {
                            femaleTeenPath = model.data.path;
                            femaleLatestPath = femaleTeenPath;
                        }
                        break;
                    case "6":
                    case "80":
                        if (currentSexType == 1) {
                            maleChildPath = model.data.path;
                            maleLatestPath = maleChildPath;
                        } else {
                            femaleChildPath = model.data.path;
                            femaleLatestPath = femaleChildPath;
                        }
                        break;

                }

                //当前url
                currentPath = model.data.path;

                // Hiding the overlay when the result arrives lets savePhoto get past its
                // visibility check.
                if (resultLayout.getVisibility() == View.VISIBLE) {
                    resultLayout.setVisibility(View.GONE);
                }

                ImageLoader.loadImageWithDefault(ChildhoodOrOldAgeCameraActivity.this, model.data.path, photoImage);


            }
        }, 4);
    }


    private void applyResultImage() {
        // When true, each request waits until the user taps the shimmer overlay instead of
        // starting at once.
        boolean showAd = MmkvStore.getBoolean("is_open_ad", false);
        if (currentSexType == sexType) {
            // The shimmer click handler reads swapGenderFirst when it is clicked, not when it is
            // attached. The flag must be set here, before the listener is installed, so that a
            // click on the same sex runs only the age request.
            swapGenderFirst = false;
            //请求原图的年龄结果
            if (showAd) {
                // Shows a blurred copy of the original photo behind a shimmer effect until the
                // tap.
                resultLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadBlurImage(this, imagePath, blurBgImage);
                shimmerLayout.startShimmerAnimation();
                shimmerLayout.setOnClickListener(v -> {
                    if (swapGenderFirst) {
                        String base64 = ImageUtils.fileToBase64(imagePath);
                        requestGenderAnimation(base64, false);
                    } else {
                        String base64 = ImageUtils.fileToBase64(imagePath);

                        requestAgeAnimation(base64, true);
                    }
                });

            } else {
                // The local path stays in currentPath until the age result replaces it, so saving
                // is refused in the meantime.
                currentPath = imagePath;
                String base64 = ImageUtils.fileToBase64(imagePath);
                requestAgeAnimation(base64, true);
            }


        } else {
            // Set before the listener is installed, so a tap on the overlay runs the gender
            // request first.
            swapGenderFirst = true;
            currentPath = imagePath;
            if (showAd) {
                resultLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadBlurImage(this, imagePath, blurBgImage);
                shimmerLayout.startShimmerAnimation();
                shimmerLayout.setOnClickListener(v -> {
                    if (swapGenderFirst) {
                        String base64 = ImageUtils.fileToBase64(imagePath);
                        requestGenderAnimation(base64, false);
                    } else {
                        String base64 = ImageUtils.fileToBase64(imagePath);

                        requestAgeAnimation(base64, true);
                    }
                });

            } else {
                // Without the overlay, the gender request and its chained age request start at
                // once.
                String base64 = ImageUtils.fileToBase64(imagePath);
                requestGenderAnimation(base64, false);
            }


        }


    }


    /**
     * Left empty; every request here supplies its own callback.
     */
    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }


    /**
     * The extra keys must match those read in initData. The age is sent as a string and stored
     * unchanged as ageString.
     */
    public static void launch(Activity activity, int sexType, String path, String age, boolean isChildhood) {
        Intent intent = new Intent(activity, ChildhoodOrOldAgeCameraActivity.class);
        intent.putExtra("input_sex_type", sexType);
        intent.putExtra("image_file_path", path);
        intent.putExtra("image_age", age);
        intent.putExtra("childhood_or_old", isChildhood);
        activity.startActivity(intent);
    }
}
