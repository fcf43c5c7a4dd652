/*
 * Field whose value is a stored signature. Its button sends a sign request for this field to the
 * form presenter. The widget never shows or reads the value, so getValue_ returns what is stored.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class SignatureField extends FormField {

    private Button btn;

    public SignatureField(FormFields fields,
                          Field config,
                          String value) {
        super(fields, config, R.layout.form_signature,value);
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {
        this.label = view.findViewById(R.id.label);
        this.label.getLayoutParams().width = fa.labelWidth;
        this.label.setText(getLabel());

        btn = view.findViewById(R.id.btn);
        btn.getLayoutParams().width = fa.fieldWidth;
        btn.setOnClickListener(v -> fields.presenter.signRequest(SignatureField.this));
    }

    @Override
    void updateValue() {

    }

    @Override
    String getValue_() {
        return value;
    }

    @Override
    public void clear() {
        // This check runs before super.clear, so a field that held a signature relabels its button
        // to ask for signing again.
        if (!TextUtils.isEmpty(value)) {
            btn.setText(R.string.sign_again);
        }
        super.clear();
    }

    @Override
    protected void hideValue_() {

    }

    @Override
    protected void showValue_() {

    }

    @Override
    protected void updateEnabled() {
        // The enabled state is applied when inflated emits, not at once.
        inflated.subscribe(b -> btn.setEnabled(enabled));
    }
}
