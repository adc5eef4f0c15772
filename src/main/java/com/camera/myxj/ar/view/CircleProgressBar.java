/*
 * Draws a progress ring centred in the view: a background circle, and over it a clockwise arc that
 * starts at the top and sweeps progress / maxProgress of 360 degrees. The constructor first reads
 * radius, ring width, range, starting progress and both colours from XML attributes, then builds
 * the two paints from those values. onSizeChanged computes the centre and the arc bounds that
 * onDraw uses. The arc paint carries either a solid colour (setProgressColor) or a sweep gradient
 * (setColors), and whichever was set last wins. A stored gradient is rebuilt around the new centre
 * on each size change.
 */
package com.camera.myxj.ar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.camera.myxj.R;

public class CircleProgressBar extends View {
    private Paint backgroundPaint;
    private Paint progressPaint;

    private float strokeWidth;

    private int backgroundColor;
    private int progressColor;
    //进度条包裹的圆圈半径
    private float radius;
    //进度条的最大进度，使用者可自行设置进度最大值
    private float maxProgress;
    //当前进度
    private float progress;

    private int centerX;
    private int centerY;

    /**
     * Square of side 2 × radius around the view centre, used as the oval for drawArc; it is built
     * in onSizeChanged.
     */
    private RectF arcBounds;
    // The gradient colours last set, so the gradient can be centred again on a size change
    private int[] gradientColors;


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initPaints();
    }

    /**
     * 进度画笔的颜色在多出使用，所以进行了统一的设置
     */
    private void initProgressPaint() {
        // reset clears any shader or colour left by an earlier setColors or setProgressColor call,
        // so the stroke settings below must be applied again after it.
        progressPaint.reset();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //背景画笔无需重置
        backgroundPaint = new Paint();
        //抗锯齿
        backgroundPaint.setAntiAlias(true);
        //画笔类型为空心
        backgroundPaint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        backgroundPaint.setStrokeWidth(strokeWidth);
        //画笔颜色
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint();
        initProgressPaint();
        progressPaint.setColor(progressColor);

        //触发onDraw
        invalidate();
    }

    /**
     * 读取用户自定义属性
     */
    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        // Attributes missing from XML fall back to the defaults passed below; the dimension
        // defaults are raw pixels, 40 for the radius and 10 for the ring width.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        radius = attributes.getDimension(R.styleable.CircleProgressBar_radius, 40);
        strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_ringWidth, 10);
        maxProgress = attributes.getFloat(R.styleable.CircleProgressBar_maxProgress, 100);
        progress = attributes.getFloat(R.styleable.CircleProgressBar_progress, 0);
        backgroundColor = attributes.getColor(R.styleable.CircleProgressBar_ringColor, Color.TRANSPARENT);
        progressColor = attributes.getColor(R.styleable.CircleProgressBar_progressColor, Color.RED);

        // Recycle only after every value has been read, since the TypedArray cannot be used
        // afterwards.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is stroked, so it shows as a ring strokeWidth wide centred on radius; with
        // the default transparent colour only the progress arc is visible.
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        if (progress > 0) {
            // Starts at -90 degrees, which is 12 o'clock, and runs clockwise. For example,
            // progress 25 of 100 gives 25 / 100 × 360 = 90 degrees, ending at 3 o'clock; 1d forces
            // double arithmetic.
            canvas.drawArc(arcBounds, -90, (float) (progress * 1d / maxProgress * 360), false, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division, so an odd width of 301 gives centre 150.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Re-centres a gradient set earlier; otherwise it would stay centred on the old
        // coordinates.
        if (gradientColors != null) setColors(gradientColors);
    }

    public void setColors(int[] colors) {
        gradientColors = colors;
        //渐变起点旋转到顶部
        SweepGradient sweepGradient=new SweepGradient(centerX,centerY,colors,null);
        Matrix matrix = new Matrix();
        // A SweepGradient begins at 3 o'clock; rotating it -90 degrees about the centre puts the
        // first colour at the arc's start at the top.
        matrix.setRotate(-90,centerX,centerY);
        sweepGradient.setLocalMatrix(matrix);
        // The paint is reset before the shader is attached, so no solid colour or older shader
        // survives.
        initProgressPaint();
        progressPaint.setShader(sweepGradient);
        //刷新页面
        postInvalidate();

    }

    /**
     * 设置进度最大值，默认是100，使用者可根据实际情况自行进行设置
     *
     * @param maxProgress >=0的浮点值
     */
    public void setMaxProgress(float maxProgress) {
        // A negative value is ignored and the previous maximum is kept; zero is accepted.
        if (maxProgress < 0) {
            return;
        }

        this.maxProgress = maxProgress;

        postInvalidate();
    }

    /**
     * 设置进度，进度范围在0到自定义的maxProgress之间
     *
     * @param progress:浮点类型
     */
    public void setProgress(float progress) {
        // Clamped against the current maximum. With max 100, an input of -5 stores 0 and 130
        // stores 100, so set the maximum before the progress.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }

        postInvalidate();
    }

    /**
     * 设置进度条进度颜色
     *
     * @param color color of progress
     */
    public void setProgressColor(@ColorInt int color) {
        this.progressColor = color;
        // Clearing the saved gradient stops onSizeChanged from putting the gradient back over this
        // solid colour.
        gradientColors = null;

        initProgressPaint();
        progressPaint.setColor(color);

        postInvalidate();
    }
}
