package com.bumptech.glide.load.resource.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that converts Drawables to byte arrays using one of
 * several wrapped transcoders.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder;

  public DrawableBytesTranscoder(BitmapPool bitmapPool,
                                 ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
                                 ResourceTranscoder<GifDrawable, byte[]> gifBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapBytesTranscoder = bitmapBytesTranscoder;
    this.gifBytesTranscoder = gifBytesTranscoder;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();

    // BitmapDrawables are handled by wrapping their bitmap in a BitmapResource tied to the pool,
    // so the bitmap transcoder receives a Resource<Bitmap>.
    if (drawable instanceof BitmapDrawable) {
      return bitmapBytesTranscoder.transcode(BitmapResource.obtain(
          ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // GIFs reuse the incoming resource unchanged; only its type parameter is changed, which the
      // instanceof check above justifies.
      return gifBytesTranscoder.transcode(castToGifResource(toTranscode), options);
    } else {
      // We can't handle any other drawable types.
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGifResource(Resource<Drawable> resource) {
    // Java rejects a direct cast between these generic types, so it goes through the wildcard
    // type; callers must check the content first.
    return (Resource<GifDrawable>) (Resource<?>) resource;
  }
}
