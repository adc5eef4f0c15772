package android.support.v4.car;

/**
 * The 4x4 matrices TextureDrawer draws with (position matrix, texture matrix), by where the
 * texture comes from: a camera stream and the screen copy need none, a bitmap uploaded to a 2D
 * texture has its rows top-down and is flipped.
 */
public class TextureType {

    public static final float[] DEFAULT = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    /**
     * The same array as DEFAULT, not a copy: changing one changes both.
     */
    public static final float[] EXTERNAL_OES = DEFAULT;

    /**
     * Negating y flips the picture vertically, mapping y 1 to -1.
     */
    public static final float[] TEXTURE_2D = {
            1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
}
