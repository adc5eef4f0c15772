package com.camera.myxj.ar.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.v4.car.TextureVideoPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

/** Shows a recorded video: a TextureView that TextureVideoPlayer plays into. */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * One player per view; it plays into this view's texture.
     */
    private final TextureVideoPlayer player = new TextureVideoPlayer();

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.start();
    }

    public void release() {
        player.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player draws only once it has this texture; no texture reaches it before this call.
        player.setSurfaceTexture(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released with the surface. Returning true lets the TextureView release the
        // SurfaceTexture itself.
        player.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
