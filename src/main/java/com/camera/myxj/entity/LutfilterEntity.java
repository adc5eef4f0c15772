package com.camera.myxj.entity;

/**
 * 滤镜的实体，没有什么作用
 */
public class LutfilterEntity {
}
