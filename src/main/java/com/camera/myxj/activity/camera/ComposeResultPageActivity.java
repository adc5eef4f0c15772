/*
 * Shows a picked photo turned into a cartoon-style image: the local photo path arrives through the
 * launch intent, a two-column grid offers two styles, and the converted image comes from a
 * face-animation request. The result URL is kept in resultPath, which decides whether loading
 * shows the image at once or starts a request, and whether saving can go ahead. When the
 * "is_open_ad" flag is set, a blurred copy of the photo and a shimmering entry appear first, and
 * the request starts only when the entry is tapped. Saving downloads the remote result once
 * storage permission is held, with 321 as the shared permission request code.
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
 * desc ：合成结果页面
 */
public class ComposeResultPageActivity extends BaseActivity {
    /**
     * Passed to requestPermissions in savePhoto; the user's answer comes back in
     * onRequestPermissionsResult.
     */
    private static String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private List<CameraTypeEntity> cameraTypes;
    private ImageView resultPicture, blurBgImage;
    private RecyclerView typeRecycler;
    /**
     * imagePath is the local source photo from the intent; resultPath is the converted image URL
     * and stays empty until a response succeeds.
     */
    private String imagePath, resultPath;
    /**
     * Stays 0 until a grid item is tapped, then holds that item's type, 1 or 2; clickSavePhoto and
     * the click handler branch on it.
     */
    private int cameraType;
    private RelativeLayout lookResultLayout;
    private ShimmerLayout shimmerLayout;

    /**
     * The image_path extra set here is the one initData reads back.
     */
    public static void start(Activity activity,String image_path){
        Intent intent = new Intent(activity,ComposeResultPageActivity.class);
        intent.putExtra("image_path", image_path);
        activity.startActivity(intent);
    }

    @Override
    protected boolean shouldInitStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_compose_result;
    }

    @Override
    public void initData() {
        imagePath = getIntent().getStringExtra("image_path");
        // cameraTypes is created in initView, so initView must run before this or add will throw
        // a NullPointerException. The type values 1 and 2 are what cameraType is compared against
        // elsewhere.
        cameraTypes.add(new CameraTypeEntity("现在", R.drawable.ic_cartoon_xz, false,1));
        cameraTypes.add(new CameraTypeEntity("漫画", R.drawable.ic_cartoon, true,2));
    }

    @Override
    public void initView() {
        cameraTypes = new ArrayList<>();
        resultPicture = findViewById(R.id.im_view_result_picture);
        typeRecycler = findViewById(R.id.im_recycler_type);
        lookResultLayout = findViewById(R.id.lly_look_result_div);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        blurBgImage = findViewById(R.id.blur_bg_image);
    }

    @Override
    public void initListener() {
        // On a first load resultPath has not been set yet, so this loads with a null path;
        // loadResultImage then chooses between the ad entry and a direct request.
        ImageLoader.loadImageWithDefault(this, resultPath,resultPicture);
        setupTypeRecycler();
        loadResultImage();
    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }


    @Override
    public void clickBack(View view) {
        this.finish();
    }


    public void clickSavePhoto(View view){
        // Type 1 shows the original photo, so only a toast is shown and no file is written.
        if(cameraType == 1) {
            showToast("保存成功，在相册中查看!");
        } else {
            savePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 321 with its first permission granted retries the save; a denial leads to
        // nothing further.
        if (requestCode == 321 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePhoto();
        }
    }

    /**
     * 设置类型
     */
    private void setupTypeRecycler() {
        CameraTypeListAdapter adapter = new CameraTypeListAdapter(R.layout.item_tongyan_camera_type, cameraTypes);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        typeRecycler.setLayoutManager(layoutManager);
        typeRecycler.setHasFixedSize(true);
        typeRecycler.setAdapter(adapter);
        // Every item is deselected before the tapped one is marked, so exactly one stays selected.
        // Type 1 shows the original photo; any other type reloads the result, which shows a
        // fetched image or repeats the ad-or-request path.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            for(CameraTypeEntity cameraTypeEntity : adapter.getData()) {
                cameraTypeEntity.isSelect = false;
            }
            CameraTypeEntity entity = adapter.getItem(position);
            entity.isSelect = true;
            adapter.notifyDataSetChanged();
            cameraType = entity.type;
            if(cameraType == 1) {
                ImageLoader.loadImage(this, imagePath,resultPicture);
            } else {
                // The scale type is set only when switching back to the cartoon view; choosing
                // type 1 does not reset it.
                resultPicture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                loadResultImage();
            }
        });
    }



    /**
     * 负责加载底图和合成图，开启广告时先显示查看结果入口
     */
    private void loadResultImage(){
        // An empty resultPath means no response has succeeded yet, so a request is still needed.
        if(TextUtils.isEmpty(resultPath)){
            boolean adOpen = MmkvStore.getBoolean("is_open_ad",false);
            if(adOpen) {
                ImageLoader.loadBlurImage(this, imagePath, blurBgImage);
                lookResultLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmerAnimation();
                // Each tap starts a new request, so repeated taps before a response can send
                // several.
                shimmerLayout.setOnClickListener(v -> {
                    requestFaceAnimation();
                });
            }else{
                requestFaceAnimation();
            }
        }else {
            lookResultLayout.setVisibility(View.GONE);
            ImageLoader.loadImageWithDefault(this, resultPath,resultPicture);
        }
    }

    /**
     * 保存照片
     */
    private void savePhoto() {
        // 判断图是否是网图
        boolean isHttp = StringUtils.isHttpUrl(resultPath);
        // A visible entry means the result was never fetched, and a path that is not an http URL
        // (for example null) has nothing to download; both give the same toast.
        if (lookResultLayout.getVisibility() == View.VISIBLE) {
            showToast("图片不存在，请稍后再试");
        } else if(!isHttp) {
            showToast("图片不存在，请稍后再试");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // After a grant, onRequestPermissionsResult calls savePhoto again, so every check
            // above runs once more.
            ActivityCompat.requestPermissions(this, storagePermissions,
                    321);
        } else {
            // download image to phone
            try {
                FileDownloader.getInstance(ComposeResultPageActivity.this)
                        .download(resultPath,
                                "-1");
            } catch (Exception e) {
                // Only exceptions thrown while starting the download reach this toast.
                showToast("下载失败，请稍后再试！");
            }
        }
    }


    private void requestFaceAnimation(){
        // With a proxy enabled the method returns with no loading dialog and no message.
        if(ProxyUtils.isProxyEnabled(this)){
            return;
        }
        if(TextUtils.isEmpty(imagePath)) return;
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // The whole photo file is sent as a base64 string under the key "file".
        params.put("file", ImageUtils.fileToBase64(imagePath));
        RequestBody body = RequestBodyBuilder.build("/image/faceAnimation",params);
        Observable<BaseModel<FaceAnimationEntity>> faceAnimationCall = ApiClient.getInstance().getApiService().faceAnimation(body);
        ApiClient.getInstance().getRequestHelper().request(faceAnimationCall, new RequestResultCallback() {
            @Override
            public void onResult(Object response, boolean success, int requestCode) {
                // Loading is dismissed before any check, so a null response, a code other than 200
                // or missing data all close it and leave resultPath unchanged.
                dismissLoading();
                BaseModel<FaceAnimationEntity> res = (BaseModel<FaceAnimationEntity>) response;
                if(res == null) return;
                if(res.code != 200) return;
                if(res.data == null) return;
                lookResultLayout.setVisibility(View.GONE);
                // Once set, later loadResultImage calls show the image directly and savePhoto can
                // download it.
                resultPath = res.data.path;
                ImageLoader.loadImageWithDefault(ComposeResultPageActivity.this, resultPath,resultPicture);
            }
        }, 4);

    }
}
