/*
 * Draws its text as a plain AppCompatTextView would. It then paints a filled rectangle over the
 * bottom lineHeight pixels, between the left and right padding, in the current text colour.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title text with a rule drawn along its bottom edge, across the whole width, in the text colour.
 */
public class UnderlinedTextView extends AppCompatTextView {

    private final Paint linePaint = new Paint();
    private final float lineHeight;

    public UnderlinedTextView(Context context) {
        this(context, null);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One dip in pixels, so the rule is 1 dp thick, for example 3 px at density 3.
        lineHeight = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on every draw, so the rule follows text colours that change with view state.
        linePaint.setColor(getCurrentTextColor());
        canvas.drawRect(getPaddingLeft(), getHeight() - lineHeight,
                getWidth() - getPaddingRight(), getHeight(), linePaint);
    }
}
