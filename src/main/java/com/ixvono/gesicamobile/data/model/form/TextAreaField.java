/*
 * Multi-line text input field. The stored value is copied into the EditText once inflated. Reading
 * the value takes the EditText's current text, so user edits come back without being stored first.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class TextAreaField extends FormField {

    private EditText editText;

    public TextAreaField(FormFields fields,
                         Field config,
                         String value) {
        super(fields, config, R.layout.form_textarea, value);
    }

    @Override
    String getValue_() {
        // onInflate must have run first, as editText is set there.
        return editText.getText().toString();
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {
        this.label = view.findViewById(R.id.label);
        this.label.getLayoutParams().width = fa.labelWidth;
        this.label.setText(getLabel());
        editText = view.findViewById(R.id.text);
        editText.getLayoutParams().width = fa.fieldWidth;
        // The visible line count comes straight from the field configuration.
        editText.setLines(field.getNbLine());
    }

    @Override
    void updateValue() {
        inflated.subscribe(b -> editText.setText(value));
    }

    @Override
    protected void hideValue_() {

    }

    @Override
    protected void showValue_() {

    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(b -> editText.setEnabled(enabled));

    }
}
