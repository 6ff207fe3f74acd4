/* Stand-in for the sticker library com.xiaopo.flying.sticker, which is not served here: a small working replacement. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** A drawable with a text over it, the text fitted into the drawable between a least and a largest size. */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSizePixels;
    private float minTextSizePixels;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        this.context = context;
        maxTextSizePixels = spToPx(32);
        minTextSizePixels = spToPx(6);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSizePixels);
        // Without a drawable of its own a text sticker is a clear box of 300 x 100 dp.
        float density = context.getResources().getDisplayMetrics().density;
        ColorDrawable clear = new ColorDrawable(Color.TRANSPARENT);
        clear.setBounds(0, 0, Math.round(300 * density), Math.round(100 * density));
        setDrawable(clear);
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textRect.set(drawable.getBounds());
        staticLayout = null;
        return this;
    }

    @Override
    public int getWidth() {
        return drawable.getBounds().width();
    }

    @Override
    public int getHeight() {
        return drawable.getBounds().height();
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        staticLayout = null;
        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        staticLayout = null;
        return this;
    }

    public TextSticker setMaxTextSize(float sp) {
        maxTextSizePixels = spToPx(sp);
        return this;
    }

    public TextSticker setMinTextSize(float sp) {
        minTextSizePixels = spToPx(sp);
        return this;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /** Takes the largest text size, from the largest down to the least, whose lines fit the drawable. */
    public TextSticker resizeText() {
        float size = maxTextSizePixels;
        textPaint.setTextSize(size);
        // Unlike the library's TextSticker, which steps down 2 px at a time and checks only the
        // text's height, this stub steps down by a twentieth of the current size (at least 1 px).
        // It also requires the longest word to fit the width. For example, from 96 px the next
        // sizes tried are 91.2 and then 86.64, and it never goes below the least size.
        while (size > minTextSizePixels && !fits()) {
            size = Math.max(minTextSizePixels, size - Math.max(1, size / 20));
            textPaint.setTextSize(size);
        }
        staticLayout = null;
        return this;
    }

    private boolean fits() {
        return layout().getHeight() <= textRect.height() && textPaint.measureText(longestWord()) <= textRect.width();
    }

    private String longestWord() {
        String longest = "";
        for (String word : text.split("\\s+")) {
            if (word.length() > longest.length()) {
                longest = word;
            }
        }
        return longest;
    }

    private StaticLayout layout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, Math.max(1, textRect.width()))
                .setAlignment(alignment).build();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        if (staticLayout == null) {
            staticLayout = layout();
        }
        canvas.translate(textRect.left, textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
