/*
 * A frame layout that, on its first next() call, inflates the tools help page just off its right
 * edge and slides it in while sliding its first child out to the left. Every later call does
 * nothing and returns false.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvono.gesicamobile.R;

public class HelpLayout extends FrameLayout {
    private boolean hasNext = true;

    public HelpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context);
    }

    public boolean next() {
        if (!hasNext) {
            return false;
        }
        View v = inflate(getContext(), R.layout.draw_help_tools, null);
        v.setTranslationX(getWidth());
        addView(v);
        getChildAt(0).animate().translationX(-getWidth());
        v.animate().translationX(0);
        hasNext = false;
        return true;
    }
}
