package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jakewharton.rxbinding.widget.RxAdapterView;

import rx.Observable;

/**
 * One row of a repeatable choice list (DocGespotView's caractéristiques and environnements): a
 * layout holding a Spinner. Position 0 of the spinner means "nothing chosen", so another row may
 * only be added once this one holds a choice.
 */
public class SpinnerLayout extends LinearLayout implements AddRemoveButtons.Child {
	private Spinner spinner;

	public SpinnerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Spinner) {
				spinner = (Spinner) getChildAt(i);
				break;
			}
		}
	}

	public Spinner getSpinner() {
		return spinner;
	}

	@Override
	public void setIndex(int i) {
	}

	@Override
	public void setListId(String s) {
	}

	@Override
	public Observable<?> onChange() {
		return RxAdapterView.itemSelections(spinner);
	}

	@Override
	public boolean permitAddItem() {
		return spinner.getSelectedItemPosition() > 0;
	}

	@Override
	public void focus() {
		spinner.requestFocus();
	}
}
