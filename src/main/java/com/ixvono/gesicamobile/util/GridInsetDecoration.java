package com.ixvono.gesicamobile.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same inset (in pixels) on every side of each grid cell, so neighbouring cells are two
 * insets apart.
 */
public class GridInsetDecoration extends RecyclerView.ItemDecoration {

    private final int inset;

    public GridInsetDecoration(final int inset) {
        this.inset = inset;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(inset, inset, inset, inset);
    }
}
