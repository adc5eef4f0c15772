/*
 * Callback through which callers customise a picture selection config, given a context and a code.
 */
package android.support.v4.car;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface PictureConfigListener {
    /**
     * 自定义图片选择配置
     */
    void onPictureConfig(Context context, PictureSelectionConfig selectionConfig, int code);
}
