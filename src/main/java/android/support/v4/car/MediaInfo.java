package android.support.v4.car;

import android.media.MediaMetadataRetriever;

/**
 * 视频信息: a file's stored width and height and its rotation, read from a video's metadata; a
 * picture (which has no video track) is read from its own header and EXIF.
 */
public class MediaInfo {

    /** Rotation in degrees. */
    public static int getRotation(String path) {
        String rotation = read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation != null ? Integer.parseInt(rotation) : BitmapUtils.readOrientation(path);
    }

    /** {width, height} as stored, or null when the file is neither a video nor a picture. */
    public static int[] getSize(String path) {
        String width = read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (width == null || height == null) {
            return BitmapUtils.readSize(path);
        }
        return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
    }

    private static String read(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
