package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that drops the touch events it fails on (an IllegalArgumentException for a
 * pointer index out of range with several fingers) instead of crashing.
 */
public class ViewPagerFixer extends ViewPager {

    public ViewPagerFixer(final Context context) {
        super(context);
    }

    public ViewPagerFixer(final Context context, final AttributeSet attrs) {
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
