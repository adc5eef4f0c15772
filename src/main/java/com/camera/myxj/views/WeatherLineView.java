/*
 * Draws one column of a temperature chart: a dot and a label for one day's high and low, plus
 * segments from the left and right edges to each dot at the neighbouring days' heights. The
 * constructors read sizes and colour from XML attributes, then build the paints from those values.
 * setTemperatures supplies the three-day arrays and the shared range and asks for a redraw. onDraw
 * maps each value to a y coordinate through valueToHeight, and onMeasure picks a default size when
 * the layout does not fix one.
 */
package com.camera.myxj.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.siji.camer.sc.R;

public class WeatherLineView extends View {

    /**
     * Given in dp; loadAttributes overwrites it with pixels, taken from the attribute or from
     * converting this default.
     */
    private int textSize = 16;

    /**
     * loadAttributes overwrites this, falling back to white when the attribute is absent, so this
     * black default never reaches the paint.
     */
    private int textColor = Color.BLACK;

    /**
     * Like textSize, this and the next two fields start in dp and hold pixels once loadAttributes
     * has run.
     */
    private int lineWidth = 1;

    private int circleRadius = 4;

    private int padding = 4;

    private TextPaint textPaint;
    private Paint highPaint;
    private Paint lowPaint;

    private Paint highLinePaint;

    private Paint lowLinePaint;

    /**
     * Captured once in initPaints; bottom minus top gives the label height used by measuring,
     * point placement and label placement.
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * Shared scale for the values; onDraw draws nothing while the two are equal.
     */
    private int maxValue, minValue;

    /**
     * onDraw reads indices 0, 1 and 2 of each array, with index 1 being this day.
     */
    private int[] highTemps;
    private int[] lowTemps;

    public WeatherLineView(Context context) {
        this(context, null);
    }

    public WeatherLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before initPaints, which copies textSize, textColor and lineWidth into the
        // paints and derives fontMetrics from the text size.
        loadAttributes(context, attrs, defStyleAttr);

        initPaints();

    }

    private void initPaints() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        fontMetrics = textPaint.getFontMetrics();

        // Fill paints draw the dots and round-joined stroke paints draw the segments; highs and
        // lows each use their own colour resource.
        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setStyle(Paint.Style.FILL);
        highPaint.setColor(getResources().getColor(R.color.temperature_high));

        lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowPaint.setStyle(Paint.Style.FILL);
        lowPaint.setColor(getResources().getColor(R.color.temperature_low));

        highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setStrokeWidth(lineWidth);
        highLinePaint.setColor(getResources().getColor(R.color.temperature_high));
        highLinePaint.setStrokeJoin(Paint.Join.ROUND);

        lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStrokeWidth(lineWidth);
        lowLinePaint.setColor(getResources().getColor(R.color.temperature_low));
        lowLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is skipped until both arrays and a range (bounds that differ) are set.
        if (highTemps != null
                && lowTemps != null
                && maxValue != minValue) {

            int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

            // The band bottom sits one label height plus padding above the view's bottom, leaving
            // room for the low label, while valueToHeight's band is shorter by that amount again,
            // leaving equal room on top. Example: height 300, label height 20, padding 8 give
            // maxHeight 272 and band 244, so the maximum lands at y 28 and the minimum at y 272.
            int maxHeight = getHeight() - textHeight - padding;

            int y1 = valueToHeight(highTemps[1]);
            // Subtracting from maxHeight flips the axis so warmer values sit higher on screen.
            y1 = maxHeight - y1;

            float centerX = getWidth() / 2.0F;

            canvas.drawCircle(centerX, y1, circleRadius, highPaint);

            String text = highTemps[1] + "°";

            float textWidth = textPaint.measureText(text);

            // The high label is placed above its point, in the space kept above the highest value,
            // with its bottom edge one padding above the circle.
            canvas.drawText(text, (int) (canvas.getWidth() / 2.0F - textWidth / 2.0F), (int) (y1 - fontMetrics.bottom) - padding, textPaint);

            // a neighbouring value of 100 means there is no segment to draw on that side
            if (highTemps[0] != 100) {
                int y0 = valueToHeight(highTemps[0]);
                y0 = maxHeight - y0;

                canvas.drawLine(0, y0, getWidth() / 2.0F, y1, highLinePaint);
            }

            if (highTemps[2] != 100) {
                int y2 = valueToHeight(highTemps[2]);
                y2 = maxHeight - y2;

                canvas.drawLine(getWidth() / 2.0F, y1, getWidth(), y2, highLinePaint);
            }

            // From here y2 holds the low point, and both low-side neighbours use y0.
            int y2 = valueToHeight(lowTemps[1]);
            y2 = maxHeight - y2;

            canvas.drawCircle(getWidth() / 2, y2, circleRadius, lowPaint);

            text = lowTemps[1] + "°";
            textWidth = textPaint.measureText(text);
            // The low label is placed below its point: subtracting the negative top metric shifts
            // the baseline down by the text's ascent.
            canvas.drawText(text, (int) (canvas.getWidth() / 2.0F - textWidth / 2.0F), (int) (y2 - fontMetrics.top) + padding, textPaint);

            if (lowTemps[0] != 100) {
                int y0 = valueToHeight(lowTemps[0]);
                y0 = maxHeight - y0;

                canvas.drawLine(0, y0, getWidth() / 2.0F, y2, lowLinePaint);
            }

            if (lowTemps[2] != 100) {
                int y0 = valueToHeight(lowTemps[2]);
                y0 = maxHeight - y0;

                canvas.drawLine(getWidth() / 2.0F, y2, getWidth(), y0, lowLinePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Type 0 selects the width rule in measureDimension and 1 the height rule.
        int width = measureDimension(widthMode, widthSize, 0);
        int height = measureDimension(heightMode, heightSize, 1);

        setMeasuredDimension(width, height);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.camera.myxj.R.styleable.WeatherLineView, defStyleAttr, 0);
        // getDimension returns a float that is truncated to whole pixels.
        textSize = (int) ta.getDimension(com.camera.myxj.R.styleable.WeatherLineView_textSize, dpToPx(context, textSize));
        textColor = ta.getColor(com.camera.myxj.R.styleable.WeatherLineView_textColor, Color.parseColor("#ffffff"));
        lineWidth = (int) ta.getDimension(com.camera.myxj.R.styleable.WeatherLineView_lineWidth, dpToPx(context, lineWidth));
        circleRadius = (int) ta.getDimension(com.camera.myxj.R.styleable.WeatherLineView_pointRadius, dpToPx(context, circleRadius));
        padding = (int) ta.getDimension(com.camera.myxj.R.styleable.WeatherLineView_linePadding, dpToPx(context, padding));
        // The TypedArray goes back to the system pool and must not be read after this.
        ta.recycle();
    }

    private int measureDimension(int mode, int size, int type) {
        int result = 0;
        // Unless the parent fixes the size, the width asks for 100 dp plus horizontal padding, and
        // the height for two label heights, 80 dp, vertical padding and two padding gaps; AT_MOST
        // caps the request at the offered size. Example: label height 20, padding 8, density 2 and
        // no view padding give 40 + 160 + 16 = 216 px.
        if (mode != MeasureSpec.EXACTLY) {
            if (type == 0) {
                int width = dpToPx(getContext(), 100);
                result = (width + getPaddingLeft() + getPaddingRight());
            } else {
                // fontMetrics is set during construction, so it is present by the time measuring
                // runs.
                int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
                result = textHeight * 2 + dpToPx(getContext(), 80) + getPaddingTop() + getPaddingBottom();
                result = padding * 2 + result;
            }
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }

    private int valueToHeight(int value) {
        int delta = maxValue - minValue;

        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // Two label heights and two paddings stay out of the band, one pair above the highest
        // point and one below the lowest.
        int maxHeight = getHeight() - textHeight * 2 - padding * 2;

        // Linear map of a temperature onto the usable height. Example: min 10, max 30, usable
        // height 200 gives value 20 -> 100. onDraw draws only when the bounds differ.
        return (value - minValue) * maxHeight / delta;
    }

    /**
     * Sets this day's high and low temperatures, each as {previous day, this day, next day} with
     * 100 where there is no neighbour, and the range shared by the days drawn side by side.
     */
    public void setTemperatures(int[] highTemps, int[] lowTemps, int minValue, int maxValue) {
        // Only the array references are stored, so later changes to their contents show up at the
        // next draw. invalidate requests that draw without a new measure, since the measured size
        // does not depend on the values.
        this.highTemps = highTemps;
        this.lowTemps = lowTemps;
        this.minValue = minValue;
        this.maxValue = maxValue;
        invalidate();
    }


    public static int dpToPx(Context context, float dpValue) {
        // Uses the display density and truncates toward zero; at density 1.5, 1 dp gives 1 px and
        // 4 dp gives 6.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

}
