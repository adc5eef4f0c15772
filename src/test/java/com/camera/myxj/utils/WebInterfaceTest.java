/*
 * Calls the page-facing playSound and pauseSound methods and checks that each shows the text it
 * was given as the latest toast.
 */
package com.camera.myxj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {

    @Test
    public void pageCallsShowTheirTextAsAToast() {
        WebInterface web = new WebInterface(RuntimeEnvironment.getApplication());
        web.playSound("play");
        assertEquals("play", ShadowToast.getTextOfLatestToast());
        web.pauseSound("pause");
        assertEquals("pause", ShadowToast.getTextOfLatestToast());
    }
}
