package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's banner item base (the XBanner library is not served): an item gives the
 * image the banner shows.
 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
