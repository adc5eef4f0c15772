/*
 * Produces a blurred copy of a bitmap. It shrinks the bitmap to one sixteenth of the given width
 * and height, then runs the RenderScript intrinsic blur on the small image. Each call builds and
 * destroys its own RenderScript objects, so calls share no state.
 */
package com.mirenor.mclibrary.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    // 静态内部类实现单例
    private static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static final BlurHelper INSTANCE = new BlurHelper();
    }
    private BlurHelper() {
    }
    public static BlurHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * bitWidth and bitHeight must each be at least 16, or the scaled size is zero and
     * createScaledBitmap throws. A 1080x1920 request blurs a 67x120 bitmap and returns it at that
     * small size.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Context context, Bitmap originBitmap, float blurRadius, int bitWidth, int bitHeight) {

        // 先将原Bitmap缩小为宽高的1/16再进行模糊
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, bitWidth / 16, bitHeight / 16, false);
        // 缩放后的Bitmap作为输入, 其副本作为输出
        Bitmap blurBitmap = Bitmap.createBitmap(scaledBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, blurBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic.setRadius(blurRadius);
        }
        // 设置渲染脚本的输入
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        tmpOut.copyTo(blurBitmap);
        // The allocations, script and context hold native memory until destroyed.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return blurBitmap;
    }
}
