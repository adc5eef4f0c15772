/*
 * Robolectric test of HairSegDetector's output mask. A synthetic frame, dark on the left half and
 * bright on the right, goes through onFrame. The mask bytes are checked at two thresholds passed
 * with the algorithm handle adapter, and again after release.
 */
package com.baidu.ar.seg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.baidu.ar.arplay.core.pixel.FramePixels;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.mdl.MdlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class HairSegDetectorTest {

    /** An 8 x 8 NV21 frame: brightness 100 on the left half, 200 on the right. */
    private static final FramePixels FRAME = frame();

    private static FramePixels frame() {
        // NV21 holds width*height luma bytes plus half as many chroma bytes: 64 + 32 = 96. Only
        // the luma plane is filled, and the chroma stays 0.
        ByteBuffer pixels = ByteBuffer.allocate(8 * 8 * 3 / 2);
        for (int i = 0; i < 8 * 8; i++) {
            pixels.put(i, (byte) (i % 8 < 4 ? 100 : 200));
        }
        return new FramePixels(pixels, 8, 8, 1L, false, FramePixels.SegOrientation.ROTATE_0);
    }

    private static int at(SegResult result, int x, int y) {
        // The mask is read as 128 bytes per row. The & 0xFF turns the signed byte into 0..255.
        return result.getResult().getMaskData()[y * 128 + x] & 0xFF;
    }

    @Test
    public void handleMaskIsCutAtTheMaskThreshold() {
        HairSegDetector detector = new HairSegDetector();
        MdlConfig config = new MdlConfig();
        config.modelPaths = new String[]{"hair"};
        config.useAssetDir = true;
        detector.setup(config);
        detector.setRotation(-90);
        AlgoHandleAdapter adapter = new AlgoHandleAdapter();

        // At 0.5 the top-left mask pixel stays 0 while the bottom-right one at (127, 223) is 255.
        // At 0.3 the top-left turns 255 as well, so a lower threshold lets more pixels through.
        detector.setAlgoHandleAdapter(adapter, 0.5f);
        SegResult result = detector.onFrame(FRAME);
        assertEquals(0, at(result, 0, 0));
        assertEquals(255, at(result, 127, 223));
        detector.setAlgoHandleAdapter(adapter, 0.3f);
        assertEquals(255, at(detector.onFrame(FRAME), 0, 0));

        // Released: no adapter is left, the mask stays empty.
        detector.release();
        assertArrayEquals(new byte[128 * 224], detector.onFrame(FRAME).getResult().getMaskData());
    }
}
