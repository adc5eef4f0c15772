package com.camera.myxj.entity;

/**
 * 有关主页相机类型的实体
 */
public class HomeCameraTypeEntity {

    public int id;
    /**
     * The codes listed are not consecutive. Values outside the list are not checked here.
     */
    public int type;//type- 1: 同龄变，2: 变脸， 3: 滤镜，7 AR, 8 摇一摇 ，9 分享熊
    public int sortNum;
    public String imageName;
    public String imageIcon;

    public HomeCameraTypeEntity(){

    }
}
