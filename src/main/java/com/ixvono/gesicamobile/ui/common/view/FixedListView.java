/*
 * A ListView that grows to show every row instead of scrolling, with its items held in a list
 * supplied by the subclass. Subclasses provide that list and convert strings into items. The
 * public methods change the list through the protected helpers, then call notifyDataSetChanged on
 * the adapter, which must be a BaseAdapter. getValue returns the list's toString, and setValue
 * replaces the contents with what toList parses from a string.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class FixedListView<T> extends ListView {

	/**
	 * For use if widget is configured programmatically
	 */
	public FixedListView(Context context) {
		super(context);
	}

    protected abstract List<T> getList();

    protected abstract T toItem(String value);

    protected abstract List<T> toList(String string);

    public FixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured with an unspecified height, ListView takes its height from a single row; that
		// height is multiplied by the adapter count, so 5 rows of 48 px give 240 px and an empty
		// adapter gives 0.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		int count = getAdapter().getCount();

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getMeasuredHeight() * count;

		setMeasuredDimension(width, height);
	}

	protected void clearList() {
		getList().clear();
	}

	protected void addValue(T t) {
		getList().add(t);
	}

	protected void addValueAt(int index, T t) {
		getList().add(index, t);
	}

	protected void addAll(List<T> list) {
		getList().addAll(list);
	}

	protected void removeAt(int index) {
		getList().remove(index);
	}

	public String getValue() {
		return getList().toString();
	}

	public void setValue(String list) {
		clearList();
		addAll(toList(list));
		refreshAdapter();
	}

	public void clear() {
		clearList();
		refreshAdapter();
	}

	public void add(String s) {
		addValue(toItem(s));
		refreshAdapter();
	}

	public void remove(final int itemPos) {
		removeAt(itemPos);
		// The fading child is found by its index among the current children. Refreshing waits
		// until the fade ends, and the alpha is reset because the view may be reused for another
		// row.
		final View view = getChildAt(itemPos);
		view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1);
                refreshAdapter();
            }
        });
	}

	public void replace(String s, int itemPos) {
		removeAt(itemPos);
		// The old item is removed and the new one inserted at the same index, so the row keeps its
		// position.
		addValueAt(itemPos, toItem(s));
		refreshAdapter();
	}
	
	protected void refreshAdapter() {
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}
}
