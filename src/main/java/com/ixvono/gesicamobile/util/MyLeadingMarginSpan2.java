package com.ixvono.gesicamobile.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a paragraph by a margin (in pixels), so the text flows around
 * something drawn at its start; later lines use the full width.
 */
public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int lines;
    private final int margin;

    public MyLeadingMarginSpan2(final int lines, final int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public void drawLeadingMargin(final Canvas c, final Paint p, final int x, final int dir, final int top,
                                  final int baseline, final int bottom, final CharSequence text, final int start,
                                  final int end, final boolean first, final Layout layout) {
    }
}
