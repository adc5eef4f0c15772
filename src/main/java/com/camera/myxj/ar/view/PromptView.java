/*
 * A camera overlay layout that inflates the control bar and sends taps on its buttons either to a
 * listener, as integer action codes, or to local handlers. Those handlers apply colour lookup
 * filters through a DuMixController set from outside. Taking a picture asks the controller to save
 * a photo and decodes the file. It then pauses the controller and its scene and lays a full-size
 * PreviewView over the controls, and that preview's close callback resumes both and removes it.
 * The flag set by setPreviewMode decides which buttons show and whether a filter change triggers
 * an immediate render.
 */
package com.camera.myxj.ar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.car.ClickGuard;
import android.support.v4.car.DuMixArController;
import android.support.v4.car.FilterAdapter;
import android.support.v4.car.FilePaths;
import android.support.v4.car.ThreadUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ar.DuMixController;
import com.baidu.ar.filter.FilterParam;
import com.camera.myxj.dialog.CameraTipsDialog;
import com.camera.myxj.entity.CameraTypeEntity;
import com.camera.myxj.utils.ImageUtils;
import com.siji.camer.sc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PromptView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Passed to PreviewView.showPreview as the display size, 720 by 1280; no shown code changes
     * them.
     */
    private int previewWidth = 720;
    private int previewHeight = 1280;
    /**
     * May be null; every listener-routed click checks it before calling.
     */
    private PromptListener promptListener;
    /**
     * Built in initFilters and handed to each FilterAdapter, so the isSelect flags set by the item
     * click handler carry over from one opening of the list to the next.
     */
    private List<CameraTypeEntity> filters;
    private DuMixController duMixController;
    /**
     * Starts false, so the first toggle shows the list and the next one hides it.
     */
    private boolean filterListVisible;
    private ImageView pictureView, infoView, switchCameraView, albumView, saveView;
    /**
     * Non-null only while a captured picture is shown: showPreview creates it, closePreview
     * releases it and sets it back to null.
     */
    private PreviewView previewView;
    /**
     * Set by setPreviewMode; when true, each filter change also asks the GL renderer to draw.
     */
    private boolean renderEnabled;

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        // The -1 is passed straight through as defStyleAttr.
        this(context, attrs, -1);
    }

    public PromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so the ImageView fields are assigned before any public
        // method can be called.
        initView(context);
    }

    public void releaseResources() {
    }

    public void setDuMixRender(DuMixArController render) {
    }

    public void startPreview() {
        // Acts only while a preview overlay exists; otherwise it does nothing, as refreshPreview
        // does.
        if (previewView != null) previewView.resumeVideo();
    }

    public void refreshPreview() {
        if (previewView != null) previewView.pauseVideo();
    }

    public void stopPreview() {
    }

    public void setDuMixController(DuMixController controller, boolean setLUTFilter) {
        // Until this is called, filter clicks and the capture button skip all controller work
        // because both check for null.
        this.duMixController = controller;
    }

    private void initFilters() {
        // Clearing rather than replacing keeps the same list object and prevents duplicate entries
        // if this runs more than once.
        if (filters != null) filters.clear();
        else filters = new ArrayList<>();
        // Each entry holds a title, a LUT image path, a thumbnail drawable and a selected flag;
        // only this first entry starts selected.
        filters.add(new CameraTypeEntity("原图", "/sdcard/ardata/filter/lookup.png",
                R.drawable.ic_yauntu, true));
        filters.add(new CameraTypeEntity("默认", "/sdcard/ardata/filter/normal.png",
                R.drawable.ic_moren, false));
        filters.add(new CameraTypeEntity("暗调", "/sdcard/ardata/filter/andiao.png",
                R.drawable.ic_andiao, false));
        filters.add(new CameraTypeEntity("白茶", "/sdcard/ardata/filter/baicha.png",
                R.drawable.ic_baicha, false));
        filters.add(new CameraTypeEntity("白皙", "/sdcard/ardata/filter/baixi.png",
                R.drawable.ic_baixi, false));
        filters.add(new CameraTypeEntity("美容", "/sdcard/ardata/filter/beautySkin.png",
                R.drawable.ic_meirong, false));
        filters.add(new CameraTypeEntity("草莓", "/sdcard/ardata/filter/caomei.png",
                R.drawable.ic_caomei, false));
        filters.add(new CameraTypeEntity("超白", "/sdcard/ardata/filter/chaobai.png",
                R.drawable.ic_chaobai, false));
        filters.add(new CameraTypeEntity("都市", "/sdcard/ardata/filter/dushi.png",
                R.drawable.ic_dushi, false));
        filters.add(new CameraTypeEntity("海礁", "/sdcard/ardata/filter/haijiao.png",
                R.drawable.ic_anjiao, false));
        filters.add(new CameraTypeEntity("红唇", "/sdcard/ardata/filter/hongchun.png",
                R.drawable.ic_hongchun, false));
        filters.add(new CameraTypeEntity("红润", "/sdcard/ardata/filter/hongrun.png",
                R.drawable.ic_hongrun, false));
        filters.add(new CameraTypeEntity("回忆", "/sdcard/ardata/filter/huiyi.png",
                R.drawable.ic_huiyi, false));
        filters.add(new CameraTypeEntity("胡桃", "/sdcard/ardata/filter/hutao.png",
                R.drawable.ic_hutao, false));
        filters.add(new CameraTypeEntity("橘子汽水", "/sdcard/ardata/filter/jvziqishui.png",
                R.drawable.ic_jvziqishui, false));
        filters.add(new CameraTypeEntity("日光", "/sdcard/ardata/filter/riguang.png",
                R.drawable.ic_riguang, false));
        filters.add(new CameraTypeEntity("少女", "/sdcard/ardata/filter/shaonv.png",
                R.drawable.ic_shaonv, false));
        filters.add(new CameraTypeEntity("微光", "/sdcard/ardata/filter/weiguang.png",
                R.drawable.ic_weiguang, false));
        filters.add(new CameraTypeEntity("蔚蓝", "/sdcard/ardata/filter/weilan.png",
                R.drawable.ic_weilan, false));
        filters.add(new CameraTypeEntity("夜景", "/sdcard/ardata/filter/yejing.png",
                R.drawable.ic_yejing, false));
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById on either finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.bdar_prompt_layout,
                this, true);
        view.findViewById(R.id.bdar_iv_close).setOnClickListener(this);
        view.findViewById(R.id.bdar_iv_info).setOnClickListener(this);
        view.findViewById(R.id.bdar_iv_switch_camera).setOnClickListener(this);
        view.findViewById(R.id.badr_tv_album).setOnClickListener(this);
        view.findViewById(R.id.im_select_lut_filter).setOnClickListener(this);
        view.findViewById(R.id.bdar_view_picture).setOnClickListener(this);
        // The save button is looked up here and gets its click listener a few lines below.
        saveView = view.findViewById(R.id.bdar_iv_save);
        pictureView = view.findViewById(R.id.bdar_view_picture);
        infoView = view.findViewById(R.id.bdar_iv_info);
        switchCameraView = view.findViewById(R.id.bdar_iv_switch_camera);
        albumView = view.findViewById(R.id.badr_tv_album);
        saveView.setOnClickListener(this);
        initFilters();
        // Shows the newest photo on the album button.
        ImageUtils.loadLatestPhoto(context, albumView);
    }


    private void toggleFilterList() {
        // A fresh adapter is built over the shared list on every toggle; selection survives
        // because it lives in the entities.
        final FilterAdapter adapter = new FilterAdapter(R.layout.item_filter_camera, filters);
        RecyclerView listView = findViewById(R.id.recy_lut_filter);
        // The assignment flips the flag and the new value picks visibility: false becomes true and
        // the list shows, and the next tap makes it GONE.
        listView.setVisibility((filterListVisible = !filterListVisible) ? View.VISIBLE : View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        listView.setLayoutManager(manager);
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        // Clears isSelect on every entry and then sets the tapped one, so one entry stays
        // selected, and redraws the whole list.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            CameraTypeEntity item = (CameraTypeEntity) baseQuickAdapter.getItem(position);
            for (CameraTypeEntity cameraFilter : adapter.getData()) {
                cameraFilter.isSelect = false;
            }
            item.isSelect = true;
            adapter.notifyDataSetChanged();
            if (duMixController != null) {
                // For the first entry the LUT file is still set but its intensity is 0, so the
                // lookup has no visible effect; every other entry uses 0.8.
                if ("原图".equals(item.title)) {
                    duMixController.updateFilter(FilterParam.LutFilter.lutFile,
                            item.lutFilterPath);
                    duMixController.updateFilter(FilterParam.LutFilter.lutIntensity, 0f);
                } else {
                    duMixController.updateFilter(FilterParam.LutFilter.lutFile, item.lutFilterPath);
                    duMixController.updateFilter(FilterParam.LutFilter.lutIntensity, .8f);
                }
                // In preview mode the renderer is asked to draw right after the filter change.
                if (renderEnabled) duMixController.getGLRenderer().render();
            }
        });
    }

    public void setRotateOrientation(int orientation) {
    }

    private void closePreview() {
        // Undoes the pause and pauseScene done in showPreview before the overlay goes away.
        duMixController.resume();
        duMixController.resumeScene();
        if (previewView != null) {
            previewView.resumeVideo();
            // Releases the video, then detaches and clears the overlay so startPreview and
            // refreshPreview become no-ops again.
            previewView.releaseVideo();
            removeView(previewView);
            previewView = null;
        }
    }

    private void showTipsDialog() {
        new CameraTipsDialog(getContext()).show();
    }

    private void showPreview() {
        // Pauses the live controller and scene while the still picture is shown; closePreview
        // resumes them.
        duMixController.pause();
        duMixController.pauseScene();
        previewView = new PreviewView(getContext());
        previewView.setOnPreviewListener(this::closePreview);
        // The empty listener makes the overlay clickable, so it takes taps instead of passing them
        // to the buttons under it.
        previewView.setOnClickListener(v -> {
        });
        // ConstraintLayout's LayoutParams with MATCH_PARENT on both axes makes the overlay cover
        // the whole layout.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(previewView, layoutParams);
    }

    private void loadPicture(String picturePath) {
        // The file is decoded before anything is paused, so a failed decode returns without
        // touching the controller or adding an overlay.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        if (bitmap == null) return;
        showPreview();
        // Hands the overlay the file path, the preview size and the decoded bitmap.
        previewView.showPreview(picturePath, previewWidth, previewHeight, bitmap);
    }

    @Override
    public void onClick(View v) {
        // Passes a weak reference to the tapped view and a 500 ms interval to ClickGuard before
        // the action runs.
        ClickGuard.preventRepeatedClick(new WeakReference<>(v), 500);
        switch (v.getId()) {
            case R.id.bdar_iv_close:
                if (promptListener != null) promptListener.onPromptAction(2);
                break;
            case R.id.bdar_iv_info:
                showTipsDialog();
                break;
            case R.id.bdar_iv_switch_camera:
                if (promptListener != null)
                    promptListener.onPromptAction(1);
                break;
            case R.id.badr_tv_album:
                if (promptListener != null)
                    promptListener.onPromptAction(4);
                break;
            case R.id.bdar_iv_save:
                if (promptListener != null)
                    promptListener.onPromptAction(3);
                break;
            case R.id.im_select_lut_filter:
                toggleFilterList();
                break;
            case R.id.bdar_view_picture:
                if (duMixController != null) {
                    // The photo goes to FilePaths.getPhotoPath(); a failed capture is dropped
                    // without any feedback.
                    duMixController.takePicture(FilePaths.getPhotoPath(), (success, path) -> {
                        if (!success) return;
                        // The callback may come from the camera's thread: ThreadUtils.runAsync
                        // posts loadPicture to the main thread, where showPreview adds its view.
                        ThreadUtils.runAsync(() -> loadPicture(path));
                    });
                }
                break;
            default:
                break;
        }
    }

    public void setTakePictureEnabled(boolean enabled) {
    }

    /**
     * true hides the capture, album, switch and info buttons and shows save; false does the
     * reverse.
     */
    public void setPreviewMode(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
        if (this.renderEnabled) {
            pictureView.setVisibility(GONE);
            albumView.setVisibility(GONE);
            switchCameraView.setVisibility(GONE);
            infoView.setVisibility(GONE);
            saveView.setVisibility(VISIBLE);
        } else {
            pictureView.setVisibility(VISIBLE);
            albumView.setVisibility(VISIBLE);
            switchCameraView.setVisibility(VISIBLE);
            infoView.setVisibility(VISIBLE);
            saveView.setVisibility(GONE);
        }
    }

    public void setOnPromptListener(PromptListener promptListener) {
        // Replaces any earlier listener; passing null stops all action callbacks.
        this.promptListener = promptListener;
    }

    /**
     * Action codes: 1 switch camera, 2 close, 3 save, 4 album.
     */
    public interface PromptListener {

        /**
         * Receives one of the action codes listed above for each routed button tap.
         */
        void onPromptAction(int action);
    }
}
