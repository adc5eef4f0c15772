/*
 * Plays the first video track of a file through MediaCodec on whichever thread calls run. run
 * opens the extractor and decoder with the surface set beforehand; decode feeds samples in and
 * takes frames out, sleeping so each frame comes out at its presentation time measured from the
 * start. Pause, resume, loop and the listener may be changed from other threads, while width,
 * height and progress are written by the decoding thread for others to read. The codec and
 * extractor are released however playback ends.
 */
package android.support.v4.car;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of a file onto a surface at its own pace, on the thread that runs it,
 * reporting each frame, the end and any error to a listener. Interrupting the thread stops it.
 */
public class VideoFrameOutputTask implements Runnable {
    /**
     * Ten milliseconds: the longest each dequeue call waits for a buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private final String source;
    /**
     * The decode loop waits on this monitor while paused, and resume wakes it.
     */
    private final Object pauseLock = new Object();
    private volatile boolean loop;
    private volatile boolean paused;
    private volatile TextureVideoPlayer.FrameListener listener;
    /**
     * Must be set before run starts: configure takes it, and output buffers are rendered only when
     * it is non-null.
     */
    private Surface surface;
    private volatile int width;
    private volatile int height;
    private volatile float progress;

    public VideoFrameOutputTask(String source) {
        this.source = source;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(source);
            MediaFormat format = selectVideoTrack(extractor);
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // Without a duration key, progress stays at 0.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // With a surface, the decoder renders frames to it; with null, frames stay in the
            // output buffers only.
            codec.configure(format, surface, null, 0);
            codec.start();
            decode(extractor, codec, durationUs);
        } catch (Exception e) {
            // This also catches a file with no video track and an InterruptedException from a
            // sleep or wait, which reach the listener as errors.
            TextureVideoPlayer.FrameListener frameListener = listener;
            if (frameListener != null) frameListener.onError(e);
        } finally {
            if (codec != null) codec.release();
            extractor.release();
        }
    }

    private void decode(MediaExtractor extractor, MediaCodec codec, long durationUs) throws InterruptedException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long startMs = System.currentTimeMillis();
        // An interrupt seen here ends the loop quietly; one that arrives during a sleep or wait
        // ends it through run's catch.
        while (!Thread.currentThread().isInterrupted()) {
            // Checked once per pass, so a pause() takes effect only after the frame in hand is
            // finished.
            synchronized (pauseLock) {
                while (paused) pauseLock.wait();
            }
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    // readSampleData returns -1 after the last sample, which queues an empty
                    // buffer flagged end of stream.
                    inputDone = size < 0;
                    codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
            }
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Negative results (try again later, format or buffer changes) are all skipped.
            if (out < 0) continue;
            // Frames are shown at their presentation time.
            long waitMs = startMs + info.presentationTimeUs / 1000 - System.currentTimeMillis();
            // For example, a frame at 2,000,000 µs seen 1,500 ms after the start waits 500 ms;
            // late frames are not waited for.
            if (waitMs > 0) Thread.sleep(waitMs);
            TextureVideoPlayer.FrameListener frameListener = listener;
            if (frameListener != null && info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(out);
                byte[] frame = null;
                // With a surface the output buffer may be null; the listener then gets a null
                // frame but still the size, time and offset.
                if (buffer != null) {
                    frame = new byte[info.size];
                    // Copies info.size bytes starting at info.offset into a new array that the
                    // listener may keep.
                    buffer.position(info.offset);
                    buffer.get(frame);
                }
                frameListener.onFrame(frame, info.size, (int) (info.presentationTimeUs / 1000), info.offset);
            }
            // For example, 5 s into a 20 s video gives 0.25; the value is capped at 1.
            if (durationUs > 0) progress = Math.min(1f, info.presentationTimeUs / (float) durationUs);
            // true renders the frame to the surface as the buffer is given back.
            codec.releaseOutputBuffer(out, surface != null);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (!loop) {
                    if (frameListener != null) frameListener.onComplete();
                    return;
                }
                // Looping restarts from the first sync frame; flush drops queued buffers, and the
                // clock restarts so timing begins again.
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                codec.flush();
                inputDone = false;
                startMs = System.currentTimeMillis();
            }
        }
    }

    /**
     * Selects the first track whose mime type starts with "video/" and returns its format.
     */
    private static MediaFormat selectVideoTrack(MediaExtractor extractor) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("no video track");
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setListener(TextureVideoPlayer.FrameListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The part of the video played so far, 0 to 1.
     */
    public float getProgress() {
        return progress;
    }
}
