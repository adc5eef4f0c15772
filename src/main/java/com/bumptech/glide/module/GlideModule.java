package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Hooks for configuring Glide and registering custom components.
 */
@Deprecated
public interface GlideModule {
  /**
   * Options are set on the builder here; components are added through registerComponents.
   */
  void applyOptions(Context context, GlideBuilder builder);
  void registerComponents(Context context, Glide glide, Registry registry);
}
