/*
 * Feeds the shadow ConnectivityManager a connected, a disconnected and a missing active network.
 * It checks that NetworkUtils reports a connection only for the connected one and returns false
 * for a null context.
 */
package com.camera.myxj.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void connectedOnlyWithAConnectedActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network counts as connected.
        assertTrue(NetworkUtils.isNetworkConnected(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The same network in the disconnected state does not.
        assertFalse(NetworkUtils.isNetworkConnected(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        // No active network at all gives false rather than an exception.
        assertFalse(NetworkUtils.isNetworkConnected(context));
        // A null context gives false without throwing.
        assertFalse(NetworkUtils.isNetworkConnected(null));
    }
}
