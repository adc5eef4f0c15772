package android.support.v4.car;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes a video file's first video track onto a Surface at its own pace, looping if asked, and
 * tells a TextureVideoPlayer.FrameListener of each frame, an error or the end. Stops when its
 * thread is interrupted.
 */
public class VideoFrameOutputTask implements Runnable {

    private final String source;
    private volatile boolean loop;
    private volatile boolean paused;
    private Surface surface;
    private TextureVideoPlayer.FrameListener listener;
    private int width;
    private int height;
    private int rotation;

    public VideoFrameOutputTask(String source) {
        this.source = source;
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

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(source);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat track = extractor.getTrackFormat(i);
                if (track.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = track;
                }
            }
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, surface, null, 0);
            codec.start();
            decode(extractor, codec);
            if (listener != null) listener.onComplete();
        } catch (Exception e) {
            if (listener != null && !(e instanceof InterruptedException)) listener.onError(e);
        } finally {
            if (codec != null) codec.release();
            extractor.release();
        }
    }

    private void decode(MediaExtractor extractor, MediaCodec codec) throws InterruptedException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long startMs = System.currentTimeMillis();
        boolean inputDone = false;
        while (!Thread.currentThread().isInterrupted()) {
            synchronized (this) {
                while (paused) wait();
            }
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out < 0) continue;
            long waitMs = info.presentationTimeUs / 1000 - (System.currentTimeMillis() - startMs);
            if (waitMs > 0) Thread.sleep(waitMs);
            codec.releaseOutputBuffer(out, true);
            if (listener != null) listener.onFrame(null, info.size, (int) (info.presentationTimeUs / 1000), 0);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                if (!loop) return;
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                codec.flush();
                inputDone = false;
                startMs = System.currentTimeMillis();
            }
        }
    }
}
