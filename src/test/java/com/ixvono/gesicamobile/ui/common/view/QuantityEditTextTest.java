package com.ixvono.gesicamobile.ui.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvono.gesicamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The plus/minus buttons drawn at the right of the quantity field: a tap on the right half of the
 * drawable adds one step, a tap on the left half takes one away, a tap on the text changes nothing. The field starts at its minimum, 1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuantityEditTextTest {

    @Test
    public void tapsOnThePlusMinusDrawableStepTheValue() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Gesica);
        final QuantityEditText field = new QuantityEditText(activity,
                Robolectric.buildAttributeSet().build());
        field.setLayoutParams(new ViewGroup.LayoutParams(400, 80));
        field.onFinishInflate();
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 400, 80);
        final Drawable drawable = field.getCompoundDrawables()[2];
        final int drawableLeft = 400 - field.getPaddingRight() - drawable.getBounds().width();

        tap(field, drawableLeft + drawable.getIntrinsicWidth() * 3 / 4);
        tap(field, drawableLeft + drawable.getIntrinsicWidth() * 3 / 4);
        assertEquals(3.0, field.getValue(), 0.0);

        tap(field, drawableLeft + drawable.getIntrinsicWidth() / 4);
        assertEquals(2.0, field.getValue(), 0.0);

        tap(field, 10);
        assertEquals(2.0, field.getValue(), 0.0);

        // typed values off the steps: a step from them stops at the maximum or the minimum
        field.setMaxValue(5);
        field.setText("4.5");
        tap(field, drawableLeft + drawable.getIntrinsicWidth() * 3 / 4);
        assertEquals(5.0, field.getValue(), 0.0);
        field.setText("1.5");
        tap(field, drawableLeft + drawable.getIntrinsicWidth() / 4);
        assertEquals(1.0, field.getValue(), 0.0);
    }

    private static void tap(final View view, final float x) {
        final long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 40, 0));
    }
}
