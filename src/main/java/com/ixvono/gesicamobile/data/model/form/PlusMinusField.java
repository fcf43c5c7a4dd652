/*
 * Numeric edit field whose editor is a QuantityEditText limited to the field's min and max. It
 * reuses EditField's inflation, then turns fast update off and sets the range. Whether decimals
 * are accepted depends on the field's opt value.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;
import com.ixvono.gesicamobile.ui.common.view.QuantityEditText;

public class PlusMinusField extends EditField {
    public PlusMinusField(FormFields fields, Field obj, String value) {
        super(fields, obj, R.layout.form_plusminus, value);
    }

    void onInflate(View view, FormAttributes attrs) {
        super.onInflate(view, attrs);

        // The form_plusminus layout must supply a QuantityEditText as editText, otherwise this
        // cast fails.
        QuantityEditText qtyEditText = (QuantityEditText) editText;
        qtyEditText.setFastUpdate(false);
        qtyEditText.setMinValue(field.getMin());
        qtyEditText.setMaxValue(field.getMax());
        // Decimal input is allowed only for opt values EDITTEXT_TYPE_FLOAT and
        // EDITTEXT_TYPE_SIGNED_FLOAT.
        qtyEditText.setDecimal(field.getOpt() == Constants.EDITTEXT_TYPE_FLOAT || field.getOpt() == Constants.EDITTEXT_TYPE_SIGNED_FLOAT);
    }
}
