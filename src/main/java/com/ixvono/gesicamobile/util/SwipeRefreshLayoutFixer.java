package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that drops the touch events it fails on (an IllegalArgumentException for a
 * pointer index out of range with several fingers) instead of crashing.
 */
public class SwipeRefreshLayoutFixer extends SwipeRefreshLayout {

    public SwipeRefreshLayoutFixer(final Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFixer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (final IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (final IllegalArgumentException e) {
            return false;
        }
    }
}
