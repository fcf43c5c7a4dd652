/*
 * A list form field for billing entries, edited through a billing activity. Tapping an entry opens
 * a dialog with the entry's details. The entry can be modified or deleted only when its date
 * matches the current intervention's date. Otherwise the dialog can only be closed. Every change
 * path (set, add, remove, clear, refresh, opening the editor) writes a log line before deferring
 * to ListField. Removal and clearing are skipped while the list view is not yet bound.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.ui.common.view.AspItem;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.io.Serializable;

public class AspField extends ListField {

    /**
     * Logs the initial value along with the current stack trace, under the same logger context
     * used by every other log line in this class.
     */
    public AspField(FormFields fields, Field field, String value) {
        super(fields, field, R.layout.form_asp, value);

        GesicaMobileLogger.Contexte contexte = GesicaMobileLogger.Contexte._1006;
        final String message = "Value : "+value+"\n"+AndroidUtils.getStackTrace();
        GesicaMobileLogger.i(contexte, AspField.class, "init", message);
    }

    /**
     * Assumes the list adapter holds AspEquipmentBilling items; any other item type would fail the
     * cast.
     */
    public AspEquipmentBilling getItem(int position) {
        return (AspEquipmentBilling) list.getAdapter().getItem(position);
    }

    @Override
    void click(final int itemIndex) {
        AspEquipmentBilling asp = getItem(itemIndex);

        AspItem aspView = (AspItem) LayoutInflater.from(fields.getActivity()).inflate(R.layout.item_asp, null);
        aspView.bind(asp);

        AlertDialog.Builder b = newProductDialog(aspView)
                .setTitle(R.string.billing);
        // Entries dated on the intervention's own date can be edited. For example, an entry from
        // an earlier date only gets an OK button, so it cannot be modified or deleted from here.
        if (fields.presenter.getIntervention().getDate().equals(asp.date)) {
            b.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.modify, (dialog, which) -> startBillingActivity(itemIndex, asp, Billing.TYPE_ASP, Constants.REQUEST_CODE_BILLING_ASP))
                    .setNeutralButton(R.string.delete, (dialog, which) -> removeItem(itemIndex));
        } else {
            b.setPositiveButton(R.string.ok, null);
        }
        b.show();
    }

    @Override
    void addRequest() {
        // Position 0 and a null product open the billing screen for a new entry rather than an
        // existing one.
        startBillingActivity(0, null, Billing.TYPE_ASP, Constants.REQUEST_CODE_BILLING_ASP);
    }

    @Override
    public final void setValue(String newValue) {

        // Logs and forwards only when the value actually changes. TextUtils.equals treats two
        // nulls as equal, so setting null over null does nothing.
        if (!TextUtils.equals(newValue, value)) {

            GesicaMobileLogger.Contexte contexte = GesicaMobileLogger.Contexte._1006;
            final String oldValue = this.value;
            GesicaMobileLogger.i(contexte, AspField.class, "setValue",
                    "Old value : "+oldValue+" - New value : "+newValue);

            super.setValue(newValue);
        }
    }

    @Override
    protected void startBillingActivity(int requestIndex, Serializable existingProduct, int billingType, int billingRequest) {

        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "startBillingActivity", "ItemId : "+requestIndex+" - ExistingProduct : "+existingProduct+" - BillingType : "+billingType+" - RequestCode : "+billingRequest+"\n"+AndroidUtils.getStackTrace());

        super.startBillingActivity(requestIndex, existingProduct, billingType, billingRequest);
    }

    @Override
    void updateValue() {

        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "updateValue", "Value : "+this.value+"\n"+AndroidUtils.getStackTrace());

        super.updateValue();
    }

    @Override
    public void addItem(String value) {

        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "addItem", "Value : "+value+"\n"+AndroidUtils.getStackTrace());

        super.addItem(value);
    }

    @Override
    public void removeItem(int pos) {

        // Without a bound list there is nothing to remove, so the call is ignored without logging.
        if (list != null) {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "removeItem", "Position : "+pos);

            super.removeItem(pos);
        }
    }

    @Override
    public void clear() {

        if (list != null) {

            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "clear");

            super.clear();
        }
    }
}
