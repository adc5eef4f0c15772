/*
 * Draws arrays of points with a 5-pixel paint, and changes the colour from red toward green block
 * by block through the arrays. Each block starts one step further along, moving 64 units per step.
 */
package com.camera.myxj.views.camer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class FacePointView extends View {
    private Size mPreviewSize = new Size(1080, 1920);
    private Size surfaceSize = new Size(1280, 720);
    /**
     * Each array is passed to drawPoints, which reads it as consecutive x, y pairs.
     */
    private ArrayList<float[]> pointGroups = new ArrayList<>();
    private Paint paint;
    /**
     * The number of colour blocks that onDraw splits the point arrays into.
     */
    private int pointGroupCount = 0;


    public FacePointView(Context context) {
        this(context, null);
    }

    public FacePointView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FacePointView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initPaint();
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.rgb(255, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pointGroups.size(); i++) {
            // The block size is the array count divided by pointGroupCount. Example: with 6 arrays
            // and a count of 3, the block size is 2. Index 0 uses (255,0,0), index 2 uses
            // (191,64,0), and index 4 uses (127,128,0).
            if (i % (pointGroups.size() / pointGroupCount) == 0) {
                paint.setColor(Color.rgb(255 - i / (pointGroups.size() / pointGroupCount) * 64, i / (pointGroups.size() / pointGroupCount) * 64, 0));
            }
            canvas.drawPoints(pointGroups.get(i), paint);
        }
    }

    public void setPreviewSize(Size size) {

    }

    public void setSurfaceSize(Size size) {

    }
}
