/*
 * Shows face fusion results for a photo against a horizontal list of templates, one template
 * selected at a time. initData reads the photo, gender, template type and template list from the
 * launching intent and selects the first template. initListener builds the list and calls
 * refreshResultView, which either shows a cached fused image or asks for a new one. requestFusion
 * posts the photo and the selected template id to /image/faceFusion and caches each returned path
 * in one of two maps keyed by template id, chosen by gender. Toggling gender reloads the templates
 * from /image/getTemplateImg, and saving downloads the shown result once storage permission is
 * granted.
 */
package com.camera.myxj.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.support.v4.car.ApiClient;
import android.support.v4.car.FileDownloader;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.RequestResultCallback;
import android.support.v4.car.TemplateAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.FaceFusionEntity;
import com.camera.myxj.entity.TemPlateImgEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.StringUtils;
import com.camera.myxj.views.ShimmerLayout;
import com.camera.myxj.utils.ImageUtils;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.mirenor.mclibrary.utils.ProxyUtils;
import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class TemplateFusionCameraActivity extends BaseActivity {

    private RecyclerView typeRecyclerView;
    private TextView switchGenderText;
    private RelativeLayout resultLayout;
    private ImageView photoView, blurBgView;
    /**
     * 1 selects the male result map and label branch; any other value is treated as the female
     * side.
     */
    private int gender;
    private String templateUrl;
    private String templateId;

    /**
     * Comes from the intent and is replaced by each non-empty template reply; the adapter is built
     * on the list held when initTypeList runs.
     */
    private List<TemPlateImgEntity> templates;
    private String imagePath;
    private String imageBase64;
    /**
     * The value 12 swaps which label the gender toggle shows.
     */
    private int templateType;
    private TemplateAdapter adapter;
    private ShimmerLayout shimmerLayout;
    /**
     * Fused image URLs keyed by template id, for gender 1 here and for every other gender value in
     * femaleResults; filled only by cacheResult.
     */
    private Map<String, String> maleResults;
    private Map<String, String> femaleResults;
    /**
     * Path of the result now shown; null or empty means the selected template has no result yet,
     * which makes refreshResultView overlay or fetch.
     */
    private String currentImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tongyan_camera;
    }

    @Override
    public void initView() {
        maleResults = new HashMap<>();
        femaleResults = new HashMap<>();
        photoView = findViewById(R.id.im_tongyan_photo);
        typeRecyclerView = findViewById(R.id.recycler_type);
        switchGenderText = findViewById(R.id.tv_qiehuan_title);
        resultLayout = findViewById(R.id.lly_look_result_div);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        blurBgView = findViewById(R.id.blur_bg_image);
    }

    @Override
    public void clickBack(View view) {
        finish();
    }

    public void clickSavePhoto(View view) {
        saveImage();
    }

    /**
     * Asked for with request code 321, the same code onRequestPermissionsResult checks before
     * retrying saveImage.
     */
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant retries the save; a denial or an empty result array leaves the screen as it
        // was.
        if (requestCode == 321 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initListener() {
        switchGenderText.setOnClickListener(view -> {
            // Flips between 1 and 0; any other starting value, say 2, becomes 1.
            if (gender == 1) {
                gender = 0;
            } else {
                gender = 1;
            }
            updateSwitchText();
            // Fetches the list for the new gender; the shown image and currentImagePath stay until
            // a template is tapped.
            loadTemplates();
        });

        initTypeList();
        refreshResultView();
    }

    private void updateSwitchText() {
        // When templateType is 12, each gender shows the label the other gender shows for any
        // other type.
        if (templateType == 12) {
            if (gender == 1) {
                switchGenderText.setText("切换男性");
            } else {
                switchGenderText.setText("切换女性");
            }
        } else {
            if (gender == 1) {
                switchGenderText.setText("切换女性");
            } else {
                switchGenderText.setText("切换男性");
            }
        }
    }

    private void initTypeList() {
        // The adapter takes the list read by initData, whose first item is already marked
        // selected.
        adapter = new TemplateAdapter(R.layout.item_tongyan_camera_type, templates);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRecyclerView.setLayoutManager(manager);
        typeRecyclerView.setHasFixedSize(true);
        typeRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Clears every flag first so exactly one item is marked after the tap.
            for (TemPlateImgEntity entity : adapter.getData()) {
                entity.isSelect = false;
            }
            TemPlateImgEntity entity = adapter.getItem(position);
            entity.isSelect = true;
            adapter.notifyDataSetChanged();
            LogUtils.logError("TemplateFusionCameraAct", "adapter男性个数==" + maleResults.size());
            LogUtils.logError("TemplateFusionCameraAct", "adapter女性个数==" + femaleResults.size());
            // Looks up a result cached for this template and gender; a miss leaves
            // currentImagePath null, and refreshResultView then overlays or fetches.
            if (gender == 1) {
                currentImagePath = maleResults.get(entity.id);
            } else {
                currentImagePath = femaleResults.get(entity.id);
            }
            templateId = entity.id;
            templateUrl = entity.url;
            refreshResultView();
        });
    }

    private void refreshResultView() {
        // The stored flag defaults to false, so with nothing stored a missing result is fetched at
        // once with no overlay.
        boolean adSwitch = MmkvStore.getBoolean("is_open_ad", false);
        if (!TextUtils.isEmpty(currentImagePath)) {
            resultLayout.setVisibility(View.GONE);
            ImageLoader.loadImageWithDefault(this, currentImagePath, photoView);
        } else {
            if (adSwitch) {
                resultLayout.setVisibility(View.VISIBLE);
                // The overlay shows a blurred copy of the selected template and waits for a tap on
                // the shimmer before starting the request.
                ImageLoader.loadBlurImage(this, templateUrl, blurBgView);
                shimmerLayout.startShimmerAnimation();
                shimmerLayout.setOnClickListener(view -> requestFusion());
            } else {
                requestFusion();
            }
        }
    }

    @Override
    public void initData() {
        // Without the extras gender and template type stay 0, and templates stays null when no
        // list was passed.
        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getIntExtra("input_sex_type", 0);
            imagePath = intent.getStringExtra("image_url");
            imageBase64 = intent.getStringExtra("image_base64");
            templateType = intent.getIntExtra("template_type", 0);
            templates = intent.getParcelableArrayListExtra("template_img_list_data");
        }
        updateSwitchText();
        if (templates != null) {
            for (int i = 0; i < templates.size(); i++) {
                // Only the first template starts selected, and its url and id become the current
                // ones, so the first refreshResultView works on it.
                if (i == 0) {
                    templates.get(i).isSelect = true;
                    templateUrl = templates.get(i).url;
                    templateId = templates.get(i).id;
                } else {
                    templates.get(i).isSelect = false;
                }
            }
        }
    }

    /**
     * Every extra written here is read back by name in initData. The image is uploaded as base64
     * when given, otherwise it is read from imagePath. The list is cast to ArrayList, so a caller
     * must pass one.
     */
    public static void start(Activity activity, int gender, String imagePath, String base64, List<TemPlateImgEntity> templates, int templateType) {
        Intent intent = new Intent(activity, TemplateFusionCameraActivity.class);
        intent.putExtra("input_sex_type", gender);
        intent.putExtra("image_url", imagePath);
        intent.putExtra("image_base64", base64);
        intent.putExtra("template_type", templateType);
        intent.putParcelableArrayListExtra("template_img_list_data", (ArrayList<? extends Parcelable>) templates);
        activity.startActivity(intent);
    }

    private void loadTemplates() {
        // Returns before showing loading or sending anything while ProxyUtils reports a proxy.
        if (ProxyUtils.isProxyEnabled(this)) return;

        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("templateType", templateType);
        params.put("gender", gender);
        RequestBody body = RequestBodyBuilder.build("/image/getTemplateImg", params);
        Observable<BaseModel<List<TemPlateImgEntity>>> call = ApiClient.getInstance().getApiService().getTemplateImg(body);
        ApiClient.getInstance().getRequestHelper().request(
                call,
                new RequestResultCallback() {
                    @Override
                    public void onResult(Object result, boolean success, int requestCode) {
                        // Loading is dismissed before any check, so every reply, even a rejected
                        // one, ends the spinner.
                        dismissLoading();
                        BaseModel<List<TemPlateImgEntity>> baseModel = (BaseModel<List<TemPlateImgEntity>>) result;
                        // A null reply, a code other than 200, or a null or empty list keeps the
                        // previous templates.
                        if (baseModel == null) return;
                        if (baseModel.code != 200) return;
                        if (baseModel.data == null) return;
                        if (baseModel.data.isEmpty()) return;

                        // The old list object is emptied, then the field and the adapter are both
                        // pointed at the list from the reply.
                        templates.clear();
                        templates = baseModel.data;

                        if (adapter != null) {
                            adapter.setData(templates);
                        }
                    }
                },
                3);
    }

    private void saveImage() {
        boolean canFetch = StringUtils.isHttpUrl(currentImagePath);
        // While the overlay is visible no result exists for the selection, so the save is refused
        // before the URL test.
        if (resultLayout.getVisibility() == View.VISIBLE) {
            showToast("图片不存在，请稍后再试");
            return;
        }
        if (!canFetch) {
            showToast("图片不存在，请稍后再试");
            return;
        }
        // Without write permission the request is made, and saveImage runs again from
        // onRequestPermissionsResult on a grant.
        if (ContextCompat.checkSelfPermission(this, storagePermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 321);
        } else {
            try {
                // An exception thrown by the download call becomes a toast instead of leaving this
                // method.
                FileDownloader.getInstance(this).download(currentImagePath, "-1");
            } catch (Exception e) {
                showToast("下载失败，请稍后再试！");
            }
        }
    }

    private void requestFusion() {
        if (ProxyUtils.isProxyEnabled(this)) return;
        // An empty template list ends with a failure toast and no request; dismissLoading is
        // called in case a spinner is up.
        if (templates.isEmpty()) {
            dismissLoading();
            showToast("合成失败，请稍后再试！");
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);
        // The base64 extra is uploaded as it is; without one the image file is converted by
        // ImageUtils.fileToBase64. It goes with the id of the selected template.
        params.put("file", TextUtils.isEmpty(imageBase64) ? ImageUtils.fileToBase64(imagePath) : imageBase64);
        // Copies of the id and gender at send time, so the callback can tell whether the selection
        // changed while the request was out.
        final String fusedTemplateId = templateId;
        final int fusedGender = gender;
        RequestBody body = RequestBodyBuilder.build("/image/faceFusion", params);
        Observable<BaseModel<FaceFusionEntity>> call = ApiClient.getInstance().getApiService().faceFusion(body);
        ApiClient.getInstance().getRequestHelper().request(
                call,
                new RequestResultCallback() {
                    @Override
                    public void onResult(Object result, boolean success, int requestCode) {
                        dismissLoading();
                        BaseModel<FaceFusionEntity> baseModel = (BaseModel<FaceFusionEntity>) result;
                        if (baseModel == null) return;
                        // A non-200 reply shows the server message; a null data field afterwards
                        // returns silently.
                        if (baseModel.code != 200) {
                            showToast(baseModel.message);
                            return;
                        }

                        if (baseModel.data == null) return;
                        // A result for a template or gender no longer selected is only cached,
                        // under the ones it was requested for.
                        if (!TextUtils.equals(fusedTemplateId, templateId) || fusedGender != gender) {
                            // For example, a request for template "a" with gender 0 answered after
                            // the user tapped "b" lands in femaleResults under "a", and tapping
                            // "a" later shows it with no new request.
                            cacheResult(fusedTemplateId, fusedGender, baseModel.data.path);
                            return;
                        }
                        // Hides the overlay that refreshResultView showed once a result for the
                        // current selection arrives.
                        if (resultLayout != null && resultLayout.getVisibility() == View.VISIBLE) {
                            resultLayout.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(baseModel.data.path)) {
                            currentImagePath = baseModel.data.path;
                            ImageLoader.loadImageWithDefault(TemplateFusionCameraActivity.this, currentImagePath, photoView);
                            // The result is cached under the template id and the gender it was
                            // requested for, which are still the selected ones.
                            cacheResult(templateId, gender, baseModel.data.path);
                        }
                    }
                },
                1);
    }

    // Remembers the fused image of a template for the given gender
    private void cacheResult(String templateId, int gender, String url) {
        // Gender 1 stores into maleResults; any other value, 0 included, stores into
        // femaleResults, matching the lookup on item click.
        if (gender == 1) {
            maleResults.put(templateId, url);
        } else {
            femaleResults.put(templateId, url);
        }
    }
}
