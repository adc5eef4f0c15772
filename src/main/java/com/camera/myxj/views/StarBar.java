package com.camera.myxj.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A row of stars showing a mark; with integer marks on, the mark is rounded to whole stars.
 */
public class StarBar extends RatingBar {

    public StarBar(Context context, AttributeSet attrs) {
        // Small style; indicator mode means the user cannot change the mark.
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
    }

    public void setIntegerMark(boolean integerMark) {
        // Marks round to the step: 3.6 shows as 4 stars with integer marks, and as 3.6 without.
        setStepSize(integerMark ? 1f : 0.1f);
    }

    public void setStarMark(float mark) {
        setRating(mark);
    }
}
