/*
 * A list field whose items are FTTH products. Tapping an item opens a dialog showing that product,
 * which offers modify (opens `FtthActivity` for that position and product), cancel, or delete
 * (removes the item at once). The add button opens the same activity with position 0 and no
 * product. The result comes back to the hosting activity under `REQUEST_CODE_FTTH`.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.FtthProduct;
import com.ixvono.gesicamobile.ui.common.view.FtthItem;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthActivity;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthExtras;

public class FtthField extends ListField {

    public FtthField(FormFields fields, Field field, String value) {
        super(fields, field, R.layout.form_ftth, value);
    }

    /**
     * Casts the adapter item, so the list's adapter must hold `FtthProduct` entries.
     */
    public FtthProduct getItem(int i) {
        return (FtthProduct) list.getAdapter().getItem(i);
    }

    @Override
    void click(final int i) {
        FtthProduct product = getItem(i);
        FtthItem ftthItemView = (FtthItem) LayoutInflater.from(fields.getActivity()).inflate(R.layout.item_ftth, null);
        ftthItemView.bind(product);
        AlertDialog.Builder editDialog = newProductDialog(ftthItemView);
        editDialog.setTitle(R.string.product_title)
                .setPositiveButton(R.string.modify, (dialog, which) -> startFtthActivity(i, product))
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.delete, (dialog, which) -> removeItem(i))
                .show();
    }

    @Override
    void addRequest() {
        startFtthActivity(0, null);
    }

    private void startFtthActivity(int i, FtthProduct product) {
        FragmentActivity activity = fields.getActivity();
        Intent intent = new Intent(activity, FtthActivity.class);
        FtthExtras extras = new FtthExtras();
        extras.fieldName = getName();
        extras.itemPosition = i;
        extras.existingProduct = product;
        intent.putExtras(extras.bundle());
        // The activity, not this field, receives the result, so the hosting activity must route it
        // back to the field named in the extras.
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_FTTH);
    }
}
