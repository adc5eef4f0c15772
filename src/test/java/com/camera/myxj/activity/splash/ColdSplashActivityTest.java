/*
 * Covers the cold start. The splash asks for the agreement by starting AgreementActivity for a
 * result, and the agreement screen's button decides the answer. The result is handed back to the
 * splash, and the looper runs 20 s of virtual time so the splash's delayed steps complete.
 * Accepting stores have_agreement in MmkvStore and leads home, while refusing leaves the splash
 * open. Leaving the splash early means home never opens. A second application start re-runs SDK
 * setup on the data the first start kept.
 */
package com.camera.myxj.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.car.AdEventReadySteps;

import com.camera.myxj.HomeActivity;
import com.camera.myxj.activity.AgreementActivity;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/** The app's start: the application from the manifest, the splash, the agreement gate. */
@RunWith(RobolectricTestRunner.class)
public class ColdSplashActivityTest {

    /** Starts the splash; on a fresh start it asks for the agreement, whose button is then tapped. */
    private static Activity startAndAnswer(int button) {
        Activity splash = Robolectric.buildActivity(ColdSplashActivity.class).setup().get();
        // On a fresh store the splash must have started the agreement for a result; if it did not,
        // this line throws.
        Intent asked = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(AgreementActivity.class.getName(), asked.getComponent().getClassName());
        // The agreement screen is built from the same intent the splash sent, so it sees the same
        // extras.
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, asked).setup().get();
        agreement.findViewById(button).performClick();
        assertTrue(agreement.isFinishing());
        // Returns the agreement's result code to the splash with no data, as the framework would
        // on finish.
        shadowOf(splash).receiveResult(asked, shadowOf(agreement).getResultCode(), null);
        // Advances the virtual clock by 20 s so that every delayed post on the splash runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return splash;
    }

    /** The splash has finished, and the last screen started is home. */
    private static void assertWentHome(Activity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksTheAgreementThenGoesHome() {
        Activity splash = startAndAnswer(R.id.btn_accept);
        // Accepting must store have_agreement as true.
        assertTrue(MmkvStore.getBoolean("have_agreement", false));
        assertWentHome(splash);
    }

    @Test
    public void refusingLeavesTheSplashWaiting() {
        Activity splash = startAndAnswer(R.id.btn_refuse);
        // Refusing leaves have_agreement unset and the splash still running.
        assertFalse(MmkvStore.getBoolean("have_agreement", false));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashMidRunOpensNoHome() {
        // With the agreement already stored, the splash skips the prompt and goes straight into
        // its timed run.
        MmkvStore.putBoolean("have_agreement", true);
        ActivityController<ColdSplashActivity> controller = Robolectric.buildActivity(ColdSplashActivity.class).setup();
        // Half a second into the run the user backs out and the splash is destroyed. A further 20
        // s of idling then starts nothing, so the pending move home ends with the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void secondStartInitsAdAndEventSidesThenGoesHome() throws Exception {
        BackendServer server = BackendServer.start();
        assertWentHome(startAndAnswer(R.id.btn_accept));
        // The recorded steps are cleared so that only the second start's steps are counted.
        AdEventReadySteps.getInstance().steps.clear();
        // the second start: the application starts again on the data the first one kept
        RuntimeEnvironment.getApplication().onCreate();
        // The analytics app key must be set again by the second onCreate.
        assertEquals("YOUR_APP_ID", UMConfigure.appKey);
        // the event SDK ran its init listener, which it does only once its checks passed
        assertEquals(3, AdEventReadySteps.getInstance().steps.size());
        Activity splash = Robolectric.buildActivity(ColdSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertWentHome(splash);
        server.stop();
    }
}
