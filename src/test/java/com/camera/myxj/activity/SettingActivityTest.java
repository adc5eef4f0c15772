/*
 * Drives the settings screen and the screens it opens under Robolectric, checking titles, texts,
 * navigation, feedback submission and the back buttons. Each test starts from a fresh
 * SettingActivity after the static click time is zeroed. tap waits out the fast-click window,
 * clicks, and returns the intent the settings screen started. open checks that intent's target and
 * builds the real activity from it. sendFeedback wraps the submit click in a running BackendServer
 * and pumps the main looper until the feedback screen finishes or about a second passes.
 */
package com.camera.myxj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirenor.mclibrary.basic.BaseActivity;
import com.siji.camer.sc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.AppEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Rebuilt before every test; tap reads the intents this activity starts through its shadow.
     */
    private SettingActivity settings;

    @Before
    public void openSettings() {
        // The fast-click time is static, so an earlier test's tap would count.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // setup() takes the activity through create, start and resume, so its views and list are
        // laid out before findViewById is used.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a view once the fast-click window of any earlier tap has passed. */
    private Intent tap(View view) throws InterruptedException {
        // Half a second lets the wall clock move past the fast-click window of the previous tap;
        // without it a second tap in the same test could be dropped and nothing would start.
        Thread.sleep(500);
        view.performClick();
        // Null if the click started no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View feedbackRow() {
        // Position 0 of the settings list is the feedback row; the child view exists only because
        // setup() measured and laid out the list.
        return ((RecyclerView) settings.findViewById(R.id.recycler_setting)).getChildAt(0);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the tap started a different screen, before anything is built from the
        // intent and its extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTitleVersionAndFeedbackRow() {
        assertEquals("设置", text(settings, R.id.tv_title_bar));
        assertEquals("V1.0.0", text(settings, R.id.tv_version_name));
        assertEquals("意见反馈", ((TextView) feedbackRow().findViewById(R.id.tv_setting_name)).getText().toString());
    }

    @Test
    public void eachAgreementLinkOpensItsOwnText() throws InterruptedException {
        AgreementDetailsActivity agreement = open(AgreementDetailsActivity.class, tap(settings.findViewById(R.id.tv_user_privacy)));
        AgreementDetailsActivity privacy = open(AgreementDetailsActivity.class, tap(settings.findViewById(R.id.tv_user_yinsi)));
        // Both links open the same activity class, so only the intent's extras can select the text
        // and title; the differing titles show each link sent its own.
        assertEquals(settings.getString(R.string.agreement_text), text(agreement, R.id.tv_content));
        assertEquals(settings.getString(R.string.privacy_text), text(privacy, R.id.tv_content));
        assertNotEquals(text(agreement, R.id.tv_title_bar), text(privacy, R.id.tv_title_bar));
    }

    @Test
    public void feedbackRowOpensFeedback() throws InterruptedException {
        FeedbackActivity feedback = open(FeedbackActivity.class, tap(feedbackRow()));
        assertEquals("意见反馈", text(feedback, R.id.tv_title_bar));
    }

    @Test
    public void aboutInTheTitleBarOpensAbout() throws InterruptedException {
        AboutActivity about = open(AboutActivity.class, tap(settings.findViewById(R.id.public_bar_text)));
        assertEquals(settings.getString(R.string.app_name) + "\nV1.0.0", text(about, R.id.tv_content));
    }

    /** Opens feedback from its row, types the text, submits it with the stand-in up and waits for the answer. */
    private FeedbackActivity sendFeedback(String content) throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, tap(feedbackRow()));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(content);
        BackendServer server = BackendServer.start();
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // Up to 40 rounds of 25 ms, about one second, for the reply; each round drains the main
        // looper so the response callback can run and finish the screen. The loop stops early once
        // the screen finishes, so a submit that never finishes it waits the full second.
        for (int i = 0; i < 40 && !feedback.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server runs only for this one submit.
        server.stop();
        return feedback;
    }

    @Test
    public void feedbackSentReachesTheServerAndClosesTheScreen() throws Exception {
        FeedbackActivity feedback = sendFeedback("拍照按钮再大一点");
        assertTrue(feedback.isFinishing());
        // Read from the end, because the list keeps entries from earlier submits.
        assertEquals("拍照按钮再大一点", AppEndpoints.FEEDBACK.get(AppEndpoints.FEEDBACK.size() - 1));
        assertTrue(ShadowToast.showedCustomToast("提交成功", R.id.tv_toast));
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        // Counted before the submit, so the equality below shows that whitespace-only text adds no
        // entry, whatever was sent before.
        int sent = AppEndpoints.FEEDBACK.size();
        FeedbackActivity feedback = sendFeedback("  ");
        assertFalse(feedback.isFinishing());
        assertEquals(sent, AppEndpoints.FEEDBACK.size());
        assertTrue(ShadowToast.showedCustomToast("请输入反馈内容", R.id.tv_toast));
    }

    @Test
    public void backClosesEachScreenAndAFastSecondTapOpensNothing() throws InterruptedException {
        // The first tap waits out the click window and starts the privacy screen; the click right
        // after falls inside the window, so no second intent is queued.
        Intent details = tap(settings.findViewById(R.id.tv_user_yinsi));
        settings.findViewById(R.id.tv_user_yinsi).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        // AboutActivity is built without an intent because only its back button is checked here.
        Activity[] screens = {open(AgreementDetailsActivity.class, details),
                open(FeedbackActivity.class, tap(feedbackRow())),
                Robolectric.buildActivity(AboutActivity.class).setup().get(), settings};
        for (Activity screen : screens) {
            screen.findViewById(R.id.im_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
