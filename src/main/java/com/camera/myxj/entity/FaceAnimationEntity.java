/*
 * Plain holder of a single path string, with no behavior of its own.
 */
package com.camera.myxj.entity;

/**
 * 变脸动画的 entity
 */
public class FaceAnimationEntity {
    public String path;
}
