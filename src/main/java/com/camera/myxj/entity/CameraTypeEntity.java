package com.camera.myxj.entity;

/**
 * 相机类型的 entity
 */

public class CameraTypeEntity {

    /**
     * Every constructor leaves the fields it does not take at their defaults: null strings, 0
     * ints, false isSelect.
     */
    public String title;
    public String lutFilterPath;
    public int imageResources;
    public boolean isSelect;
    /**
     * No constructor except the four-argument one sets type, so it stays 0 otherwise.
     */
    public int type;

    /**
     *
     * @param title 标题
     * @param lutFilterPath mlt文件资源位置
     * @param imageResources 类型表
     * @param isSelect 是否选择
     */
    public CameraTypeEntity(String title, String lutFilterPath, int imageResources, boolean isSelect){

        this.title = title;
        this.lutFilterPath = lutFilterPath;
        this.isSelect = isSelect;
        this.imageResources = imageResources;
    }

    /**
     * 相机类型 的entiy
     * @param title 标题
     * @param imageResources 图片资源表
     */
    public CameraTypeEntity( String title, int imageResources){
        this.title = title;
        this.imageResources = imageResources;
    }

    /**
     *  use a filter entity
     * @param imageResources
     *
     */
    public CameraTypeEntity( int imageResources){
        this.imageResources = imageResources;
    }

    /**
     *
     * @param title 标题
     * @param imageResources 图片资源表
     * @param isSelect 选择的状态
     * @param type 类型
     */
    public CameraTypeEntity(String title, int imageResources, boolean isSelect, int type ) {
        this.title = title;
        this.imageResources = imageResources;
        this.isSelect = isSelect;
        this.type = type;
    }
}
