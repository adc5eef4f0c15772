/*
 * Uses the shared ClickFilter instance to show that a second click right after the first is
 * rejected. A click 550 ms later, past the half-second window, is accepted.
 */
package com.camera.myxj.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickFilterTest {

    @Test
    public void aClickWithinHalfASecondIsRejected() throws InterruptedException {
        ClickFilter filter = ClickFilter.getInstance();
        assertTrue(filter.isValidClick());
        assertFalse(filter.isValidClick());
        Thread.sleep(550);
        assertTrue(filter.isValidClick());
    }
}
