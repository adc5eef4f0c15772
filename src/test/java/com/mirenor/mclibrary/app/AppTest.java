/*
 * Checks that the running application is an App that registers itself in AppHolder and sets up the
 * key-value store on create. It also checks that a stored value survives a second App attached to
 * the same base context.
 */
package com.mirenor.mclibrary.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.mirenor.mclibrary.utils.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void setUpRunsAndStoredValueOutlivesRestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, AppHolder.getApplication());
        MmkvStore.putBoolean("frame_flag", true);
        // The write must leave a file in the store's mmkv_2 directory.
        assertTrue(new File(app.getFilesDir(), "mmkv_2").list().length > 0);

        App restarted = new App();
        // attachBaseContext is protected, so it is called by reflection; the shared base context
        // keeps the same files directory.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        assertSame(restarted, AppHolder.getApplication());
        assertTrue(MmkvStore.getBoolean("frame_flag", false));
    }
}
