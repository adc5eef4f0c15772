package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base module whose component registration does nothing by default.
 */
public abstract class DefaultGlideModule {
  /**
   * Does nothing unless overridden; this class has no applyOptions and does not implement
   * GlideModule.
   */
  public void registerComponents(
      Context context, Glide glide, Registry registry) {
    // override this method to register your own components with the Registry
  }
}
