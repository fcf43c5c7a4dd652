/*
 * Drives the VE billing form. takeView sets up the type spinner and EAN field by form type,
 * prefills from an existing product and looks up the price; populatePrice keeps the price in step
 * with the entered code. Submission through BillingSender calls isValid and then getBilling, and
 * both copy the view's values into one VeBilling object that the presenter owns and reuses.
 * Validation depends on the price that populatePrice last set. DIFI forms show the type spinner,
 * and CVD forms show it plus the EAN field.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingVe;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.SpinnerHintAdapterFactory;
import com.ixvono.gesicamobile.util.StrUtils;

import javax.inject.Inject;

import rx.Observable;

public class BillingVePresenter extends Presenter<BillingVeView> implements BillingSender {

    @Inject QueryHelper queryHelper;
    @Inject DropdownBillingAdapterFactory dropdownBillingAdapterFactory;
    @Inject SpinnerHintAdapterFactory spinnerAdapterFactory;

    /**
     * Exact number of characters an EAN code must have when its field is visible.
     */
    static final int EAN_LENGTH = 13;
    /**
     * This one object is rewritten by every getBilling call, and the same instance goes back to
     * the activity on submit.
     */
    final private VeBilling billing = new VeBilling();
    /**
     * Upper end of the allowed quantity range of 1 to 99.
     */
    static final int MAX_QTY = 99;
    /**
     * Null when the current code has no billing record; validateView rejects that case.
     */
    Double price;
    @Inject
    InputMethodManager inputMethodManager;
    @Inject
    Networker networker;

    public BillingVePresenter() {

    }

    @Override
    public void takeView(final BillingVeView v) {
        super.takeView(v);
        BillingActivity activity = v.getActivity();
        final int formType = activity.extras.formType;

        // Hidden first; on CVD forms only the spinner listener shows it again.
        v.eanCodeField.setVisibility(View.GONE);
        if (showType(formType)) {
            v.vetypeField.setVisibility(View.VISIBLE);
            v.veTypeSpinner.setAdapter(spinnerAdapterFactory.get(activity.getBaseContext(), activity.getResources().getStringArray(R.array.ve_types)));
            // Position getCount() is the hint state, which validateView treats as no type chosen.
            v.veTypeSpinner.setSelection(v.veTypeSpinner.getCount());
            if (showEANCode(formType)) {
                v.veTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        // Only the second entry (position 1) needs an EAN code; any other choice
                        // hides the field.
                        v.eanCodeField.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) { }
                });
            }
        } else {
            v.vetypeField.setVisibility(View.GONE);
        }
        VeBilling existingProduct = (VeBilling) activity.extras.existingProduct;
        // Prepopulate if editing
        if (existingProduct != null) {
            v.ves.setText(existingProduct.code);
            v.quantityTxt.setText(String.valueOf(existingProduct.quantity));
            if (showType(formType)) {
                v.veTypeSpinner.setSelection(existingProduct.veType);
            }
            if (showEANCode(formType)) {
                v.eanCode.setText(existingProduct.eanCode);
            }
        }
        // Only portrait gets a dropdown adapter on the code field here.
        if (!activity.inLandscape()) {
            v.ves.setAdapter(dropdownBillingAdapterFactory.forVE(activity.getBaseContext()));
        }
        // Runs after prefilling, so an edited product shows its price at once.
        populatePrice(v.ves.getText().toString());
    }

    public void populatePrice(String code) {
        BillingVeView v = getView();
        if (v == null) { return; }

        // Looked up by type and code; an unknown code yields null.
        BillingVe bill = (BillingVe) queryHelper.getBilling(Billing.TYPE_VE, code);
        if (bill != null) {
            // The price depends on the intervention's zone.
            price = bill.getPriceValue(v.getActivity().extras.intervention.getZone());
            v.setPrice(AndroidUtils.formatPrice(price));
            v.priceField.setVisibility(View.VISIBLE);
        } else {
            // Clearing the price makes validateView reject the form with error_ve_invalid until a
            // known code is entered.
            price = null;
            v.setPrice(null);
            v.priceField.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<Boolean> isValid(final BillingView v) {
        // Deferred, so validation reads the form when submit subscribes rather than when isValid
        // is called.
        return Observable.defer(()->Observable.just(validateView((BillingVeView)v)));
    }

    private boolean validateView (BillingVeView v) {
        AbsActivity activity = v.getActivity();
        // Also refreshes the shared billing from the view before the checks.
        VeBilling billing = getBilling();
        int formType = v.getActivity().extras.formType;
        // Checks run in order, and the first failure shows its error and returns false. For
        // example, a CVD form with code "6300" gets the forbidden-code error, and a quantity of 0
        // or 100 fails the range check before the price is looked at.
        if (StrUtils.isEmpty(billing.code)) {
            activity.showError(R.string.error_missing_ve);
            return false;
        } else if (formType == Constants.CVD && ("0".equals(billing.code) || "6300".equals(billing.code))){
            activity.showError(R.string.error_ve_forbidden);
            return false;
        } else if (billing.quantity <1 || billing.quantity > MAX_QTY) {
            activity.showError(R.string.error_quantity_out_of_range, MAX_QTY);
            return false;
        } else if (price == null) {
            activity.showError(R.string.error_ve_invalid);
            return false;
        } else if (showType(formType) && v.veTypeSpinner.getSelectedItemPosition() == v.veTypeSpinner.getCount()) {
            activity.showError(R.string.error_missing_ve_type);
            return false;
        } else if (showEANCode(formType) && v.eanCodeField.getVisibility() == View.VISIBLE && v.eanCode.getText().length() != EAN_LENGTH) {
            activity.showError(R.string.error_ean_invalid, EAN_LENGTH);
            return false;
        } else {
            return true;
        }
    }
    @Override
    public VeBilling getBilling() {
        BillingVeView v = getView();
        if (v == null) { return null; }
        billing.code = v.ves.getText().toString();
        // Empty quantity text leaves the previous quantity in place.
        if (!StrUtils.isEmpty(v.quantityTxt.getText().toString())) {
            billing.quantity = Integer.parseInt(v.quantityTxt.getText().toString());
        }
        // An unknown code is stored with price 0.
        billing.price = price == null ? 0 : price;
        if (showType(v.getActivity().extras.formType)) {
            billing.veType = v.veTypeSpinner.getSelectedItemPosition();
        }
        billing.date = v.getActivity().extras.intervention.getDate();
        // When the EAN field is hidden, the earlier eanCode on the shared object stays as it was.
        if (showEANCode(v.getActivity().extras.formType) && v.eanCodeField.getVisibility() == View.VISIBLE) {
            billing.eanCode = v.eanCode.getText().toString();
        }

        return billing;
    }

    public void clickVes() {
        BillingVeView v = getView();
        if (v == null) { return; }
        v.getActivity().getContainer().showList(Billing.TYPE_VE);
    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    /**
     * True on CVD forms only.
     */
    private boolean showEANCode(int formType) {
        return formType == Constants.CVD;
    }

    private boolean showType(int formType) {
        // CVD forms pass both this check and showEANCode, so they get the type spinner and the EAN
        // field.
        return formType == Constants.DIFI || formType == Constants.CVD;
    }
}
