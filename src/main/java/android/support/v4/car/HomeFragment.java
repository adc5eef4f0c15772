/*
 * Home camera-picker screen: initView finds the banner, scroll view, title bar and two grids,
 * initListener wires scroll and button handlers, and initData fetches the home page data once and
 * fills the banner and both grids from it. Every banner or grid tap stores the item's type in the
 * shared cameraType field, then calls requestCameraPermission(false). The AR button calls
 * requestCameraPermission(true). Once every requested permission is granted, the result callback
 * reads cameraType to choose which activity to open. The listeners and data callback use the views
 * that initView assigns, so they rely on it having run first. Banner autoplay follows the
 * fragment's visibility.
 */
package android.support.v4.car;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.myxj.activity.SettingActivity;
import com.camera.myxj.activity.camera.TakePictureActivity;
import com.camera.myxj.activity.forecast.BabyPredictionActivity;
import com.camera.myxj.ar.camera2.DuMixARActivity;
import com.camera.myxj.base.BaseFragment;
import com.camera.myxj.entity.HomeCameraTypeEntity;
import com.camera.myxj.entity.HomePageDataEntity;
import com.camera.myxj.entity.XBannerEntity;
import com.camera.myxj.model.BaseModel;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.mirenor.mclibrary.utils.ProxyUtils;
import com.camera.myxj.dialog.PermissionDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.siji.camer.sc.R;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 首页相机选择页面
 */
public class HomeFragment extends BaseFragment {

    private RecyclerView hotRecycler;
    private RecyclerView cameraTypeRecycler;
    private NestedScrollView scrollView;
    private RelativeLayout titleBarLayout;
    /**
     * Type of the most recently tapped banner or grid item. It is read only inside the permission
     * result, so a later tap before the grant changes which screen opens.
     */
    private int cameraType;
    private XBanner banner;

    /**
     * 请求相机权限
     */
    private void requestCameraPermission(boolean isArCamera) {
        // Both arrays hold storage write and camera, so whichever one the stored flag selects, the
        // same two permissions are requested.
        String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        PermissionBuilder permissionBuilder = PermissionX.init(this)
                .permissions(MmkvStore.getBoolean("is_cover_app_id", false) ? permissions : permissionList);
        // The rationale dialog gets the denied list. It is shown both before the first request and
        // after a denial, because beforeRequest is not checked.
        permissionBuilder.onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                scope.showRequestReasonDialog(new PermissionDialog(getHostContext(), deniedList));
            }
        });
        // PermissionX calls this for permissions denied with "don't ask again"; the dialog offers
        // to send the user to the app settings.
        permissionBuilder.onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                scope.showForwardToSettingsDialog(new PermissionDialog(getHostContext(), deniedList));
            }
        });
        permissionBuilder.request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                // If any permission is denied, nothing is launched and no message is shown.
                if (allGranted) {
                    if (isArCamera) {
                        launchActivity(new Intent(getHostContext(), DuMixARActivity.class));
                    } else {
                        // Type 14 opens the prediction screen; every other type is passed on to
                        // the picture-taking screen.
                        if (cameraType==14){
                            BabyPredictionActivity.start(getHostActivity());
                        } else {
                            TakePictureActivity.launch(getHostActivity(), cameraType);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_camera;
    }

    @Override
    public void initView() {
        banner = findView(R.id.banner_home, rootView);
        scrollView = findView(R.id.negative_scrollview, rootView);
        titleBarLayout = findView(R.id.rel_public_bar_div, rootView);
        cameraTypeRecycler = findView(R.id.recycler_camera_type, rootView);
        hotRecycler = findView(R.id.recycler_camera_hot, rootView);
    }

    @Override
    public void initListener() {

        // 滚动监听
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past the banner height the bar turns semi-opaque, and only a return to exactly 0
                // restores it. Example: with a 400px banner, scrolling to 500 darkens the bar;
                // scrolling back to 200 leaves it dark until scrollY reaches 0.
                if (scrollY > banner.getHeight()) {
                    titleBarLayout.setBackgroundColor(getHostResources().getColor(R.color.transparent4d));
                }
                if (scrollY == 0) {
                    titleBarLayout.setBackgroundColor(getHostResources().getColor(R.color.translucent));
                }
            }
        });
        // 打开ar相机
        findView(R.id.tv_camera_filter, rootView).setOnClickListener(view -> {
            // Repeated taps within the debounce window are dropped, so one tap starts only one
            // permission request.
            if (isFastDoubleClick()) {
                return;
            }
            requestCameraPermission(true);
        });
        // 打开设置界面
        findView(R.id.im_setting,rootView).setOnClickListener(view -> {
            if (isFastDoubleClick()) {
                return;
            }
            SettingActivity.start(getHostActivity());
        });
    }

    @Override
    public void initData() {
        loadHomePageData();
    }

    /**
     * 加载首页列表
     */
    private void loadHomePageData() {
        // With a proxy enabled the fetch is skipped, so the banner is never set up and both grids
        // stay unbound.
        if (ProxyUtils.isProxyEnabled(getHostContext())) {
            return;
        }
        RequestBody requestBody = RequestBodyBuilder.build("/image/getHomePageData");
        Observable<BaseModel<HomePageDataEntity>> call = ApiClient.getInstance().getApiService().getHomePageData(requestBody);
        // The request is tagged with code 1. The success flag is ignored here; the checks below
        // test the payload's own code instead.
        ApiClient.getInstance().getRequestHelper().request(call, new RequestResultCallback() {
            @Override
            public void onResult(Object data, boolean success, int requestCode) {
                BaseModel<HomePageDataEntity> entity = (BaseModel<HomePageDataEntity>) data;
                if (entity == null) {
                    return;
                }

                // Any response code other than 200 leaves every view untouched.
                if (entity.code != 200) {
                    return;
                }
                if (entity.data == null) {
                    return;
                }
                // The banner is set up only when carousels is non-empty; the menus and hots grids
                // are bound either way, a missing list as an empty grid.
                if (entity.data.carousels != null && !entity.data.carousels.isEmpty()) {
                    List<XBannerEntity> infoList = new ArrayList<>();
                    for (HomeCameraTypeEntity typeEntity : entity.data.carousels) {
                        // Each carousel item keeps its image and type, because setupBanner later
                        // reads imgResources to load the picture and cameraType to handle a tap.
                        XBannerEntity bannerEntity = new XBannerEntity(typeEntity.imageIcon, typeEntity.type);
                        infoList.add(bannerEntity);
                    }
                    setupBanner(infoList);
                }
                // A null list is logged as 0 items.
                LogUtils.logError("BaseLazyFragment", "模板数据"+(entity.data.menus == null ? 0 : entity.data.menus.size()));
                LogUtils.logError("BaseLazyFragment", "热门数据"+(entity.data.hots == null ? 0 : entity.data.hots.size()));
                setupCameraTypeList(entity.data.menus);
                setupHotList(entity.data.hots);
            }
        }, 1);
    }


    /**
     * 相机模板列表
     */
    private void setupCameraTypeList(List<HomeCameraTypeEntity> dataList) {
        // Built again on each call, with a 4-column grid and a new adapter.
        BaseQuickAdapter baseQuickAdapter = new HomeCameraTypeAdapter(1, R.layout.item_home_camera_type, dataList);
        // Vertical scrolling is disabled so the outer NestedScrollView scrolls the whole page and
        // the grid lays out all of its rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostContext(), 4) {
            //禁止RecyclerView滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cameraTypeRecycler.setLayoutManager(gridLayoutManager);
        cameraTypeRecycler.setHasFixedSize(true);
        cameraTypeRecycler.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isFastDoubleClick()) {
                return;
            }
            // The item's type is stored before the permission request so the grant callback opens
            // the screen for this item.
            HomeCameraTypeEntity item = (HomeCameraTypeEntity) adapter.getItem(position);
            cameraType = item.type;
            requestCameraPermission(false);
        });
    }

    /**
     * 热门列表
     */
    private void setupHotList(List<HomeCameraTypeEntity> dataList) {
        // The hot list uses a 2-column grid; taps are handled the same way as in the template
        // grid.
        BaseQuickAdapter<HomeCameraTypeEntity, BaseViewHolder> baseQuickAdapter = new HomeCameraTypeAdapter(2, R.layout.item_home_camera_hot, dataList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostContext(), 2) {
            //禁止RecyclerView滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotRecycler.setLayoutManager(gridLayoutManager);
        hotRecycler.setHasFixedSize(true);
        hotRecycler.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.logError("当前点击的下标===", position + "");
                // Here the item is looked up before the double-click guard, so a repeated tap is
                // dropped only after that lookup.
                HomeCameraTypeEntity item = (HomeCameraTypeEntity) adapter.getItem(position);

                if (isFastDoubleClick()) {
                    return;
                }
                cameraType = item.type;
                requestCameraPermission(false);
            }
        });
    }

    @Override
    public void onResult(Object data, boolean success, int requestCode) {
    }

    /**
     * 设置图片数据
     */
    private void setupBanner(List<XBannerEntity> dataList) {
        // Each page inflates item_xbanner_layout; the click listener receives the matching entity
        // as its model.
        banner.setBannerData(R.layout.item_xbanner_layout, dataList);
        //加载广告图片
        banner.loadImage((xBanner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.item_xbanner);
            // The image comes from the same list passed in, by page position, so the page order
            // follows the carousel order.
            ImageLoader.loadImageWithDefault(getHostActivity(), dataList.get(position).imgResources, imageView);

        });
        //设置XBanner广告条目点击事件监听
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner xBanner, Object model, View view, int position) {
                // The model is the XBannerEntity built in loadHomePageData, so the cast holds for
                // banners set up by this class.
                XBannerEntity bannerEntity = (XBannerEntity) model;
                if (isFastDoubleClick()) {
                    return;
                }
                cameraType = bannerEntity.cameraType;
                requestCameraPermission(false);
            }
        });
        // Autoplay starts when the data arrives. After that, onVisible and onInvisible start and
        // stop it.
        banner.startAutoPlay();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // banner stays null until initView assigns it, so visibility changes that arrive earlier
        // are skipped.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }
}
