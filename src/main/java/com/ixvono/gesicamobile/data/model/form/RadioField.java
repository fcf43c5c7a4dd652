/*
 * Two-choice field built from a radio group whose buttons carry label1 and label2. The stored
 * value is the text of the checked button. getValue_ reads it back, and updateValue checks the
 * button whose label equals the value, falling back to the field default when the value is empty.
 * Any check change in the group reports through onViewUpdate, and hiding hides both buttons but
 * leaves the label.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;

import rx.functions.Action1;

public class RadioField extends FormField {
    private RadioButton radioBtn1;
    private RadioButton radioBtn2;

    public RadioField(FormFields fields, Field obj, String value) {
        super(fields, obj, R.layout.form_radio, value);
    }

    void onInflate(View view, FormAttributes attrs) {
        label = view.findViewById(R.id.label);
        label.getLayoutParams().width = attrs.labelWidth;
        label.setText(getLabel());

        RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.getLayoutParams().width = attrs.fieldWidth;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Fires on every change, including those made by the setChecked calls in
                // updateValue.
                onViewUpdate();
            }
        });
        radioBtn1 = view.findViewById(R.id.radio1);
        radioBtn1.setText(field.getLabel1());
        radioBtn2 = view.findViewById(R.id.radio2);
        radioBtn2.setText(field.getLabel2());
    }

    String getValue_() {
        // The null checks cover calls made before onInflate has assigned the buttons; when neither
        // button is checked the result is null.
        if (radioBtn1 != null && radioBtn1.isChecked()) {
            return radioBtn1.getText().toString();
        }
        if (radioBtn2 == null || !radioBtn2.isChecked()) {
            return null;
        }
        return radioBtn2.getText().toString();
    }

    void updateValue() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                // The default is written into value itself, so later reads see it. For example,
                // with labels A and B, an empty value and default B, only the second button ends
                // up checked. A value matching neither label leaves both buttons unchecked.
                if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(field.getDef())) {
                    value = field.getDef();
                }
                radioBtn1.setChecked(field.getLabel1().equals(value));
                radioBtn2.setChecked(field.getLabel2().equals(value));
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    protected void updateEnabled() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                radioBtn1.setEnabled(enabled);
                radioBtn2.setEnabled(enabled);
            }
        });
    }

    protected void hideValue_() {
        // Both choices are hidden while the label stays in place.
        radioBtn1.setVisibility(View.GONE);
        radioBtn2.setVisibility(View.GONE);
    }

    protected void showValue_() {
        radioBtn1.setVisibility(View.VISIBLE);
        radioBtn2.setVisibility(View.VISIBLE);
    }
}
