/*
 * Plain holder of two strings, path and image, with no behavior of its own.
 */
package com.camera.myxj.entity;

/**
 * 老头摇，同龄变实体
 */
public class FaceFusionEntity {
    public String path;
    public String image;
}
