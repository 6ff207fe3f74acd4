/* Stand-in for the sticker library com.xiaopo.flying.sticker, which is not served here: a small working replacement. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A touched sticker is selected (outlined) and dragged; with
 * the default icons the selected one has a delete handle (top left) and a zoom handle (bottom
 * right). Locked, it takes no touches and shows no selection.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private enum Action { NONE, DRAG, ZOOM }

    private static final long DOUBLE_TAP_MILLIS = 300;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zoomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private boolean showIcons;
    private Action action = Action.NONE;
    private boolean moved;
    private float downX, downY;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
        deletePaint.setColor(Color.RED);
        zoomPaint.setColor(Color.BLUE);
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Constrained, a dragged sticker's centre stays inside the view. */
    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    /**
     * Only a delete handle and a zoom handle are drawn here. The library's default icons also
     * include a flip handle, so this stub never calls onStickerFlipped.
     */
    public void configDefaultIcons() {
        showIcons = true;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker centred in the view, scaled down to half the view where it is larger, and selects it. */
    public StickerView addSticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        // Before the view is laid out, the sticker is added unscaled at the origin. The library
        // instead posts the add until the view has been laid out.
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        return this;
    }

    /** Puts the given sticker in the place of the selected one, where the selected one stood. */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        if (sticker != currentSticker) {
            sticker.getMatrix().set(currentSticker.getMatrix());
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (sticker == currentSticker) {
            currentSticker = null;
        }
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        if (showIcons) {
            canvas.drawCircle(c[0], c[1], iconRadius, deletePaint);
            canvas.drawCircle(c[6], c[7], iconRadius, zoomPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onIcon(event, 0) || onIcon(event, 6) || findSticker(event.getX(), event.getY()) != null);
    }

    private boolean onIcon(MotionEvent event, int corner) {
        if (!showIcons || currentSticker == null) {
            return false;
        }
        float[] c = currentSticker.getMappedCorners();
        return Math.hypot(event.getX() - c[corner], event.getY() - c[corner + 1]) <= iconRadius * 1.5f;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                action = Action.NONE;
                return true;
            default:
                // Pointer-down and other multi-touch events are only consumed here, while the
                // library also zooms and rotates a sticker with two fingers.
                return true;
        }
    }

    private boolean onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        if (onIcon(event, 0)) {
            remove(currentSticker);
            action = Action.NONE;
            return true;
        }
        if (onIcon(event, 6)) {
            action = Action.ZOOM;
        } else {
            currentSticker = findSticker(downX, downY);
            action = currentSticker == null ? Action.NONE : Action.DRAG;
        }
        if (currentSticker != null) {
            downMatrix.set(currentSticker.getMatrix());
        }
        invalidate();
        return action != Action.NONE;
    }

    private void onMove(MotionEvent event) {
        if (action == Action.NONE || currentSticker == null) {
            return;
        }
        float dx = event.getX() - downX, dy = event.getY() - downY;
        moved |= Math.hypot(dx, dy) > touchSlop;
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        if (action == Action.DRAG) {
            matrix.postTranslate(dx, dy);
            if (constrained) {
                RectF bound = currentSticker.getMappedBound();
                matrix.postTranslate(clamp(bound.centerX(), getWidth()) - bound.centerX(), clamp(bound.centerY(), getHeight()) - bound.centerY());
            }
        } else {
            // The zoom handle only scales around the sticker's centre; in the library the same
            // handle also rotates the sticker.
            RectF bound = currentSticker.getMappedBound();
            float cx = bound.centerX(), cy = bound.centerY();
            float before = (float) Math.hypot(downX - cx, downY - cy);
            if (before > 0) {
                float scale = (float) Math.hypot(event.getX() - cx, event.getY() - cy) / before;
                matrix.postScale(scale, scale, cx, cy);
            }
        }
        invalidate();
    }

    private static float clamp(float value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private void onUp(MotionEvent event) {
        Sticker sticker = currentSticker;
        Action done = action;
        action = Action.NONE;
        if (sticker == null || listener == null || done == Action.NONE) {
            return;
        }
        if (moved) {
            if (done == Action.DRAG) {
                listener.onStickerDragFinished(sticker);
            } else {
                listener.onStickerZoomFinished(sticker);
            }
        } else if (done == Action.DRAG) {
            listener.onStickerClicked(sticker);
            if (event.getEventTime() - lastClickTime < DOUBLE_TAP_MILLIS) {
                listener.onStickerDoubleTapped(sticker);
            }
            lastClickTime = event.getEventTime();
        }
    }
}
