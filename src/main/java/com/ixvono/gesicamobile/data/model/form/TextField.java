/*
 * Text field backed by a TextView. The stored value is shown once inflated, and the value is read
 * back from the view's text, so getValue_ needs onInflate to have run first.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class TextField extends FormField {

    private TextView textView;

    public TextField(FormFields fields,
                     Field config,
                     String value) {
        super(fields, config, R.layout.form_text, value);
    }

    @Override
    String getValue_() {
        return textView.getText().toString();
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {
        label = view.findViewById(R.id.label);
        label.getLayoutParams().width = fa.labelWidth;
        label.setText(getLabel());
        textView = view.findViewById(R.id.text);
        textView.getLayoutParams().width = fa.fieldWidth;
    }

    @Override
    void updateValue() {
        // Written when inflated emits; a null value shows as empty text.
        inflated.subscribe(b -> textView.setText(value));
    }

    @Override
    protected void hideValue_() {

    }

    @Override
    protected void showValue_() {

    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(b -> textView.setEnabled(enabled));
    }
}
