/*
 * Checks under Robolectric that ProxyUtils.isProxyEnabled reports a proxy only once both the
 * http.proxyHost and http.proxyPort system properties are set, after checking that the app's
 * string resources resolve.
 */
package com.mirenor.mclibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.siji.camer.sc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyUtilsTest {

    @After
    public void clearProxy() {
        // System properties last for the whole JVM, so both are cleared after each test to keep a
        // proxy set here out of later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void proxyCountsOnlyWithHostAndPort() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("相机", context.getString(R.string.app_name));
        assertFalse(ProxyUtils.isProxyEnabled(context));
        System.setProperty("http.proxyHost", "127.0.0.1");
        assertFalse(ProxyUtils.isProxyEnabled(context));
        System.setProperty("http.proxyPort", "8888");
        assertTrue(ProxyUtils.isProxyEnabled(context));
    }
}
