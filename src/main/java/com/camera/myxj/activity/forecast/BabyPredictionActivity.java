/*
 * Lets the user pick a father photo and a mother photo through TakePictureActivity and choose a
 * boy or a girl. It then uploads both images as Base64, with the gender, to the /image/faceMyBaby
 * endpoint, and opens BabyResultActivity with the returned path. Each picture area launches the
 * camera with its own request code. onActivityResult uses that code to decide which path field and
 * preview to fill. The two paths and the isBoy flag are the state the upload reads, and the upload
 * starts only once both paths are non-empty.
 */
package com.camera.myxj.activity.forecast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.car.ApiClient;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.RequestResultCallback;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.camera.myxj.activity.camera.TakePictureActivity;
import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.FaceAnimationEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.ImageUtils;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.siji.camer.sc.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class BabyPredictionActivity extends BaseActivity {

    private ImageView fatherImage;
    private ImageView motherImage;
    /**
     * Stays null until onActivityResult receives a successful result for request code 274, and the
     * same holds for motherPath with 275.
     */
    private String fatherPath;
    private String motherPath;
    /**
     * Defaults to boy until the radio group reports a change, and is sent as gender 1 for true and
     * 0 for false.
     */
    private boolean isBoy = true;
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    private TextView motherHint;
    private TextView fatherHint;

    public static void start(Activity activity){
        Intent intent =new Intent(activity,BabyPredictionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_prediction;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        fatherImage = findViewById(R.id.im_select_father);
        motherImage = findViewById(R.id.im_select_mother);
        boyRadio = findViewById(R.id.radio_boy);
        girlRadio = findViewById(R.id.radio_girl);
        motherHint = findViewById(R.id.tv_select_mother);
        fatherHint = findViewById(R.id.tv_select_father);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the earlier path and preview unchanged.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode) {
            // Request code 274 is the one the father area passes to launchForResult, so its result
            // fills the father slot.
            case 274:
                fatherPath = data.getStringExtra("file_absolute_path");
                LogUtils.logError("BabyPredictionActivity", "选择爸爸的照片" + fatherPath);
                fatherImage.setVisibility(View.VISIBLE);
                fatherHint.setVisibility(View.GONE);
                ImageLoader.loadImageWithDrawable(this, fatherPath, fatherImage, R.drawable.icon_default_image);
                break;
            // Request code 275 belongs to the mother area and fills the mother slot.
            case 275:
                motherPath = data.getStringExtra("file_absolute_path");
                motherImage.setVisibility(View.VISIBLE);
                motherHint.setVisibility(View.GONE);
                LogUtils.logError("BabyPredictionActivity", "选择妈妈的照片" + motherPath);
                ImageLoader.loadImageWithDrawable(this, motherPath, motherImage, R.drawable.icon_default_image);
                break;
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.rel_father_div).setOnClickListener(v -> {
            // isFastDoubleClick guards against opening the camera twice from one rapid double tap.
            if (isFastDoubleClick())
                return;
            TakePictureActivity.launchForResult(this, 14, 274);
        });
        findViewById(R.id.rel_mother_div).setOnClickListener(v -> {
            if (isFastDoubleClick())
                return;
            TakePictureActivity.launchForResult(this, 14, 275);
        });
        findViewById(R.id.im_next_btn).setOnClickListener(v -> checkAndUpload());
        findViewById(R.id.im_back).setOnClickListener(v -> {
            finish();
        });
        bindGenderListener();
    }

    private void checkAndUpload() {
        // Both photos are required, so if either path is null or empty the user sees a toast and
        // nothing is uploaded.
        if (TextUtils.isEmpty(fatherPath) || TextUtils.isEmpty(motherPath)) {
            showToast("请选择爸爸或者妈妈的照片！");
            return;
        }
        uploadPhotos();
    }

    private void uploadPhotos(){
        showComposeLoading();
        Map<String, Object> objectMap = new HashMap<>();
        // The father image goes in "file" and the mother image in "targetFile", each read from
        // disk and encoded as Base64.
        objectMap.put("file", ImageUtils.fileToBase64(fatherPath));
        objectMap.put("targetFile",ImageUtils.fileToBase64(motherPath));
        objectMap.put("gender",isBoy ? 1 : 0);
        RequestBody requestBody = RequestBodyBuilder.build("/image/faceMyBaby", objectMap);
        Observable<BaseModel<FaceAnimationEntity>> call = ApiClient.getInstance().getApiService().faceMyBaby(requestBody);
        // The final argument 1 is the request code passed to this callback's onResult.
        ApiClient.getInstance().getRequestHelper().request(call, new RequestResultCallback() {
            @Override
            public void onResult(Object result, boolean success, int requestCode) {
                dismissComposeLoading();
                // Only a callback with success true is processed; otherwise nothing beyond hiding
                // the loader happens.
                if(success) {
                    BaseModel model = (BaseModel) result;
                    // A null reply body ends handling silently once the loader is hidden.
                    if(model==null)
                        return;
                    // Only code 200 counts as success, and any other code shows the server's
                    // message as a toast.
                    if(model.code==200){
                        FaceAnimationEntity faceAnimationEntity = (FaceAnimationEntity) model.data;
                        if(faceAnimationEntity==null)
                            return;
                        // An empty result path opens no result screen and leaves this activity
                        // open.
                        if(!TextUtils.isEmpty(faceAnimationEntity.path)) {
                            BabyResultActivity.start( BabyPredictionActivity.this,isBoy,fatherPath,motherPath,faceAnimationEntity.path);
                            // This screen is closed after the result screen is started, so going
                            // back does not return to it.
                            finish();
                        }
                    }else{
                        showToast(model.message);
                    }
                }
            }
        }, 1);
    }

    private void bindGenderListener() {
        RadioGroup group = this.findViewById(R.id.radioGroup1);
        // 绑定一个匿名监听器
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than radio_boy is treated as girl, and both buttons are set
                // explicitly to keep them in step with isBoy.
                if (checkedId == R.id.radio_boy) {
                    isBoy = true;
                    boyRadio.setChecked(true);
                    girlRadio.setChecked(false);
                } else {
                    isBoy = false;
                    boyRadio.setChecked(false);
                    girlRadio.setChecked(true);
                }
                LogUtils.logError("BabyPredictionActivity", isBoy ? "选择男孩" : "选择女孩");
            }
        });
    }

    /**
     * Left empty because the upload's result arrives through the inline callback instead.
     */
    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }
}
