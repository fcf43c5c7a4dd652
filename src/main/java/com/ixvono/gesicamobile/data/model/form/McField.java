/*
 * List field of McBilling entries. Tapping a row shows the entry in an McItem dialog. When the
 * entry's date matches the intervention date, the dialog offers modify, which starts the billing
 * activity for that row, and delete, which removes it; otherwise it offers only OK. addRequest
 * starts the same billing activity with no existing entry.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.ui.common.view.McItem;

public class McField extends ListField {
    public McField(FormFields fields, Field obj, String value) {
        super(fields, obj, R.layout.form_mc, value);
    }

    public McBilling getItem(int position) {
        // Assumes every adapter item is an McBilling; any other type fails the cast.
        return (McBilling) list.getAdapter().getItem(position);
    }

    void click(final int position) {
        final McBilling mcBilling = getItem(position);

        // Inflated without a parent, because the view becomes the dialog's content.
        McItem view = (McItem) LayoutInflater.from(fields.getActivity()).inflate(R.layout.item_mc, null);
        view.bind(mcBilling);

        AlertDialog.Builder builder = newProductDialog(view).setTitle(R.string.material_consommable);
        // Only items billed on the intervention date can be modified or deleted
        if (fields.presenter.getIntervention().getDate().equals(mcBilling.date)) {
            builder.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.modify, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the row position and its billing go to the billing activity,
                            // together with the MC billing type and request code.
                            startBillingActivity(position, mcBilling, Billing.TYPE_MC, Constants.REQUEST_CODE_BILLING_MC);
                        }
                    })
                    .setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            removeItem(position);
                        }
                    });
        } else {
            // Entries from another date are shown read-only with a single OK button.
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
    }

    void addRequest() {
        // Position 0 and a null billing start the activity with no existing entry to edit.
        startBillingActivity(0, null, Billing.TYPE_MC, Constants.REQUEST_CODE_BILLING_MC);
    }
}
