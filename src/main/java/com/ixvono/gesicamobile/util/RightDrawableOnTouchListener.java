package com.ixvono.gesicamobile.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Turns touches on the right compound drawable of a text view into drawable clicks. The int passed
 * on is the touch x measured from the drawable's left edge. Touches elsewhere are left to the
 * view.
 */
public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {

    private final TextView view;

    public RightDrawableOnTouchListener(final TextView view) {
        this.view = view;
    }

    /**
     * Returns true (consumed) for every event that falls on the right drawable; its ACTION_UP is a
     * click.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final Drawable drawable = view.getCompoundDrawables()[2];
        if (drawable == null) {
            return false;
        }
        final int drawableLeft = view.getWidth() - view.getPaddingRight() - drawable.getBounds().width();
        final int x = (int) event.getX();
        if (x < drawableLeft) {
            return false;
        }
        final int drawableX = x - drawableLeft;
        onDrawableTouch(event, drawableX);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onDrawableClick(event, drawableX);
        }
        return true;
    }

    public abstract void onDrawableClick(MotionEvent event, int drawableX);

    /**
     * Called for every event on the drawable, before a click; nothing by default.
     */
    protected void onDrawableTouch(final MotionEvent event, final int drawableX) {
    }
}
