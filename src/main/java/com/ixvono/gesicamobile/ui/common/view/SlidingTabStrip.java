/*
 * Draws the selection bar and dividers for the tab views it holds as children. The owning layout
 * passes pager scroll progress to onViewPagerPageChanged, which stores the position and fraction
 * and asks for a redraw. onDraw then puts the bar under the selected child, moving its edges and
 * colour towards the next child by that fraction. The colour setters also redraw, and setting a
 * colour list drops any colorizer, so the last call wins.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. Draws a bar under the selected tab, sliding towards the
 * next tab while the pager scrolls, and a short divider between tabs. Colours come from the
 * colorizer when one is set, else from the colour lists (cycled by tab position).
 */
class SlidingTabStrip extends LinearLayout {

    /**
     * Thicknesses are in dips and are turned into pixels once, in the constructor; DIVIDER_HEIGHT
     * is a fraction of the strip's height.
     */
    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    private static final float DIVIDER_HEIGHT = 0.5f;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
    private int[] dividerColors = {DEFAULT_DIVIDER_COLOR};
    private SlidingTabLayout.TabColorizer customTabColorizer;

    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this the bar and the dividers would not be
        // drawn.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the bar is 6 px; the cast truncates, so at 0.75 it is 2 px.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    /**
     * Cycles the list by position: with two colours, tabs 0, 2 and 4 use the first, and tabs 1 and
     * 3 the second. The list needs at least one colour, or the remainder throws
     * ArithmeticException.
     */
    private int indicatorColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        // No bar while the selected position is past the last child, for example before any tabs
        // are added.
        if (childCount > 0 && selectedPosition < childCount) {
            final View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = indicatorColor(selectedPosition);

            // At offset 0, or on the last tab, the bar stays exactly under the selected tab.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                final View next = getChildAt(selectedPosition + 1);
                // Linear interpolation: offset 0.25, current left 0 and next left 200 give left
                // 50.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
                // blend weights its first colour by the ratio, so the colour moves towards the
                // next tab's colour as the offset grows.
                color = blend(indicatorColor(selectedPosition + 1), color, selectionOffset);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // Example: a strip 48 px high gets dividers 24 px long starting at 12 px, so they are
        // centred.
        final int dividerHeight = (int) (DIVIDER_HEIGHT * height);
        final int top = (height - dividerHeight) / 2;
        // One divider at the right edge of each tab except the last, coloured by that tab's
        // position.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }

    /** Mixes two colours channel by channel: ratio 1 gives color1, 0 gives color2. */
    private static int blend(int color1, int color2, float ratio) {
        final float inverse = 1f - ratio;
        // Each channel is weighted and then truncated: alpha 255 and 0 at ratio 0.5 give 127.
        final int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
        final int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
        final int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
        final int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
