/*
 * One settings list row: type, titleName and imageResources, all ints, set by the only
 * constructor.
 */
package com.camera.myxj.entity;

/**
 * 设置页面 recyclerView 对应的数据源
 */
public class SettingEntity {
    public int type;
    public int titleName;
    public int imageResources;

    public SettingEntity(int type ,int titleName, int imageResources){
        this.type = type;
        this.titleName = titleName;
        this.imageResources = imageResources;
    }

}
