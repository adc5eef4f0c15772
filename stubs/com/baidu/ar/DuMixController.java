package com.baidu.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.ar.arrender.IGLRenderer;
import com.baidu.ar.arrender.Texture;
import com.baidu.ar.filter.FilterParam;
import com.baidu.ar.photo.PhotoCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu AR SDK's engine controller (a renderer and camera device, not rebuilt
 * here). It renders no scene: its camera "sees" the image file named by the system property
 * {@code ar.camera.input}, and a picture taken is that image written as a JPEG to the given path.
 */
public class DuMixController {

    public static final String CAMERA_INPUT = "ar.camera.input";

    private static DuMixController instance;

    private final DefaultParams params;
    private DuMixStateListener stateListener;
    private DuMixCallback callback;
    private DuMixInput input;
    private DuMixOutput output;
    private String filterCase;
    private final Map<FilterParam, Object> filters = new HashMap<>();
    private final List<String> mdlModelPaths = new ArrayList<>();
    private int deviceOrientation;

    /** With texture IO there is no scene either: a frame rendered is the input texture copied into the output one. */
    private final IGLRenderer glRenderer = new IGLRenderer() {
        @Override
        public Texture createTexture(int target, int width, int height) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(target, ids[0]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
            Texture texture = new Texture();
            texture.setId(ids[0]);
            texture.setType(target);
            return texture;
        }

        @Override
        public void destroyTexture(Texture texture) {
            GLES20.glDeleteTextures(1, new int[]{texture.getId()}, 0);
        }

        @Override
        public void render() {
            if (input == null || output == null || input.inputTexture == null || output.outputTexture == null) {
                return;
            }
            int[] fbo = new int[1];
            GLES20.glGenFramebuffers(1, fbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, input.inputTexture.getId(), 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, output.outputTexture.getId());
            GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0,
                    Math.min(input.inputWidth, output.outputWidth), Math.min(input.inputHeight, output.outputHeight));
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, fbo, 0);
        }
    };

    private DuMixController(DefaultParams params) {
        this.params = params;
    }

    public static synchronized DuMixController getInstance(Context context, DefaultParams params) {
        if (instance == null) {
            instance = new DuMixController(params);
        }
        return instance;
    }

    public void setStateListener(DuMixStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Takes the input and output, hands the input texture to the state listener and reports set-up done. */
    public void setup(DuMixInput input, DuMixOutput output, DuMixCallback callback) {
        this.input = input;
        this.output = output;
        this.callback = callback;
        if (stateListener != null) {
            stateListener.onInputSurfaceTextureAttach(input.inputSurface);
        }
        callback.onSetup(true, input, output);
    }

    public void changeOutput(DuMixOutput output) {
        this.output = output;
    }

    /** Remembers the filter case path; the stand-in has no case engine to load it into. */
    public void updateFilterCase(String casePath) {
        filterCase = casePath;
    }

    /** Remembers a filter setting (a LUT file, an intensity, a contrast); the stand-in draws no filter. */
    public void updateFilter(FilterParam param, String value) {
        filters.put(param, value);
    }

    public void updateFilter(FilterParam param, float value) {
        filters.put(param, value);
    }

    public void setMdlModelPath(String modelPath) {
        mdlModelPaths.add(modelPath);
    }

    public IGLRenderer getGLRenderer() {
        return glRenderer;
    }

    /** The device's orientation in degrees (0, 90, 180, 270), for the scene's up direction. */
    public void setDeviceOrientation(int degrees) {
        deviceOrientation = degrees;
    }

    public void pauseScene() {
    }

    public void pause() {
    }

    public void resumeScene() {
    }

    public void resume() {
    }

    /** No scene here takes touches. */
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /** Writes what the camera sees (the input image) to path as a JPEG, then calls back. */
    public void takePicture(String path, PhotoCallback photoCallback) {
        String inputPath = System.getProperty(CAMERA_INPUT);
        Bitmap frame = inputPath == null ? null : BitmapFactory.decodeFile(inputPath);
        boolean written = false;
        if (frame != null) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                written = frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                written = false;
            }
            frame.recycle();
        }
        photoCallback.onPictureTake(written, path);
    }

    public void release() {
        synchronized (DuMixController.class) {
            instance = null;
        }
        if (callback != null) {
            callback.onRelease();
        }
    }
}
