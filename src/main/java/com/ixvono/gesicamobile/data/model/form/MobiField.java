/*
 * Form field shown as a button that asks the app to open a tab; it holds no value of its own.
 * onInflate sizes the button and adds a side label when label1 is set. A click posts a
 * ShowTabEvent on the RxBus carrying the field name under moduleName. The value, hide and show
 * hooks do nothing, and only the button's enabled state follows the field.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabItem;

import rx.functions.Action1;

public class MobiField extends FormField {
    private Button btn;

    public MobiField(FormFields fields, Field obj) {
        // Built with a null value; getValue_ simply returns whatever value holds.
        super(fields, obj, R.layout.form_mobi, null);
    }

    void onInflate(View view, FormAttributes attrs) {
        btn = view.findViewById(R.id.btn);
        btn.getLayoutParams().width = attrs.fieldWidth;
        btn.setText(getLabel());

        // The side label exists only when label1 is set, and it is tagged with the field name.
        if (field.getLabel1() != null) {
            label = view.findViewById(R.id.label);
            label.getLayoutParams().width = attrs.labelWidth;
            label.setText(field.getLabel1());
            label.setTag(field.getName());
        }

        btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ShowTabEvent showTabEvent = new ShowTabEvent(Constants.MOBI, TabItem.ACTION_SHOW_MOBI_INTERET);
                Bundle args = new Bundle();
                args.putString("moduleName", field.getName());
                showTabEvent.setArgs(args);
                RxBus.instance().post(showTabEvent);
            }
        });
        // label ends up as the button even when a side label was set above, so label-based code
        // acts on the button.
        label = btn;
    }

    String getValue_() {
        return value;
    }

    protected void updateEnabled() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                btn.setEnabled(enabled);
            }
        });
    }

    protected void hideValue_() {
    }

    protected void showValue_() {
    }

    void updateValue() {
    }
}
