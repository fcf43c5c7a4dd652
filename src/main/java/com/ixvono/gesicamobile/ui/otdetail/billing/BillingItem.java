/*
 * Row view for one Billing in a pick list. bind shows the code and designation and highlights
 * every search term in both. A price is shown only when the billing is a BillingVe, looked up by
 * the intervention's zone. The dimension text is always cleared.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingVe;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StyleUtil;

import javax.inject.Inject;

public class BillingItem extends FrameLayout {

	TextView code, designation, price;
	TextView dim;

	@Inject StyleUtil styleUtil;


	public BillingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		((AbsActivity) getContext()).getComponent().inject(this);

		code = (TextView) findViewById(R.id.code);
		designation = (TextView) findViewById(R.id.designation);
		price = (TextView) findViewById(R.id.price);
		dim = (TextView) findViewById(R.id.dim);
	}

	public void bind(Billing billing, Intervention inter, String[] matchUps) {

		code.setText(billing.getCode());
		designation.setText(billing.getDesignation());

		// A null matchUps skips highlighting; each term is applied to both fields in turn.
		if (matchUps != null) {
			for (String match : matchUps) {
				styleUtil.highlight(code, match);
				styleUtil.highlight(designation, match);
			}
		}

		// Cleared first, so a non-VE billing bound into a row that showed a price ends up blank.
		price.setText(null);
		// Only VE billings carry a price
		try {
			// A non-VE billing throws ClassCastException, which is caught and leaves the price
			// empty. For a VE billing, inter must be non-null, because that exception is not
			// caught.
			double priceAgain = ((BillingVe) billing).getPriceValue(inter.getZone());
			price.setText(getContext().getString(R.string.unit_price,
												 AndroidUtils.formatPrice(priceAgain)));
		} catch (ClassCastException e) { }

		dim.setText(null);
	}
}
