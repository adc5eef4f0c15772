package com.camera.myxj.entity;

import java.util.List;

/**
 * 首页的实体信息
 *
 * carousels 轮播的实体
 * hots 热门的实体
 * menus 菜单的实体
 */
public class HomePageDataEntity{

    /**
     * Each list may be null if the source leaves it out. Nothing here sets a default.
     */
    public List<HomeCameraTypeEntity> carousels;
    public List<HomeCameraTypeEntity> hots;
    public List<HomeCameraTypeEntity> menus;

    public HomePageDataEntity(){

    }
}
