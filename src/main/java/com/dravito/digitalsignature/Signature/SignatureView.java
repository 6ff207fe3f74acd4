/*
 * Records finger strokes while editable and redraws them all on each draw. strokes and paints are
 * parallel lists: stroke s is drawn with paint s. Each paint is built on ACTION_DOWN from the
 * colour and width current then, so later changes affect only new strokes. On ACTION_UP inside a
 * FreeHandActivity, it enables that activity's clear view and, when present, its save item. clear
 * empties both lists together; getBoundingBox reads the points to find the drawn area.
 */
package com.dravito.digitalsignature.Signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravito.digitalsignature.R;

import java.util.ArrayList;

/**
 * FreeHandActivity's ink view. Each stroke is a list of x, y pairs, drawn with the colour and
 * width set when it began. A finished stroke enables the screen's Save item and Clear button.
 */
public class SignatureView extends View {
    /**
     * Each inner list alternates x then y in view pixels. The list is public, and its entries must
     * line up by index with paints, which onDraw reads with the same index.
     */
    public ArrayList<ArrayList<Float>> strokes = new ArrayList<>();
    public int strokeColor = Color.BLACK;
    private float strokeWidth = 5f;
    /**
     * When false, onTouchEvent refuses touches, so they pass to the views beneath.
     */
    private boolean editable = true;
    private final ArrayList<Paint> paints = new ArrayList<>();
    /**
     * The stroke being drawn; null between an ACTION_UP and the next ACTION_DOWN.
     */
    private ArrayList<Float> current;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void clear() {
        strokes.clear();
        paints.clear();
        // current is reset too, so a move arriving after clear without a new down is ignored.
        current = null;
        invalidate();
    }

    /** The smallest rectangle holding every point; empty when there are no strokes. */
    public RectF getBoundingBox() {
        RectF box = null;
        for (ArrayList<Float> stroke : strokes) {
            // Steps through x, y pairs; a trailing odd value would be skipped.
            for (int i = 0; i + 1 < stroke.size(); i += 2) {
                float x = stroke.get(i), y = stroke.get(i + 1);
                if (box == null) box = new RectF(x, y, x, y);
                else box.union(x, y);
            }
        }
        // Example: points (10,20) and (40,5) give left 10, top 5, right 40, bottom 20. With no
        // points, the result has zero width and height.
        return box == null ? new RectF() : box;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event declines the whole gesture, so no moves follow.
        if (!editable) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paints.add(paint);
            current = new ArrayList<>();
            strokes.add(current);
        } else if (current == null || (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        current.add(event.getX());
        current.add(event.getY());
        // The up point is stored before the stroke closes, so a tap leaves a stroke with a single
        // point.
        if (action == MotionEvent.ACTION_UP) {
            current = null;
            strokeFinished();
        }
        invalidate();
        return true;
    }

    /**
     * Acts only when the view's context is a FreeHandActivity; in any other host the controls are
     * left alone.
     */
    private void strokeFinished() {
        if (!(getContext() instanceof FreeHandActivity)) return;
        FreeHandActivity activity = (FreeHandActivity) getContext();
        View clear = activity.findViewById(R.id.action_clear);
        clear.setEnabled(true);
        clear.setAlpha(1f);
        if (activity.saveMenuItem != null) {
            activity.saveMenuItem.setEnabled(true);
            activity.saveMenuItem.getIcon().setAlpha(255);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int s = 0; s < strokes.size(); s++) {
            ArrayList<Float> stroke = strokes.get(s);
            Path path = new Path();
            for (int i = 0; i + 1 < stroke.size(); i += 2) {
                // The first pair starts the path, and each later pair adds a straight segment.
                if (i == 0) path.moveTo(stroke.get(0), stroke.get(1));
                else path.lineTo(stroke.get(i), stroke.get(i + 1));
            }
            // Paths are rebuilt from the point lists on every draw.
            canvas.drawPath(path, paints.get(s));
        }
    }
}
