/*
 * Wraps a VideoFrameOutputTask that decodes a video source onto a Surface made from the given
 * SurfaceTexture, running it on its own thread. The setters keep values in fields so that start
 * can apply them to a new decoder; looping and the listener also go straight to a running decoder.
 * The state field controls when start and pause take effect.
 */
package android.support.v4.car;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Plays a video source onto a {@link SurfaceTexture} on a worker thread.
 */
public class TextureVideoPlayer {

    // -1: not started, 1: playing, 2: paused
    private int state = -1;

    /**
     * Null before start and after release; the query methods return defaults while it is null.
     */
    private VideoFrameOutputTask decoder = null;
    private Thread workerThread;

    private SurfaceTexture surfaceTexture;

    private String source;
    private boolean looping;
    private FrameListener listener;

    public void pause() {
        if (state == 1) {
            if (decoder != null) decoder.pause();
            // Pausing only works from state 1, and state 2 keeps start blocked until release.
            state = 2;
        }
    }

    public void release() {
        if (decoder != null) {
            decoder.resume();
            decoder =  null;
        } if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        // Resetting to -1 lets start build a new decoder and thread.
        state = -1;
    }

    public void start() {
        if (state != -1) {
            return;
        }

        // The source and texture are read only here, so they must be set before start.
        decoder = new VideoFrameOutputTask(source);
        decoder.setLoop(looping);
        decoder.setSurface(new Surface(surfaceTexture));
        // Passes the stored listener to the new decoder.
        setListener(listener);
        workerThread = new Thread(decoder);
        workerThread.start();
        state = 1;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
    }

    public void setLooping(boolean newLooping) {
        looping = newLooping;
        if (decoder != null) {
            decoder.setLoop(looping);
        }
    }

    public void setListener(FrameListener newListener) {
        this.listener = newListener;
        if (decoder != null) decoder.setListener(newListener);
    }

    public void getVideoSize(int[] dimensions) {
        // Leaves the array unchanged when there is no decoder; otherwise it needs at least two
        // slots.
        if (decoder == null) return;
        dimensions[0] = decoder.getWidth();
        dimensions[1] = decoder.getHeight();
    }

    public  float getProgress() {
        // -1 means there is no decoder, either before start or after release.
        if (decoder == null) return -1;
        return decoder.getProgress();
    }

    public interface  FrameListener {

        void onFrame(byte[] frame, int size, int position, int scanLineOffset);
        void onError(Throwable error);
        void onComplete();
    }
}
