/*
 * Checks the two face overlay views by drawing each at 200 by 200 into a bitmap and reading single
 * pixels. The box view gets rectangles with face ids and should stroke each box in its own colour,
 * drawing nothing when there are fewer ids than rectangles. The point view's group list and group
 * count are set by reflection, and its points should change colour per band with nothing drawn
 * between them.
 */
package com.camera.myxj.views.camer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

// Nothing in the app hands FacePointView its points yet, so its test fills the list it draws.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceOverlayViewsTest {

    @Test
    public void boxesAreDrawnPerFaceOnlyWhenEachHasAnId() {
        FaceBoxView view = new FaceBoxView(RuntimeEnvironment.getApplication());
        ArrayList<float[]> rects = new ArrayList<>(Arrays.asList(new float[]{10, 10, 60, 60}, new float[]{80, 20, 150, 90}));
        view.setFaces(rects, new ArrayList<>(Arrays.asList(1, 2)));
        Bitmap bitmap = draw(view);
        // (10, 35) lies on the first box's left edge and (80, 50) on the second's, and each is
        // expected in a different colour.
        assertEquals(Color.rgb(0, 255, 0), bitmap.getPixel(10, 35));
        assertEquals(Color.rgb(64, 191, 0), bitmap.getPixel(80, 50));

        view.setFaces(rects, new ArrayList<>(Arrays.asList(1)));
        // Two rectangles with only one id leave even the first box undrawn.
        assertEquals(Color.TRANSPARENT, draw(view).getPixel(10, 35));
    }

    @Test
    public void pointGroupsChangeColourPerBand() {
        FacePointView view = new FacePointView(RuntimeEnvironment.getApplication());
        ArrayList<float[]> groups = ReflectionHelpers.getField(view, "pointGroups");
        groups.addAll(Arrays.asList(new float[]{20, 20}, new float[]{40, 20}, new float[]{20, 60}, new float[]{40, 60, 60, 60}));
        // With a count of 2, the test expects the point in the second group to be red and those in
        // the third and fourth groups, (20, 60) and (60, 60), to be in another colour.
        ReflectionHelpers.setField(view, "pointGroupCount", 2);
        Bitmap bitmap = draw(view);
        assertEquals(Color.RED, bitmap.getPixel(40, 20));
        assertEquals(Color.rgb(191, 64, 0), bitmap.getPixel(20, 60));
        assertEquals(Color.rgb(191, 64, 0), bitmap.getPixel(60, 60));
        // (30, 40) lies between the points, so nothing is expected there.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(30, 40));
    }

    private static Bitmap draw(View view) {
        // Exact 200-pixel specs and a matching layout give the view its full size before drawing;
        // a fresh ARGB bitmap starts transparent, so any pixel left undrawn reads as TRANSPARENT.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
