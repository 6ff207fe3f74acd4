/*
 * Draws a hue-by-brightness colour field in the top 80% of its height and a swatch of the current
 * colour below it. Touches are clamped into the field and turned into an HSV colour at full
 * saturation. setColor stores that colour and redraws, so the swatch follows the finger. getColor
 * returns the last colour picked or set.
 */
package com.dravito.digitalsignature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field of ColorPickerDialog: hue runs left to right, brightness top to bottom; a touch
 * picks the colour under it, shown in the strip along the bottom.
 */
public class ColorPicker extends View {
    /**
     * Red sits at both ends so the horizontal gradient covers the full 360-degree hue circle; the
     * null positions in onDraw spread the seven stops evenly.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint();
    private int color;

    public ColorPicker(Context context) {
        super(context);
        // 240 dp converted to pixels, for example 720 px at density 3.
        setMinimumHeight((int) (240 * getResources().getDisplayMetrics().density));
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    private float fieldHeight() {
        return getHeight() * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = fieldHeight();
        // The shaders are rebuilt on each draw because the width and height they span can change
        // between draws.
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // Darkens downward: the transparent top leaves full brightness and the black bottom gives
        // brightness 0, the same value the touch handler computes from y.
        paint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        // Clears the shader so the swatch below is filled with the plain colour.
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawRect(0, h, w, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        float y = Math.max(0, Math.min(event.getY(), fieldHeight()));
        // Example: on a field 300 wide and 200 tall, a touch at x 150, y 50 gives hue 180 and
        // value 0.75, which is cyan at three-quarters brightness.
        setColor(Color.HSVToColor(new float[]{360f * x / getWidth(), 1f, 1f - y / fieldHeight()}));
        // Consumes every event of the gesture, so dragging keeps updating the colour.
        return true;
    }
}
