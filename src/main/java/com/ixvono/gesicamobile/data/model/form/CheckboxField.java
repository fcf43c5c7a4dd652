package com.ixvono.gesicamobile.data.model.form;

import android.view.View;
import android.widget.CheckBox;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

/**
 * A form field shown as a single CheckBox. The checked state maps to the stored value "Oui", and
 * unchecked maps to the empty string.
 */
public class CheckboxField extends FormField {

    protected CheckBox checkBox;


    public CheckboxField(FormFields fields, Field field, String value) {
        super(fields, field, R.layout.form_checkbox, value);
    }

    /**
     * Lets subclasses reuse the checkbox behaviour with a different layout.
     */
    protected CheckboxField(FormFields fields, Field field, String value, int layout) {
        super(fields, field, layout, value);
    }

    @Override
    void onInflate(View v, FormFields.FormAttributes attributes) {
        checkBox = v.findViewById(R.id.checkbox);
        checkBox.getLayoutParams().width = attributes.fieldWidth;
        checkBox.setText(getLabel());
        checkBox.setOnClickListener(v1 -> onViewUpdate());
        // The CheckBox shows the label text itself, so it also serves as the field's label view.
        label = checkBox;
    }

    @Override
    String getValue_() {
        // Unchecked yields an empty string, not null.
        return checkBox.isChecked() ? "Oui" : "";
    }

    @Override
    void updateValue() {
        // Only the exact value "Oui" checks the box; null, an empty string or any other text
        // leaves it unchecked.
        inflated.subscribe(aBoolean -> checkBox.setChecked("Oui".equals(value)));
    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(aBoolean -> checkBox.setEnabled(this.enabled));
    }

    @Override
    protected void hideValue_() {
        checkBox.setVisibility(View.GONE);
    }

    @Override
    protected void showValue_() {
        checkBox.setVisibility(View.VISIBLE);
    }
}
