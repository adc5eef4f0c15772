/*
 * Gives a bounded random int, creating a new Random on each call.
 */
package com.camera.myxj.utils;

import java.util.Random;

/**
 * 随机工具类。。
 */
public class RandomUtils {
    // 返回[0, length)之间的随机数，length不大于0时返回0
    public static int randomInt( int length){

        int value = 0;

        if (length > 0) {
            Random random = new Random();

            value = random.nextInt(length);
        }
        return value;
    }



}
