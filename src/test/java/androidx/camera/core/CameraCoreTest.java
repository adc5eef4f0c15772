/*
 * Checks that SingleCloseWrapper passes only the first of repeated close calls to the wrapped
 * closeable.
 */
package androidx.camera.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CameraCoreTest {

    @Test
    public void singleCloseWrapperClosesUnderlyingOnce() {
        final int[] closes = {0};
        SingleCloseWrapper wrapper = new SingleCloseWrapper(() -> closes[0]++);
        wrapper.close();
        wrapper.close();
        assertEquals(1, closes[0]);
    }
}
