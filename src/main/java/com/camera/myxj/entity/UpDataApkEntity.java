/*
 * Plain holder for upgrade information; forcedUpgrade, upgrade, isCoverAppId and isOpenAd are ints
 * rather than booleans, so checks compare numbers.
 */
package com.camera.myxj.entity;

/**
 * 升级信息
 */
public class UpDataApkEntity {

    /**
     * forcedUpgrade : 0
     * title : 有新版本啦
     * isCoverAppId : 1
     * newVersionName : 2.2.0
     * upgrade : 0
     * newVersionNumber : 70
     * isOpenAd : 0
     */

    public int forcedUpgrade;
    public String content;
    public String title;
    public int isCoverAppId;
    public String downUrl;
    public String newVersionName;
    public int upgrade;
    public int newVersionNumber;
    public int isOpenAd;

}
