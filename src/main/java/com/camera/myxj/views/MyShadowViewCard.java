/*
 * A FrameLayout that paints a white rounded rectangle with a drop shadow behind its children. The
 * constructors read corner radius, shadow color, blur, offset and per-side insets from XML
 * attributes, and apply the insets as padding so children stay inside the card. Each dispatchDraw
 * then paints the card into the padded area before drawing the children.
 */
package com.camera.myxj.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.siji.camer.sc.R;

public class MyShadowViewCard extends FrameLayout {

    private int shadowRadius;
    private int cornerRadius;
    private int shadowColor;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;
    private int shadowOffset;

    public MyShadowViewCard(Context context) {
        this(context, null);
    }

    public MyShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 5dp gives 13.75 + 0.5 = 14.25, cast to 14.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, com.camera.myxj.R.styleable.MyShadowViewCard);

        cornerRadius = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowRound, 0);
        shadowColor = attr.getColor(com.camera.myxj.R.styleable.MyShadowViewCard_shadowColor, getResources().getColor(R.color.tt_full_screen_skip_bg));
        attr.getColor(com.camera.myxj.R.styleable.MyShadowViewCard_shadowCardColor, getResources().getColor(R.color.tt_full_screen_skip_bg));

        // The four side insets default to 5dp each and serve both as the card's margin for the
        // shadow and as the layout padding.
        paddingTop = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowTop, dpToPx(getContext(), 5));
        paddingRight = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowRight, dpToPx(getContext(), 5));
        paddingLeft = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowLeft, dpToPx(getContext(), 5));
        paddingBottom = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowBottom, dpToPx(getContext(), 5));
        attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowSpread, dpToPx(getContext(), 0));
        shadowOffset = attr.getDimensionPixelSize(com.camera.myxj.R.styleable.MyShadowViewCard_shadowOffset, dpToPx(getContext(), 1));
        // Read as a plain integer, not a dimension, so the blur radius is passed to setShadowLayer
        // in raw pixels.
        shadowRadius = attr.getInteger(com.camera.myxj.R.styleable.MyShadowViewCard_shadowRadius, 10);

        attr.recycle();
        // Padding here keeps child views inside the same rectangle the card is painted in.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // The shadow layer on a drawn shape is rendered by the software pipeline, so the view uses
        // a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The card is drawn before super.dispatchDraw so the children appear on top of it; the
        // shadow falls shadowOffset pixels right and down.
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
        // With a 300x200 view and 14px insets the card spans 14,14 to 286,186.
        RectF rect = new RectF(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
        //矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, p);
        canvas.save();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
