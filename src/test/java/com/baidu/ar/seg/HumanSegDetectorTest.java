package com.baidu.ar.seg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.mdl.MdlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class HumanSegDetectorTest {

    /** An 8 x 8 BGR frame: a bright person on the left half, a dark room on the right. */
    private static FramePixels frame(boolean frontCamera) {
        // BGR uses three bytes per pixel, so i / 3 is the pixel index and % 8 its column.
        ByteBuffer pixels = ByteBuffer.allocate(8 * 8 * 3);
        for (int i = 0; i < 8 * 8 * 3; i++) {
            pixels.put(i, (byte) (i / 3 % 8 < 4 ? 200 : 10));
        }
        return new FramePixels(pixels, 8, 8, 1L, frontCamera, FramePixels.SegOrientation.ROTATE_0);
    }

    private static int at(SegResult result, int x) {
        // Reads only the first row of the mask.
        return result.getResult().getMaskData()[x] & 0xFF;
    }

    @Test
    public void maskComesFromFrameMirroredForFrontCamera() {
        HumanSegDetector detector = new HumanSegDetector();
        detector.setRotation(-90);
        // Not set up: nothing writes the 192 x 192 mask.
        assertArrayEquals(new byte[192 * 192], detector.onFrame(frame(false)).getResult().getMaskData());

        MdlConfig config = new MdlConfig();
        config.modelPaths = new String[]{"human"};
        // Data type 2 selects the model with 192 x 192 masks.
        config.dataTypes.put("ability_image_segmentation", 2);
        detector.setup(config);
        SegResult result = detector.onFrame(frame(false));
        assertEquals(255, at(result, 0));
        assertEquals(0, at(result, 191));
        // The front camera mirrors the mask, so columns 0 and 191 swap values.
        result = detector.onFrame(frame(true));
        assertEquals(0, at(result, 0));
        assertEquals(255, at(result, 191));

        // Any other data type is the float model, with 160 x 160 masks.
        config.dataTypes.clear();
        detector.setup(config);
        assertEquals(160, detector.onFrame(frame(false)).getResult().getWidth());
    }
}
