/*
 * Draws MyShadowViewCard at 200x100 under native graphics. It checks that the shadow sizes become
 * padding, that a white rounded card fills the area inside that padding, and that the 3 px offset
 * pushes the shadow below the card.
 */
package com.camera.myxj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
public class MyShadowViewCardTest {

    @Test
    public void drawsRoundedWhiteCardInsidePaddingWithShadowBelow() {
        // The four 10 px shadow sides become the padding, and a 20 px corner radius rounds the
        // card.
        MyShadowViewCard card = new MyShadowViewCard(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shadowLeft, "10px").addAttribute(R.attr.shadowTop, "10px")
                .addAttribute(R.attr.shadowRight, "10px").addAttribute(R.attr.shadowBottom, "10px")
                .addAttribute(R.attr.shadowRound, "20px").addAttribute(R.attr.shadowOffset, "3px")
                .addAttribute(R.attr.shadowRadius, "4").addAttribute(R.attr.shadowColor, "#ff000000").build());
        card.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));

        assertEquals(10, card.getPaddingLeft());
        assertEquals(10, card.getPaddingBottom());
        // (100,50) and (100,11) lie inside the card; (11,11) falls in the rounded corner outside
        // the 20 px arc, so it is not white.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 11));
        assertNotEquals(Color.WHITE, bitmap.getPixel(11, 11));
        // the shadow falls below the card, offset down, and not above it
        assertTrue(Color.alpha(bitmap.getPixel(100, 93)) > Color.alpha(bitmap.getPixel(100, 7)));
    }
}
