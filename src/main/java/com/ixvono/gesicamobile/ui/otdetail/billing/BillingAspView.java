/*
 * Binds the article and equipment code fields of a billing form and connects them to
 * BillingAspPresenter and to the activity's code list. The constructor injects the presenter, so
 * it is set before onFinishInflate runs. onFinishInflate looks up the fields and wires how the
 * list opens: by focus in landscape, or by tapping the field's right-hand icon otherwise. It then
 * calls presenter.takeView and only afterwards adds the text watchers that push typed text to the
 * presenter and to the list filter. onDetachedFromWindow closes the cursors behind both dropdowns.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.RightDrawableOnTouchListener;

import javax.inject.Inject;

/**
 * Form for article and equipment codes. getType reports TYPE_ASP, the same code setSelected uses to
 * fill the article field.
 */
public class BillingAspView extends BillingView implements BillingForm {

	@Inject
	BillingAspPresenter presenter;


	/**
	 * Package-private, so other classes in this package can read these fields directly; they are
	 * all bound in onFinishInflate.
	 */
	EditText      depthTxt, widthTxt, quantityTxt;
	AutoCompleteTextView equipmentsTxt, articlesTxt;
	View          depthLabel, widthLabel;


	public BillingAspView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Injection has to happen here, not in onFinishInflate, because onFinishInflate calls
		// presenter.takeView and needs the presenter already set.
		getActivity().getComponent().inject(this);
	}

	public void submit() {
		presenter.submit();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		depthTxt = (EditText) findViewById(R.id.depthEditText);
		depthLabel = findViewById(R.id.depthLabel);
		widthTxt = (EditText) findViewById(R.id.widthEditText);
		widthLabel = findViewById(R.id.widthLabel);
		quantityTxt = (EditText) findViewById(R.id.quantityEditText);
		equipmentsTxt = (AutoCompleteTextView) findViewById(R.id.equipmentEditText);
		articlesTxt = (AutoCompleteTextView) findViewById(R.id.articleEditText);

		BillingActivity activity = getActivity();
		// Landscape removes the compound drawables, so the tap-the-icon handler below is only
		// installed in portrait.
		if (activity.inLandscape()) {
			// In landscape the list is shown beside the form: focusing a field opens it
			articlesTxt.setCompoundDrawables(null, null, null, null);
			equipmentsTxt.setCompoundDrawables(null, null, null, null);

			articlesTxt.setOnFocusChangeListener((view, hasFocus) -> {
				if (hasFocus) {
					presenter.clickArticles();
					// Filtering with the field's current text makes the list that opens match what
					// is already typed, not the full table.
					activity.getContainer().filterList(articlesTxt.getText());
				}
			});
			equipmentsTxt.setOnFocusChangeListener((view, hasFocus) -> {
				if (hasFocus) {
					presenter.clickEquipments();
					activity.getContainer().filterList(equipmentsTxt.getText());
				}
			});
		} else {
			articlesTxt.setOnTouchListener(new RightDrawableOnTouchListener(articlesTxt) {
				@Override public void onDrawableClick(MotionEvent event, int pos) {
					presenter.clickArticles();
				}
			});
			equipmentsTxt.setOnTouchListener(new RightDrawableOnTouchListener(equipmentsTxt) {
				@Override public void onDrawableClick(MotionEvent event, int pos) {
					presenter.clickEquipments();
				}
			});
		}

		// The watchers are added after takeView, so any text set during takeView does not reach
		// onArticleChange or filterList.
		presenter.takeView(this);

		articlesTxt.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override public void afterTextChanged(Editable editable) {
				presenter.onArticleChange(editable.toString());
				// The container can be null here, so the filter is skipped instead of failing;
				// typing still updates the presenter.
				if (activity.getContainer() != null) {
					activity.getContainer().filterList(editable);
				}
			}
		});

		equipmentsTxt.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			// Unlike the article watcher, the presenter is not told about equipment text changes;
			// only the list filter follows it.
			@Override public void afterTextChanged(Editable editable) {
				if (activity.getContainer() != null) {
					activity.getContainer().filterList(editable);
				}
			}
		});
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Both dropdowns may hold cursor-backed adapters, and these are released when the view
		// leaves the window.
		AndroidUtils.closeCursorAdapter(articlesTxt);
		AndroidUtils.closeCursorAdapter(equipmentsTxt);
	}

	@Override public void setSelected(Billing billing) {
		// TYPE_ASP fills the article field and TYPE_MATOS the equipment field. Any other type is
		// ignored. dismissDropDown closes the suggestion popup the new text may open.
		switch (billing.getType()) {
			case Billing.TYPE_ASP:
				articlesTxt.setText(billing.getCode());
				articlesTxt.dismissDropDown();
				break;
			case Billing.TYPE_MATOS:
				equipmentsTxt.setText(billing.getCode());
				equipmentsTxt.dismissDropDown();
				break;
		}
	}

	@Override public int getType() {
		return Billing.TYPE_ASP;
	}
}
