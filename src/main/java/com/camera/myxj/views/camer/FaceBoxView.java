/*
 * Draws outlined boxes with numeric labels on top of whatever sits beneath this view. A caller
 * passes parallel lists of rectangles and ids to setFaces, which stores them and asks for a
 * redraw. onDraw then strokes each rectangle in a colour chosen by its index. It writes the
 * matching id in brackets, starting at the box's horizontal midpoint with its baseline on the
 * bottom edge.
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
public class FaceBoxView extends View {
    private Size mPreviewSize = new Size(1080, 1920);
    private Size surfaceSize = new Size(1280, 720);

    /**
     * Each array is read as left, top, right, bottom at indexes 0 to 3. setFaces stores the
     * caller's list itself, so later changes to that list appear on the next draw.
     */
    private ArrayList<float[]> faceRects = new ArrayList<>();
    /**
     * Holds the id for the rectangle at the same index in faceRects.
     */
    private ArrayList<Integer> faceIds;
    private Paint paint;


    public FaceBoxView(Context context) {
        this(context, null);
    }

    public FaceBoxView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FaceBoxView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        faceIds = new ArrayList<>();
        initPaint();

    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    /**
     * Stroke style draws outlines only, so the area inside each box stays visible. The colour set
     * here is overwritten for every face in onDraw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.rgb(0, 255, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faceRects != null && faceRects.size() > 0) {
            // If the two lists differ in size, nothing is drawn at all. This avoids pairing a
            // rectangle with the wrong id or reading past the end of the id list.
            if (faceIds != null && faceIds.size() == faceRects.size()) {
                for (int i = 0; i < faceRects.size(); i++) {
                    // Colour shifts from green toward red per face index: i=0 gives (0,255,0), i=1
                    // gives (64,191,0), i=2 gives (128,127,0); from i=4 on it stays red.
                    paint.setColor(Color.rgb(Math.min(64 * i, 255), Math.max(255 - 64 * i, 0), 0));
                    canvas.drawRect(faceRects.get(i)[0], faceRects.get(i)[1], faceRects.get(i)[2], faceRects.get(i)[3], paint);
                    // The paint still uses stroke style, so the label is drawn as outlined text in
                    // the same colour as its box.
                    paint.setTextSize(50);
                    // Example: the rectangle (100, 200, 300, 400) with id 7 draws "[7]" starting
                    // at x=200, with its baseline at y=400.
                    canvas.drawText("[" + String.valueOf(faceIds.get(i)) + "]", (faceRects.get(i)[0] + faceRects.get(i)[2]) / 2.0f, faceRects.get(i)[3], paint);
                }
            }
        }
    }



    /**
     * Sets the faces to draw: each rectangle as left, top, right, bottom in view coordinates, and
     * the id labelling the rectangle at the same index.
     */
    public void setFaces(ArrayList<float[]> faceRects, ArrayList<Integer> faceIds) {
        this.faceRects = faceRects;
        this.faceIds = faceIds;
        invalidate();
    }

    public void setPreviewSize(Size size){

    }
    public void setSurfaceSize(Size size){

    }
}
