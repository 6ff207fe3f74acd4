/*
 * Places an ImageView for a PDF element in the page view's parent, sized and positioned by mapping
 * the element's page-point rect through viewMatrix. Construction registers the element with the
 * document and the overlay with the page, so the page can reposition it on resize and the save
 * task finds it. Dragging converts screen movement to points through pageMatrix and shifts the
 * rect. Gaining focus marks the overlay as the page's last focused one.
 */
package viewer;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import elements.PdfElement;

/** Shows an element over its page; dragging it moves the element. */
public class ElementOverlay implements View.OnTouchListener, View.OnFocusChangeListener {
    public final PageView pageView;
    public final PdfElement element;
    public final ImageView elementView;
    private float lastX, lastY;

    public ElementOverlay(Context context, PageView pageView, PdfElement element) {
        this.pageView = pageView;
        this.element = element;
        element.page = pageView.page;
        // The contains check stops a reattached element from being listed, and drawn on save,
        // twice.
        if (!pageView.document.elements.contains(element)) pageView.document.elements.add(element);
        elementView = new ImageView(context);
        elementView.setImageBitmap(element.bitmap);
        elementView.setScaleType(ImageView.ScaleType.FIT_XY);
        elementView.setBackgroundColor(0x332196F3);
        elementView.setFocusable(true);
        elementView.setFocusableInTouchMode(true);
        elementView.setOnTouchListener(this);
        elementView.setOnFocusChangeListener(this);
        pageView.overlays.add(this);
        ((ViewGroup) pageView.getParent()).addView(elementView);
        update();
    }

    void update() {
        RectF r = new RectF(element.rect);
        pageView.viewMatrix.mapRect(r);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(r.width()), Math.round(r.height()));
        lp.leftMargin = Math.round(r.left);
        lp.topMargin = Math.round(r.top);
        elementView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            v.requestFocus();
            // Stops ancestors such as the pager from taking over the drag.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view moves while dragging; for example,
            // a 30-pixel move at scale 1.5 becomes 20 points.
            float[] d = {event.getRawX() - lastX, event.getRawY() - lastY};
            pageView.pageMatrix.mapVectors(d);
            element.rect.offset(d[0], d[1]);
            update();
        }
        // Updated on every event, including the press, so the first move measures from the
        // touch-down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) pageView.lastFocused = this;
    }
}
