/*
 * Pick-list view for billing codes: a filter box over a ListView backed by a BillingAdapter. The
 * constructor injects the presenter and inflater. onFinishInflate binds the widgets, forwards
 * filter text and item clicks, and then hands itself to the presenter. The presenter calls
 * setBillings to install a new adapter over a database cursor, and onDetachedFromWindow closes the
 * most recent cursor.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.common.view.EmptyList;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import javax.inject.Inject;

public class BillingListView extends LinearLayout implements ActivityProvider {

	@Inject BillingListPresenter presenter;

	ListView   list;
	EmptyList  emptyList;
	TextView   filterLabel;
	EditText   filterTxt;
	BillingAdapter adapter;
	@Inject LayoutInflater inflater;

	/**
	 * Kept so onDetachedFromWindow can close the cursor; each setBillings call replaces it.
	 */
	private AndroidDatabaseResults results;


	public BillingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Done in the constructor so the presenter exists when onFinishInflate calls takeView.
		getActivity().getComponent().inject(this);
	}

	@Override public BillingActivity getActivity() {
		return (BillingActivity) getContext();
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		list = (ListView) findViewById(R.id.list);
		emptyList = (EmptyList) findViewById(R.id.emptyList);
		filterLabel = (TextView) findViewById(R.id.filterLabel);
		filterTxt = (EditText) findViewById(R.id.filterEditText);

		filterTxt.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override public void afterTextChanged(Editable editable) {
				// The adapter stays null until setBillings runs, so text typed before then is not
				// filtered.
				if (adapter != null) {
					adapter.getFilter().filter(editable);
				}
			}
		});

		list.setOnItemClickListener((parent, view, position, id) -> {
			if (adapter != null) {
				presenter.click(adapter.getItem(position));
			}
		});

		// Called last, because takeView uses list, emptyList and filterTxt, which must already be
		// bound.
		presenter.takeView(this);
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (results != null) {
			results.closeQuietly();
		}
	}

	public void setType(int type) {
		presenter.setType(type);
	}

	/**
	 * Read from the ListView, not the field; both point to the same adapter after setBillings.
	 */
	public BillingAdapter getAdapter() {
		return (BillingAdapter) list.getAdapter();
	}

	public void setBillings(RuntimeExceptionDao billingDao, AndroidDatabaseResults results) {
		this.results = results;
		// Each adapter gets the intervention from the activity's extras, which the rows use to
		// price VE billings.
		adapter = new BillingAdapter(inflater, billingDao, this.results,
										((BillingActivity) getContext()).extras.intervention);
		list.setAdapter(adapter);
	}
}
