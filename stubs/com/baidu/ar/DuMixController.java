package com.baidu.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.ar.photo.PhotoCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
