package com.camera.myxj.ar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.siji.camer.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProgressBarTest {

    @Test
    public void drawsProgressArcFromTopClockwiseOverRing() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "40px").addAttribute(R.attr.ringWidth, "10px")
                .addAttribute(R.attr.maxProgress, "100").addAttribute(R.attr.progress, "25")
                .addAttribute(R.attr.progressColor, "#ff0000").addAttribute(R.attr.ringColor, "#0000ff").build());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);

        Bitmap bitmap = draw(bar);
        // a quarter: the arc runs from 12 to 3 o'clock, the rest is the ring
        assertEquals(Color.RED, bitmap.getPixel(100, 60));
        assertEquals(Color.RED, bitmap.getPixel(128, 72));
        // (100,140) at 6 o'clock and (60,100) at 9 o'clock lie outside the quarter, so they show
        // the ring colour.
        assertEquals(Color.BLUE, bitmap.getPixel(100, 140));
        assertEquals(Color.BLUE, bitmap.getPixel(60, 100));

        // progress past the maximum is held at the maximum: a full circle
        bar.setProgress(250);
        bitmap = draw(bar);
        assertEquals(Color.RED, bitmap.getPixel(100, 140));
        assertEquals(Color.RED, bitmap.getPixel(60, 100));
        // The centre stays transparent because nothing is drawn inside the ring.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 100));
    }

    @Test
    public void gradientSetBeforeLayoutIsCentredOnTheRing() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "40px").addAttribute(R.attr.ringWidth, "10px")
                .addAttribute(R.attr.progress, "100").build());
        // The colours are set before measuring and layout, while the view has no size yet.
        bar.setColors(new int[]{Color.RED, Color.BLUE});
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);

        // red at 12 o'clock turning to blue clockwise: at 9 o'clock three quarters blue
        int left = draw(bar).getPixel(60, 100);
        // Mostly blue means that blue is more than twice red; the hex value becomes the failure
        // message.
        assertTrue(Integer.toHexString(left), Color.blue(left) > 2 * Color.red(left));
    }

    /**
     * The bitmap takes the view's laid-out size, so the view must be laid out first; a zero size
     * would make createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
