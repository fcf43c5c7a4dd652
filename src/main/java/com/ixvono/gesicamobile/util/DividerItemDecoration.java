/*
 * RecyclerView decoration that paints a divider drawable under every visible row except the last,
 * spanning the list's width inside its padding. The drawable comes from the theme's listDivider or
 * from a given resource.
 */
package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	public DividerItemDecoration(Context context) {
		// Reads the theme's android:listDivider; recycle() hands the TypedArray back once the
		// drawable is taken.
		TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		this.divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
	}

	public DividerItemDecoration(Context context, int resId) {
		this.divider = ContextCompat.getDrawable(context, resId);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		// Stops at childCount - 1 so nothing is drawn after the last visible child; with 3
		// children, dividers go under children 0 and 1.
		for (int i = 0; i < childCount - 1; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The divider starts just past the child's bottom margin and is as tall as the
			// drawable's intrinsic height.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
