/*
 * Builds fixed file-system locations for AR data by joining subpaths onto a shared root, and every
 * path constant is computed once when the class loads.
 */
package com.mirenor.mclibrary.basic;

public class ArDataPaths {

    /**
     * This root can be reassigned, but doing so later does not change the other constants, which
     * already took its value when the class was initialized.
     */
    public static String sdcardRoot = "/sdcard/";

    public static final String arFilterInitPath = sdcardRoot + "ardata/arFilterInit";

    public static final String filterDir = sdcardRoot + "ardata/filter";

    public static final String beautySkinPath = filterDir + "/beautySkin.png";

    public static final String defaultFacePath = sdcardRoot + "ardata/beauty/defaultFace";


    private static final String successPath = sdcardRoot + "ardata/success.txt";
    private static final String effectsPath = sdcardRoot + "ardata/image/effects/";
    private static final String beautyPath = sdcardRoot + "ardata/beauty/";
    private static final String makeupPath = sdcardRoot + "ardata/makeup/";
    private static final String stickerPath = sdcardRoot + "ardata/sticker/";


}
