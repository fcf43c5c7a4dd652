/*
 * Renders a field as a button that opens an external URI with ACTION_VIEW. The URI is not kept
 * from construction. Each click reads the field's current value from the query helper, using the
 * intervention's OT id, the form type and the field name, and stores it in value, which getValue_
 * returns. hideValue_, showValue_ and updateValue do nothing.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class ExternalUriField extends FormField {

    private Button btn;

    public ExternalUriField(FormFields fields, Field field) {
        super(fields, field, R.layout.form_externaluri, null);
    }

    @Override
    void onInflate(View v, FormFields.FormAttributes attr) {
        btn = v.findViewById(R.id.btn);
        btn.getLayoutParams().width = attr.fieldWidth;
        btn.setText(getLabel());
        // The separate label view is used only when the Field defines label1.
        if (field.getLabel1() != null) {
            label = v.findViewById(R.id.label);
            label.getLayoutParams().width = attr.labelWidth;
            label.setText(field.getLabel1());
            label.setTag(field.getName());
        }
        btn.setOnClickListener(v1 -> {
            Activity context = fields.getActivity();
            value = fields.queryHelper.getFieldValue(fields.presenter.getIntervention().getOtId(), field.getFormType(), field.getName());

            try {
                // When no app handles the URI, a fixed store page opens instead and a toast shows
                // the error text.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.orange.homelanpap")));
                Toast.makeText(context, context.getString(R.string.form_apie_error), Toast.LENGTH_LONG).show();
            }
        });
        // From here on, label points at the button and replaces any label view set above, so code
        // that acts on label acts on the button.
        label = btn;
    }

    @Override
    String getValue_() {
        return value;
    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(v -> btn.setEnabled(enabled));
    }

    @Override
    protected void hideValue_() {
        // Nothing
    }

    @Override
    protected void showValue_() {
        // Nothing
    }

    @Override
    void updateValue() {
        // Do nothing
    }
}
