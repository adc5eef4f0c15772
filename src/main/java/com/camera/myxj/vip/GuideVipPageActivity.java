/*
 * Shows an auto-playing banner carousel filled from BannerDataProvider, and hands off to
 * VipOpenPageActivity when a slide is tapped. setupBanner needs bannerView to have been found in
 * initView before initData calls it. Each slide binds its image, title and details from the entry
 * at its position. Any tap that isn't filtered as a fast repeat opens the VIP page and closes this
 * screen.
 */
package com.camera.myxj.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.XBannerEntity;
import com.mirenor.mclibrary.utils.ImageLoader;
import com.siji.camer.sc.R;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

public class GuideVipPageActivity extends BaseActivity {
    private XBanner bannerView;

    @Override
    public void initView() {
        bannerView = findViewById(R.id.vip_guide_banner);

    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_guide_page_activity;
    }

    @Override
    public void initData() {
        setupBanner(BannerDataProvider.getInstance().getBannerList());
    }

    /**
     * Sets the data, the per-slide binder and the click handler, then starts autoplay.
     */
    private void setupBanner(List<XBannerEntity> bannerEntityList) {
        bannerView.setBannerData(R.layout.vip_guide_item_banner, bannerEntityList);
        bannerView.loadImage((banner, model, view, position) -> {
            // Reads the entry from the captured list by position instead of using model. This
            // means position has to be a valid index into bannerEntityList.
            XBannerEntity entity = bannerEntityList.get(position);
            ImageView backgroundImage = view.findViewById(R.id.im_guide_pic);
            TextView titleText = view.findViewById(R.id.tv_guide_title);
            TextView detailsText = view.findViewById(R.id.tv_guide_details);
            TextView buttonText = view.findViewById(R.id.tv_guide_btn);
            ImageLoader.loadImage(this, entity.localResources, backgroundImage);
            // The button caption is the same fixed text on every slide. Only the image, title and
            // details vary per entry.
            buttonText.setText("我也去试试");
            titleText.setText(entity.bannerTitle);
            detailsText.setText(entity.bannerDetails);
        });
        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Returns early when the base class's isFastDoubleClick reports true, so that tap
                // opens nothing.
                if (isFastDoubleClick()) return;
                openVipPage();

            }
        });
        bannerView.startAutoPlay();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }

    private void openVipPage() {
        startActivity(new Intent(this, VipOpenPageActivity.class));
        // finish removes this guide screen, so pressing back on the VIP page does not return to
        // it.
        finish();
    }

    @Override
    protected boolean shouldInitStatusBar() {
        return true;
    }
}
