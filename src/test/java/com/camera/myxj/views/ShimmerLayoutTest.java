/*
 * Checks that a shimmer started before the view is laid out waits for its first draw, then sweeps
 * a translucent red disc out from the centre, and that the endless sweep stops once the view
 * leaves the window. The test pauses the choreographer and lets 100 ms of main-looper time pass so
 * the deferred start can run. It then seeks the animator set, read by reflection, to 450 ms and
 * reads the radius fields before drawing into a bitmap.
 */
package com.camera.myxj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShimmerLayoutTest {

    @Test
    public void startBeforeLayoutSweepsACircleOutFromTheCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShimmerLayout shimmer = new ShimmerLayout(activity);
        activity.setContentView(shimmer, new ViewGroup.LayoutParams(300, 200));
        // not laid out yet: the start waits for the first draw; frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        shimmer.startShimmerAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // seek to mid-sweep
        ((AnimatorSet) ReflectionHelpers.getField(shimmer, "animatorSet")).setCurrentPlayTime(450);

        // At 450 ms the radius is expected to be 85, half of the expected maximum of 170.
        assertEquals(170, (int) ReflectionHelpers.getField(shimmer, "maxRadius"));
        int radius = ReflectionHelpers.getField(shimmer, "currentRadius");
        assertEquals(85, radius);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shimmer.draw(new Canvas(bitmap));
        int centre = bitmap.getPixel(150, 100);
        assertEquals(79, Color.alpha(centre));
        assertEquals(255, Color.red(centre));
        // The pixel three inside the edge, at x 232, is still painted, while the pixel three
        // outside it, at x 238, is left fully transparent.
        assertTrue(Color.alpha(bitmap.getPixel(150 + radius - 3, 100)) > 0);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150 + radius + 3, 100));

        // off the window (the screen closed) the endless sweep stops
        AnimatorSet sweep = ReflectionHelpers.getField(shimmer, "animatorSet");
        assertTrue(sweep.isStarted());
        // Replacing the content view detaches the shimmer from the window, and the test expects
        // that to end the started animator set.
        activity.setContentView(new View(activity));
        assertFalse(sweep.isStarted());
    }
}
