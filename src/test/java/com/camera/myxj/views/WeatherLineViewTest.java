/*
 * Checks that the temperature line view plots high and low values as points joined by segments,
 * each series in its own colour, and that it skips a segment whose neighbour lies outside the
 * given range. It builds the view from an attribute set and lays it out at 100 by 300. It then
 * draws into a bitmap and compares pixels against rows from the local y helper, which uses the
 * view's own font metrics read by reflection.
 */
package com.camera.myxj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.siji.camer.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherLineViewTest {

    @Test
    public void drawsHighAndLowPointsWithLinesToNeighbours() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherLineView view = new WeatherLineView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textSize, "20px").addAttribute(R.attr.linePadding, "8px")
                .addAttribute(R.attr.lineWidth, "4px").addAttribute(R.attr.pointRadius, "6px")
                .addAttribute(R.attr.textColor, "#000000").build());
        // a range that starts at zero degrees
        view.setTemperatures(new int[]{10, 15, 20}, new int[]{0, 5, 100}, 0, 20);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 300);
        Bitmap bitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        Paint.FontMetrics metrics = ReflectionHelpers.getField(view, "fontMetrics");
        // One text line is the full font height, bottom minus top; the helper reserves one line
        // above the plot and one below.
        int line = (int) (metrics.bottom - metrics.top);
        int high = context.getColor(R.color.temperature_high);
        int low = context.getColor(R.color.temperature_low);
        // 0..20 degrees span the height less two text lines and two paddings, warmer higher
        int y15 = y(15, line), y10 = y(10, line), y5 = y(5, line), y0 = y(0, line);
        // x 50 is where the test expects the middle value of each series to sit.
        assertColor(high, bitmap.getPixel(50, y15));
        // x 25 is where the test expects the segment from 10 to 15 to pass at its halfway height.
        assertColor(high, bitmap.getPixel(25, (y10 + y15) / 2));
        assertColor(low, bitmap.getPixel(50, y5));
        assertColor(low, bitmap.getPixel(25, (y0 + y5) / 2));
        // a neighbour of 100 has no segment
        for (int y = 0; y < 300; y++) {
            assertNotEquals(Color.blue(low), Color.blue(bitmap.getPixel(90, y)));
        }
    }

    /**
     * Allows each RGB channel to differ by up to 2 and reports the actual colour in hex on
     * failure; alpha is not compared.
     */
    private static void assertColor(int expected, int actual) {
        // anti-aliasing may be off by a step
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 3
                && Math.abs(Color.green(expected) - Color.green(actual)) < 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 3);
    }

    private static int y(int value, int line) {
        // Maps a degree in 0..20 to a row, where 0 gives 300 - line - 8, the plot's bottom, and 20
        // gives line + 8, its top; with a line of 30, for example, 10 gives 262 - 10 * 224 / 20 =
        // 150, using integer division.
        return 300 - line - 8 - value * (300 - line * 2 - 16) / 20;
    }
}
