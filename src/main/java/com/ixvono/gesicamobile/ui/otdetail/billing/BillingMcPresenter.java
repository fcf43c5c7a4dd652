/*
 * Backs the TYPE_MC billing form. takeView fills the store spinner from the intervention's store
 * list and selects the store marked Default. It then restores an existing product, and in portrait
 * it also sets a dropdown adapter on the code field. getBilling copies the current field values
 * into one McBilling held by this presenter. isValid runs the checks in isValid_ when subscribed,
 * which includes a blocking network call. clickEquipments opens the TYPE_MC list in the activity's
 * container.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.NumberUtil;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Presenter for the billing form of type TYPE_MC: store, code and quantity. The code is checked
 * both locally and against the server.
 */
public class BillingMcPresenter extends Presenter<BillingMcView> implements BillingSender {
	@Inject Networker networker;
	@Inject QueryHelper queryHelper;
	@Inject DropdownBillingAdapterFactory dropdownBillingAdapterFactory;
	@Inject InputMethodManager inputMethodManager;

	/**
	 * A single instance reused by every getBilling call; each call overwrites it, so earlier
	 * references see the newest values.
	 */
	private final McBilling billing = new McBilling();
	/**
	 * True when the intervention has no stores (null or empty list). In that case a missing store
	 * is not an error and magasinTxt is blank.
	 */
	private boolean listeMagasinVide = false;


	@Override public void takeView(final BillingMcView v) {
		super.takeView(v);
		BillingActivity activity = v.getActivity();
		BillingExtras extras = activity.extras;

		List<Intervention.Magasin> listMagasins = extras.intervention.getListMagasins();
		String[] spinnerArray = new String[0];
		// Stays -1 when no store is marked Default. If several are marked, the last one wins:
		// stores [A, B*, C*] give defaultPos 2.
		int defaultPos = -1;
		if (listMagasins != null) {
			spinnerArray = new String[listMagasins.size()];
			int i = 0;
			for (Intervention.Magasin magasin : listMagasins) {
				spinnerArray[i] = magasin.toString();
				if (magasin.Default) {
					defaultPos = i;
				}
				i++;
			}
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity
						.getBaseContext(), android.R.layout.simple_spinner_item,
																		  spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout
																.simple_spinner_dropdown_item);

		v.magSpinner.setAdapter(spinnerArrayAdapter);
		v.magSpinner.setSelection(defaultPos);
		listeMagasinVide = spinnerArray.length <= 0;

		// Runs after the default selection, so the stored product's store position replaces the
		// default.
		if (extras.existingProduct != null) {
			populate((McBilling) extras.existingProduct);
		}

		// In landscape no adapter is set; the list beside the form is used instead.
		if (!activity.inLandscape()) {
			v.equipmentsTxt.setAdapter(dropdownBillingAdapterFactory.forMC(activity.getBaseContext()));
		}
	}

	@Override public Observable<Boolean> isValid(final BillingView v) {
		// defer postpones validation until subscription, so the fields are read, and the server is
		// called, then and not when isValid is called.
		return Observable.defer(() -> Observable.just(isValid_((BillingMcView) v)));
	}

	private boolean isValid_(BillingMcView v) {
		AbsActivity activity = v.getActivity();
		// Reads fresh values from the view through getBilling, which also refreshes the shared
		// billing field.
		McBilling billing = getBilling();
		if (StrUtils.isEmpty(billing.equipmentCode)) {
			activity.showError(R.string.error_missing_article_conso);
			return false;
		}

		if (!StrUtils.isEmpty(billing.equipmentCode)) {
			// The code must exist locally and still be accepted by the server
			if (queryHelper.getBilling(Billing.TYPE_MC, billing.equipmentCode) == null) {
				activity.showError(R.string.error_mc_invalid);
				return false;
			}

			// toBlocking().first() waits on whichever thread subscribes until the server check
			// emits.
			ResponseV5 response = (ResponseV5) networker.checkBilling(Billing.TYPE_MC,
														 billing.equipmentCode)
					.compose(RxUtils.fastSkipError(activity, 3000L, 410))
					.toBlocking().first();

			// The rejected code is also deleted locally, so a retry with the same code fails the
			// local check above without calling the server.
			if (response.hasError()) {
				queryHelper.deleteBilling(Billing.TYPE_MC,
												 billing.equipmentCode);
				activity.showError(R.string.error_mc_invalid_server);
				return false;
			}
		}

		if (StrUtils.isEmpty(billing.quantity)) {
			activity.showError(R.string.error_missing_quantity_length);
			return false;
		}

		// Only reached for non-empty quantities, so the two errors are distinct: a blank quantity
		// gets the missing message, "abc" gets the bad-quantity message.
		if (!NumberUtil.isNumeric(billing.quantity)) {
			activity.showError(R.string.error_bad_quantity);
			return false;
		}

		// The spinner position is -1 when nothing is selected; that is only an error when stores
		// exist.
		if (billing.magasin == -1 && !listeMagasinVide) {
			activity.showError(R.string.error_missing_magasin);
			return false;
		}

		return true;
	}

	@Override public McBilling getBilling() {
		BillingMcView v = getView();
		// Returns null when no view is attached, leaving the shared billing unchanged.
		if (v == null) { return null; }

		billing.equipmentCode = v.equipmentsTxt.getText().toString();
		billing.quantity = v.quantityTxt.getText().toString();
		billing.date = v.getActivity().extras.intervention.getDate();
		billing.magasin = v.magSpinner.getSelectedItemPosition();
		// getSelectedItem is only read when stores exist, so an empty spinner never has its
		// selection read.
		billing.magasinTxt = listeMagasinVide ? "" :
				v.magSpinner.getSelectedItem().toString();
		return billing;
	}

	private void populate(McBilling billing) {
		BillingMcView v = getView();
		if (v == null) { return; }
		if (billing == null) { return; }
		v.equipmentsTxt.setText(billing.equipmentCode);
		v.quantityTxt.setText(billing.quantity);
		// Restores the spinner by position, so it matches only if the store list is in the same
		// order as when the product was saved.
		v.magSpinner.setSelection(billing.magasin);
	}


	public void clickEquipments() {
		if (getView() == null) { return; }
		// Opens the TYPE_MC code list; BillingListPresenter.setType handles that type's labels and
		// data.
		getView().getActivity().getContainer().showList(Billing.TYPE_MC);
	}

	@Override public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}
}
