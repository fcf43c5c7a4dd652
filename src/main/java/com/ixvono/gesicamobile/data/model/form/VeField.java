/*
 * Form field listing VE billing lines, with their running totals kept in one BillingPrice and a
 * dialog per line. updateValue rebuilds the totals from the stored value once the view exists.
 * click and addRequest hand editing over to the billing activity with the VE request code.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingPrice;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.ui.common.view.VeItem;

public class VeField extends ListField {

    /**
     * Reused across recomputations and returned by getPrice, so callers hold a live object whose
     * figures change after each updateValue.
     */
    private final BillingPrice price = new BillingPrice();

    public VeField(FormFields formFields, Field field, String value) {
        super(formFields, field, R.layout.form_ve, value);
    }

    public VeBilling getItem(int pos) {
        return (VeBilling) list.getAdapter().getItem(pos);
    }

    @Override
    void updateValue() {
        super.updateValue();
        // Totals are computed only once the layout is inflated; both are zeroed first so repeated
        // calls do not accumulate, and an empty value leaves them at zero.
        inflated.subscribe(view -> {
            price.setVal(0.0);
            price.setVat(0.0);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            for (VeBilling item : VeBilling.List.fromString(value, fields.queryHelper)) {
                // For one line with price 10, quantity 2 and a zone tax-included unit price of 12,
                // vat grows by 20 and val by 24.
                double priceUnit = fields.queryHelper.getTaxIncludedPrice(item.code, fields.presenter.getIntervention().getZone());
                price.setVat(price.getVat() + (item.price * item.quantity));
                price.setVal(price.getVal() + (priceUnit * item.quantity));
            }
        });
    }

    public BillingPrice getPrice() {
        return price;
    }

    @Override
    void click(int position) {
        final VeBilling item = getItem(position);
        final VeItem veItem = (VeItem) LayoutInflater.from(fields.getActivity()).inflate(R.layout.item_ve, null);
        veItem.bind(item);
        AlertDialog.Builder dialogBuilder = newProductDialog(veItem).setTitle(R.string.billing);
        // Only lines whose date equals the current intervention's date can be modified or deleted;
        // other lines get a dialog with just an OK button.
        if (fields.presenter.getIntervention().getDate().equals(item.date)) {
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.setPositiveButton(R.string.modify, (dialog, which) -> startBillingActivity(position, item, Billing.TYPE_VE, Constants.REQUEST_CODE_BILLING_VE));
            dialogBuilder.setNeutralButton(R.string.delete, (dialog, which) -> {
                // Totals are recomputed right after removal so getPrice reflects the shorter list.
                removeItem(position);
                updateValue();
            });
        } else {
            dialogBuilder.setPositiveButton(R.string.ok, null);
        }
        dialogBuilder.show();
    }

    @Override
    void addRequest() {
        startBillingActivity(0, null, Billing.TYPE_VE, Constants.REQUEST_CODE_BILLING_VE);
    }

}
