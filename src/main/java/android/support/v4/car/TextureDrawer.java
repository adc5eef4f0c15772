/*
 * Draws one texture as a quad filling the viewport, using a small shader program built in the
 * constructor, so the drawer must be made and used on a thread with a current GL context. The
 * constructor picks the 2D or the external OES fragment shader and links it, and setSize fixes the
 * viewport. draw binds the target framebuffer, loads the position and texture matrices, draws a
 * four-vertex triangle strip, then unbinds again.
 */
package android.support.v4.car;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture (2D, or a camera's external OES one) over the whole viewport, into a framebuffer
 * or, with framebuffer 0, onto the screen.
 */
public class TextureDrawer {

    /**
     * The position matrix moves the quad's corners; the texture matrix transforms the texture
     * coordinates, and only their xy is passed on.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\nuniform mat4 uTex;\nattribute vec4 aPos;\nattribute vec4 aCoord;\n"
                    + "varying vec2 vCoord;\nvoid main() {\n  gl_Position = uMvp * aPos;\n"
                    + "  vCoord = (uTex * aCoord).xy;\n}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\nvarying vec2 vCoord;\nuniform sampler2D uTexture;\n"
                    + "void main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    /**
     * External OES textures need this extension and a samplerExternalOES sampler.
     */
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vCoord;\n"
                    + "uniform samplerExternalOES uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
    /**
     * Clip-space corners as x,y pairs in strip order (bottom-left, bottom-right, top-left,
     * top-right), covering the whole viewport.
     */
    private static final float[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Texture coordinates paired one to one with QUAD's corners, so (0,0) lands at the
     * bottom-left.
     */
    private static final float[] COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private final int textureTarget;
    private final int program;
    /**
     * glVertexAttribPointer reads these client arrays directly, so they are direct buffers in
     * native byte order.
     */
    private final FloatBuffer quad = toBuffer(QUAD);
    private final FloatBuffer coords = toBuffer(COORDS);
    /**
     * Zero until setSize is called; while either value is zero, draw keeps whatever viewport is
     * already set.
     */
    private int width;
    private int height;

    /**
     * @param textureTarget GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES, what draw binds
     * @param mode          1 samples a 2D texture, 0 an external OES one
     */
    public TextureDrawer(int textureTarget, int mode) {
        this.textureTarget = textureTarget;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        // Any mode other than 1 selects the OES shader, so mode has to match textureTarget.
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, mode == 1 ? FRAGMENT_2D : FRAGMENT_OES));
        GLES20.glLinkProgram(program);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param mvpMatrix     position matrix (a TextureType)
     * @param textureMatrix texture-coordinate matrix, null for none
     * @param textureId     the texture to draw
     * @param framebuffer   where to draw; 0 is the screen
     */
    public void draw(float[] mvpMatrix, float[] textureMatrix, int textureId, int framebuffer) {
        // Framebuffer 0 is the window's default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        if (width > 0 && height > 0) {
            GLES20.glViewport(0, 0, width, height);
        }
        GLES20.glUseProgram(program);
        // Uniform and attribute locations are looked up again on every draw.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false,
                textureMatrix != null ? textureMatrix : TextureType.DEFAULT, 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        GLES20.glEnableVertexAttribArray(pos);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Any target other than external OES is bound as GL_TEXTURE_2D.
        GLES20.glBindTexture(textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? textureTarget : GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, the unit made active above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(textureTarget, 0);
        // Restores framebuffer 0, so later GL calls do not draw into the caller's framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float; the position is reset to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
