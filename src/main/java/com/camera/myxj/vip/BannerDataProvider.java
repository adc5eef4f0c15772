/*
 * Supplies the banner entries shown on the VIP guide screen, through a single shared instance that
 * is created lazily.
 */
package com.camera.myxj.vip;

import com.camera.myxj.entity.XBannerEntity;
import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.List;

public class BannerDataProvider {
    private BannerDataProvider() {

    }

    public static synchronized BannerDataProvider getInstance() {
        return BannerDataProvider.InstanceHolder.INSTANCE;
    }

    /**
     * Builds a new list on every call, so a caller may change it freely. The list holds two
     * identical entries that share one drawable, title, description and the value 1.
     */
    public List<XBannerEntity> getBannerList() {
        List<XBannerEntity> bannerEntityList = new ArrayList<>();
        bannerEntityList.add(new XBannerEntity(R.drawable.test_banner_1,
                "变老相机", "来看看你40岁，50岁，60岁的样子吧",1));
        bannerEntityList.add(new XBannerEntity(R.drawable.test_banner_1,
                "变老相机", "来看看你40岁，50岁，60岁的样子吧",1));
        return bannerEntityList;
    }

    /**
     * The holder's INSTANCE is created when the holder class is first initialised, which happens
     * on the first getInstance call. The JVM runs that initialisation only once, even when calls
     * arrive concurrently.
     */
    private static final class InstanceHolder {
        static final BannerDataProvider INSTANCE = new BannerDataProvider();
    }
}
