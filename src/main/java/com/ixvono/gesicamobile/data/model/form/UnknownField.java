/*
 * Fallback field with its own layout and no widgets. Inflation, value updates, visibility and
 * enabled changes do nothing, and the value always reads as an empty string, whatever was passed
 * in.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class UnknownField extends FormField {

    public UnknownField(FormFields fields,
                        Field config,
                        String value) {
        super(fields, config, R.layout.form_unknown, value);
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {

    }

    @Override
    void updateValue() {

    }

    @Override
    String getValue_() {
        return "";
    }

    @Override
    protected void hideValue_() {

    }

    @Override
    protected void showValue_() {

    }

    @Override
    protected void updateEnabled() {

    }
}
