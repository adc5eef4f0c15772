package android.support.v4.car;

import android.media.MediaMetadataRetriever;

/**
 * 视频信息: a file's stored width and height and its rotation, read from a video's metadata; a
 * picture (which has no video track) is read from its own header and EXIF.
 */
public class o0qoO0OOoOOQ0oO0OQ0OO0QQ0oqO {

    /** Rotation in degrees. */
    public static int Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(String path) {
        String rotation = read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return rotation != null ? Integer.parseInt(rotation) : BitmapUtils.readOrientation(path);
    }

    /** {width, height} as stored, or null when the file is neither a video nor a picture. */
    public static int[] oQoq0000OOOOQo0QOO0OQOqOOooQq(String path) {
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
