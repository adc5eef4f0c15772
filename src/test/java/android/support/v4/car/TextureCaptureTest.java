/*
 * Robolectric test that a TextureCapture, given a size and asked to capture, writes exactly one
 * picture into the given folder with that width and height.
 */
package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextureCaptureTest {

    /** GL does not run here (its calls do nothing): the frame read at the set size is saved as a picture. */
    @Test
    public void capturesTheFrameIntoAPictureInTheFolder() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "captures");
        TextureCapture capture = new TextureCapture();
        // The decoded picture is checked against the size set here: 8 wide and 4 high.
        capture.setSize(8, 4);
        assertTrue(capture.captureTexture(context, dir.getPath(), 1));
        capture.release();
        // The folder is expected to hold exactly one file, and its name is not checked.
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(8, picture.getWidth());
        assertEquals(4, picture.getHeight());
    }
}
