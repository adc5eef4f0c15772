/*
 * Runs a TimerTextView inside a Robolectric activity by moving the main looper's clock forward,
 * and records each onTick text and the onFinish call to check the order and format of what the
 * timer emits.
 */
package com.mirenor.mclibrary.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTextViewTest {

    @Test
    public void countsDownEachSecondAndFinishesAtOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerTextView timer = new TimerTextView(activity, null);
        activity.setContentView(timer);
        List<String> ticks = new ArrayList<>();
        timer.setListener(new TimerTextView.TimerListener() {
            @Override public void onTick(String text) { ticks.add(text); }
            @Override public void onFinish() { ticks.add("finish"); }
        });
        timer.setTimes(3);
        timer.start();
        // idleFor runs every callback posted to the main looper that falls due within five
        // simulated seconds, which is more than a 3-second countdown needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("3", "2", "finish", "1"), ticks);
        // The same duration again, once finished, counts down again.
        ticks.clear();
        timer.setTimes(3);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("3", "2", "finish", "1"), ticks);

        ticks.clear();
        timer.setComplement(true);
        // 3665 seconds is 1 h 1 min 5 s; with complement on, each part shows as two digits, and
        // one second of looper time gives the first two ticks.
        timer.setTimes(3665);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("01:01:05", "01:01:04"), ticks);

        // Zero minutes and seconds under a running hour show as "00".
        ticks.clear();
        // Once the hour is used up the text drops its hour part, so 3599 seconds shows as 59:59.
        timer.setTimes(3600);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("01:00:00", "59:59"), ticks);
    }
}
