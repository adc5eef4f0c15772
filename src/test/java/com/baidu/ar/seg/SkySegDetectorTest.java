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
public class SkySegDetectorTest {

    /** An 8 x 8 NV21 frame: bright sky above, dark ground below. */
    private static FramePixels frame(boolean frontCamera) {
        ByteBuffer pixels = ByteBuffer.allocate(8 * 8 * 3 / 2);
        // The first 8 * 4 luma bytes are the top four rows. Everything else stays 0, so it is
        // dark.
        for (int i = 0; i < 8 * 4; i++) {
            pixels.put(i, (byte) 220);
        }
        return new FramePixels(pixels, 8, 8, 1L, frontCamera, FramePixels.SegOrientation.ROTATE_0);
    }

    private static int at(SegResult result, int x, int y) {
        SegMask mask = result.getResult();
        // The row stride is the mask width, 160 here.
        return mask.getMaskData()[y * mask.getWidth() + x] & 0xFF;
    }

    @Test
    public void maskFollowsFrameRotationAndCamera() {
        SkySegDetector detector = new SkySegDetector();
        MdlConfig config = new MdlConfig();
        config.modelPaths = new String[]{"sky"};
        // setup returns 0 when it succeeds.
        assertEquals(0, detector.setup(config));

        // Upright, back camera: the frame is turned a quarter clockwise, the sky lands on the right.
        SegResult result = detector.onFrame(frame(false));
        assertEquals(255, at(result, 159, 0));
        assertEquals(0, at(result, 0, 0));
        // Upright, front camera: three quarters, the sky lands on the left.
        result = detector.onFrame(frame(true));
        assertEquals(255, at(result, 0, 0));
        assertEquals(0, at(result, 159, 0));
        // At 90 degrees, front camera: not turned, the sky stays on top.
        detector.setRotation(90);
        result = detector.onFrame(frame(true));
        assertEquals(255, at(result, 0, 0));
        // At 90 degrees the dark bottom-left corner reads 0.
        assertEquals(0, at(result, 0, 159));

        detector.release();
        // After release the mask is all zeros, 160 * 160 bytes.
        assertArrayEquals(new byte[160 * 160], detector.onFrame(frame(true)).getResult().getMaskData());
    }
}
