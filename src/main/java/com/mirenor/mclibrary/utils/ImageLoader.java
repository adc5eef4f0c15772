package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.support.v4.car.CacheStrategy;
import android.support.v4.car.ImageRequestOptions;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.app.AppContextHolder;
import com.mirenor.mclibrary.views.GlideBlurTransformation;

/**
 * Static helpers around Glide. Each call starts a request tied to the given context and sets its
 * result into the given view.
 */
public class ImageLoader {

    public static void loadImage(Context context, String uriStr, ImageView view) {

        // Both the memory and disk caches are skipped, so every call loads uriStr again from its
        // source.
        Glide.with(context).load(uriStr).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.NONE)
                .into(view);
    }

    public static void loadImageWithDefault(Context context, String uriStr, ImageView view) {
        ImageRequestOptions options = new ImageRequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .diskCacheStrategy(CacheStrategy.ALL);
        // With the full disk cache strategy, later loads of the same uriStr can be served from
        // disk without fetching it again.
        Glide.with(context).load(uriStr).apply(options).into(view);
    }

    public static void loadImageWithDrawable(Context context, String uriStr, ImageView view, int drawableId) {
        ImageRequestOptions options = new ImageRequestOptions()
                .placeholder(context.getResources().getDrawable(drawableId))
                .error(context.getResources().getDrawable(drawableId))

                .diskCacheStrategy(CacheStrategy.NONE);
        // Caching is off here too. The same drawableId is shown while the image loads and again if
        // loading fails.
        Glide.with(context).load(uriStr).skipMemoryCache(true).apply(options).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {

        // Only this overload falls back to the application context when context is null. The other
        // methods call context.getResources() directly and need a non-null context.
        if (context == null) context = AppContextHolder.getContext();

        ImageRequestOptions options = new ImageRequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))

                .centerCrop()
                .diskCacheStrategy(CacheStrategy.ALL);

        Glide.with(context).load(resId).apply(options).into(view);
    }

    public static void loadBlurImage(Context context, String uriStr, ImageView view) {

        ImageRequestOptions backgroundOption = new ImageRequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image));

        // The blur runs as a bitmap transformation, and the disk cache strategy applies to the
        // blurred result.
        ImageRequestOptions options = ImageRequestOptions.bitmapTransform(new GlideBlurTransformation(context))
                .diskCacheStrategy(CacheStrategy.ALL);

        Glide.with(context).load(uriStr).apply(options).into(view);
    }

    public static void loadBlurImage(Context context, int resId, ImageView view) {

        ImageRequestOptions backgroundOption = new ImageRequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image));

        ImageRequestOptions options = ImageRequestOptions.bitmapTransform(new GlideBlurTransformation(context))
                .diskCacheStrategy(CacheStrategy.ALL);

        Glide.with(context).load(resId).apply(options).into(view);
    }
}
