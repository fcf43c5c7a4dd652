/*
 * Drives the billing pick list. takeView links the empty view and focuses the filter box. setType
 * sets the labels for one billing type, loads that type's DAO and query results into the view, and
 * applies any filter already typed. click passes a chosen Billing to the activity's container.
 * setType and click do nothing while no view is attached.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.StrUtils;

import javax.inject.Inject;

public class BillingListPresenter extends Presenter<BillingListView> {
	@Inject QueryHelper queryHelper;


	@Override public void takeView(BillingListView v) {
		super.takeView(v);
		v.list.setEmptyView(v.emptyList);
		v.filterTxt.requestFocus();
	}

	public void setType(int type) {
		BillingListView v = getView();
		if (v == null) { return; }

		// TYPE_ASP uses the article labels, TYPE_VE the ve labels, TYPE_MC the material_consom labels,
		// and any other value the equipment labels.
		switch (type) {
			case Billing.TYPE_ASP:
				v.filterLabel.setText(R.string.article);
				v.filterTxt.setHint(R.string.article_hint2);
				break;
			case Billing.TYPE_VE:
				v.filterLabel.setText(R.string.ve);
				v.filterTxt.setHint(R.string.ve_hint2);
				break;
			case Billing.TYPE_MC:
				v.filterLabel.setText(R.string.material_consom);
				v.filterTxt.setHint(R.string.mc_hint2);
				break;
			default:
				v.filterLabel.setText(R.string.equipement);
				v.filterTxt.setHint(R.string.equipment_hint2);
				break;
		}

		// The view keeps the results cursor and closes it on detach. The new adapter starts
		// unfiltered, hence the step below.
		v.setBillings(queryHelper.getBillingDao(type), queryHelper.getBillings(type));
		v.emptyList.stopLoading();
		// Example: with "abc" already typed, switching type rebuilds the adapter, and the filter
		// is run again on "abc" so the list matches the box.
		if (!StrUtils.isEmpty(v.filterTxt.getText())) {
			v.getAdapter().getFilter().filter(v.filterTxt.getText());
		}
	}

	public void click(Object item) {
		BillingListView v = getView();
		if (v == null) { return; }

		// Null items and anything that is not a Billing are ignored, so a click on such a row has
		// no effect.
		if (item != null && item instanceof Billing) {
			Billing b = (Billing) item;
			v.getActivity().getContainer().selectBilling(b);
		}
	}
}
