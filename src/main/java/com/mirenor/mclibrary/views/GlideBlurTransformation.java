/*
 * Blurs every bitmap Glide loads by passing it, with the requested output size and a fixed radius
 * of 25, to BlurHelper's shared instance. Every instance blurs the same way, so all instances
 * compare equal, share the hash of ID and write the same ID bytes into Glide's disk cache key.
 * Cached blurred results can therefore be reused across instances.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs the loaded bitmap with {@link BlurHelper}.
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.mirenor.mclibrary.views.GlideBlurTransformation";
    private static final float BLUR_RADIUS = 25f;

    private final Context context;

    public GlideBlurTransformation(Context context) {
        // Only the application context is kept, so a transformation held by Glide keeps no
        // reference to the caller's own context.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BlurHelper.getInstance().blur(context, toTransform, BLUR_RADIUS, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface and is UTF-8, so the cache key bytes do not
        // depend on the platform charset.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
