/*
 * Banner item built on SimpleBannerInfo. It holds either a local resource with a title and
 * details, or an image string, and each is tagged with a camera type.
 */
package com.camera.myxj.entity;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * banner 的实体
 */
public class XBannerEntity extends SimpleBannerInfo {
    public int localResources;
    public String imgResources;
    public String bannerTitle;
    public String bannerDetails;
    public int cameraType;    //相机的类型


    public XBannerEntity(int localResources, String bannerTitle, String bannerDetails, int cameraType){
        this.localResources = localResources;
        this.bannerTitle = bannerTitle;
        this.bannerDetails = bannerDetails;
        this.cameraType = cameraType;
    }

    public XBannerEntity(String imgResources, int cameraType) {
        this.imgResources = imgResources;
        this.cameraType = cameraType;
    }

    /**
     * Returns imgResources as the banner image source; only the two-argument constructor sets it,
     * so items built with the four-argument one return null here.
     */
    @Override
    public Object getXBannerUrl() {
        return imgResources;
    }
}
