/*
 * A ViewPager for document pages. Once a gesture uses more than one finger, it stops taking touch
 * events for paging and leaves them to child views. Paging is allowed again at the next touch
 * down.
 */
package com.dravito.digitalsignature.Document;

import pager.PageChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PDSViewPager extends ViewPager {
    public Context context = null;
    public boolean swipeEnabled = true;

    public PDSViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // This resets on each touch down; without it, one pinch would block swiping for good.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.swipeEnabled = true;
        }
        // A multi-touch gesture disables paging until the next touch down
        if (motionEvent.getPointerCount() > 1 || !this.swipeEnabled) {
            this.swipeEnabled = false;
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
