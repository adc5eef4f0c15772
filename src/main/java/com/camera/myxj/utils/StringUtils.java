/*
 * String checks. getFileExtension keeps the text after the last dot.
 */
package com.camera.myxj.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isHttpUrl(String url) {
        // Only a string with the http or https scheme and its separator matches.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean contains(String where, String what) {
        // An empty what matches at index 0, so the result is true. A null where throws.
        return where.indexOf(what) != -1;
    }

    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf(".");
            // "photo.jpg" gives ".jpg". "archive." and "noext" give "", since a trailing dot or no
            // dot yields nothing.
            if (i > -1 && i < fileName.length() - 1) {
                return "." + fileName.substring(i + 1);
            }
        }
        return "";
    }
}
