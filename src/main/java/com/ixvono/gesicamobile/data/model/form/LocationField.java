/*
 * Form field that shows a label and a location button, both sized from the form attributes.
 * onInflate wires the button to a location click listener for the current intervention. The
 * button's text then holds the field's value, with an ellipsis placeholder for no value, which
 * getValue_ turns back into null. updateValue and updateEnabled defer their view work to the
 * inflated stream, while hide and show act on the button directly.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;
import com.ixvono.gesicamobile.ui.otdetail.location.InterventionLocationClickListener;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton;
import com.ixvono.gesicamobile.util.StrUtils;

import rx.functions.Action1;

public class LocationField extends FormField {
    private LocationButton btn;
    private final String defaultValue = "…";

    public LocationField(FormFields fields, Field obj, String value) {
        super(fields, obj, R.layout.form_location, value);
    }

    void onInflate(View view, FormAttributes attrs) {
        label = view.findViewById(R.id.label);
        label.getLayoutParams().width = attrs.labelWidth;
        label.setText(getLabel());

        btn = view.findViewById(R.id.btn);
        btn.getLayoutParams().width = attrs.fieldWidth;
        btn.setText(defaultValue);
        btn.setOnClickListener(new InterventionLocationClickListener(fields.getActivity(),
                fields.presenter.getIntervention(), true, btn));
    }

    String getValue_() {
        String val = btn.getText().toString();
        // Maps the placeholder back to null, so a button that was never set reads as no value.
        return StrUtils.equals(val, defaultValue) ? null : val;
    }

    void updateValue() {
        // The update runs in the inflated subscriber rather than directly, because btn is only
        // assigned in onInflate.
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                // An empty value shows the placeholder rather than a blank button, so getValue_
                // keeps returning null for it.
                if (StrUtils.isEmpty(value)) {
                    btn.setText(defaultValue);
                } else {
                    btn.setText(value);
                }
            }
        });
    }

    protected void updateEnabled() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                btn.setEnabled(enabled);
            }
        });
    }

    protected void hideValue_() {
        btn.setVisibility(View.INVISIBLE);
    }

    protected void showValue_() {
        btn.setVisibility(View.VISIBLE);
    }
}
