/*
 * Wraps Glide so a caller can load an image URL string or a resource id into an ImageView with one
 * static call. Each method builds RequestOptions for its placeholder, error image and caching,
 * then starts the request with Glide.with(context).load(...).into(view). The methods share no
 * state. The blur variants also add a GlideBlurTransformation to the loaded bitmap.
 */
package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.app.AppHolder;
import com.mirenor.mclibrary.views.GlideBlurTransformation;

public class ImageLoader {

    public static void loadImage(Context context, String uriStr, ImageView view) {

        // Turning off both the memory cache and the disk cache means the image is fetched again on
        // every call, so content that changes under the same URI is never served stale.
        Glide.with(context).load(uriStr).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    public static void loadImageWithDefault(Context context, String uriStr, ImageView view) {
        // The same default drawable shows while the image loads and replaces it on failure, and
        // ALL keeps images on disk for reuse.
        RequestOptions options = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(uriStr).apply(options).into(view);
    }

    public static void loadImageWithDrawable(Context context, String uriStr, ImageView view, int drawableId) {
        RequestOptions options = new RequestOptions()
                .placeholder(context.getResources().getDrawable(drawableId))
                .error(context.getResources().getDrawable(drawableId))

                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // The caller's drawableId serves as both the placeholder and the error image, with no
        // caching at either level.
        Glide.with(context).load(uriStr).skipMemoryCache(true).apply(options).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {

        // Only this overload falls back to the app-wide context when passed null, since
        // getResources and Glide.with both need one.
        if (context == null) context = AppHolder.getContext();

        RequestOptions options = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))

                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(resId).apply(options).into(view);
    }

    public static void loadBlurImage(Context context, String uriStr, ImageView view) {

        RequestOptions backgroundOption = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image));

        RequestOptions options = RequestOptions.bitmapTransform(new GlideBlurTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Applying backgroundOption first and then options merges them, so the placeholders stay
        // and the blur and disk caching are added.
        Glide.with(context).load(uriStr).apply(backgroundOption).apply(options).into(view);
    }

    public static void loadBlurImage(Context context, int resId, ImageView view) {

        RequestOptions backgroundOption = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image));

        RequestOptions options = RequestOptions.bitmapTransform(new GlideBlurTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(resId).apply(backgroundOption).apply(options).into(view);
    }
}
