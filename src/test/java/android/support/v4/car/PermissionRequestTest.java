package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Tests ManageExternalStorageRequest as one link of a permission chain whose next link is a stub
 * that records in fellBack whether control was passed on. When MANAGE_EXTERNAL_STORAGE is not
 * among the requested permissions, or the app-op already allows it, the request passes control on
 * without asking. Otherwise it calls the forward-to-settings callback, not the explain-reason one,
 * and requestPermissions then starts the system screen for all-files access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {
    private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit creates a new test instance for each test, so fellBack starts as false every time.
     */
    private final boolean[] fellBack = {false};

    @Before
    public void addExternalStorage() {
        ShadowEnvironment.addExternalDir("external");
    }

    private void allFilesAccess(int mode) {
        // The app-op is set for this app's own uid and package name; MODE_ALLOWED counts as
        // already granted, and MODE_IGNORED as not granted.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    private ManageExternalStorageRequest request(PermissionBuilder builder) {
        ManageExternalStorageRequest request = new ManageExternalStorageRequest(builder);
        // The next link only records that it was reached and asks for nothing.
        request.setNext(new PermissionRequestBase(builder) {
            @Override
            public void request() {
                fellBack[0] = true;
            }

            @Override
            public void requestPermissions(List<String> permissions) {
            }
        });
        return request;
    }

    @Test
    public void fallsBackWhenAllFilesAccessIsNotAsked() {
        request(new PermissionBuilder(activity, Collections.singleton("android.permission.CAMERA"))).request();
        assertTrue(fellBack[0]);
    }

    @Test
    public void fallsBackWhenAlreadyStorageManager() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        PermissionBuilder builder = new PermissionBuilder(activity, Collections.singleton(MANAGE));
        builder.setForwardToSettingsCallback((a, permissions, manageStorage) -> {
            // Reaching the settings callback here fails the test, because the permission is
            // already allowed.
            throw new AssertionError("asked");
        });
        request(builder).request();
        assertTrue(fellBack[0]);
    }

    @Test
    public void asksThroughSettingsCallbackThenOpensAllFilesAccess() {
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        PermissionBuilder builder = new PermissionBuilder(activity, Collections.singleton(MANAGE));
        List<?>[] asked = new List<?>[1];
        builder.setExplainReasonCallback((a, permissions) -> {
            throw new AssertionError("settings callback comes first");
        });
        builder.setForwardToSettingsCallback((a, permissions, manageStorage) -> asked[0] = permissions);
        ManageExternalStorageRequest request = request(builder);
        request.request();
        assertEquals(Collections.singletonList(MANAGE), asked[0]);
        assertFalse(fellBack[0]);

        // This call stands for the user going on from the settings callback, and it must start an
        // activity with the all-files-access action.
        request.requestPermissions(Collections.singletonList(MANAGE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, intent.getAction());
    }
}
