/*
 * Loading indicator drawing three circles in a row that each shrink and regrow on a repeating
 * cycle. The animators write per-circle scale factors into the shared scales array and request a
 * redraw, and draw reads those factors to size each circle.
 */
package android.support.v4.car;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ThreeCirclesIndicator extends com.wang.avi.Indicator {

    /**
     * One scale per circle, all starting at full size. It is written by the animators and read in
     * draw.
     */
    private float[] scales = new float[]{1.0f, 1.0f, 1.0f};

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // The staggered start delays make the circles pulse one after another, from left to right.
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            // Each cycle goes from full size down to 30% and back to full size over 750 ms, then
            // repeats indefinitely.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only this circle's slot changes; postInvalidate asks for a redraw that picks
                    // up the new scale.
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(scaleAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // Three diameters plus two 4px gaps must fit in the shorter side. Example: at 100x100,
        // radius = (100 - 8) / 6 ≈ 15.33.
        float radius = (Math.min(getWidth(), getHeight()) - 8) / 6.0f;
        // This places the middle circle at the center. With the 100x100 example, translateX = 50 -
        // (30.67 + 4) ≈ 15.33, so the centers fall at about 15.33, 50 and 84.67. getWidth() / 2
        // uses integer division, so an odd width loses half a pixel.
        float translateX = getWidth() / 2 - (radius * 2 + 4);
        float translateY = getHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Centers are spaced one diameter plus 4px apart. Scaling happens around each circle's
            // own center, so a shrinking circle stays in place.
            canvas.translate(translateX + radius * 2 * i + 4 * i, translateY);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            // Restoring after each circle keeps the translation and scale from carrying over to
            // the next one.
            canvas.restore();
        }
    }
}
