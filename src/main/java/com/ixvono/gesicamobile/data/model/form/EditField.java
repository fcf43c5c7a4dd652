/*
 * Backs a form field with a single EditText whose text is the field's value. onInflate sizes the
 * views and applies the input type, hint and length limit from the Field record. It also queues an
 * internal watcher that calls onViewUpdate after each edit, but queued watchers reach the EditText
 * only when enableTextWatcher runs. updateValue and updateEnabled push state into the view through
 * inflated.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

import java.util.ArrayList;

public class EditField extends FormField {

    /**
     * Pending watchers; none of them is attached to the EditText until enableTextWatcher runs.
     */
    final ArrayList<TextWatcher> watchers = new ArrayList<>();
    protected EditText editText;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onViewUpdate();
        }
    };

    public EditField(FormFields fields, Field field, int layout, String value) {
        super(fields, field, layout, value);
    }

    public EditField(FormFields fields, Field field, String value) {
        super(fields, field, R.layout.form_edit, value);
    }

    @Override
    String getValue_() {
        // Empty text reads as null only while value is also null. Once value holds something,
        // clearing the box yields an empty string instead, so a cleared field stays distinct from
        // one that was never filled.
        String text = this.editText.getText().toString();
        if (TextUtils.isEmpty(text) && value == null) return null;
        return text;
    }

    @Override
    void updateValue() {
        inflated.subscribe(v -> {
            // If watchers are already attached, setText fires them, so the internal watcher calls
            // onViewUpdate for programmatic updates as well.
            editText.setText(value);
        });
    }

    @Override
    void onInflate(final View v, FormFields.FormAttributes attr) {
        label = v.findViewById(R.id.label);
        label.setText(getLabel());
        label.getLayoutParams().width = attr.labelWidth;

        editText = v.findViewById(R.id.edit);
        editText.getLayoutParams().width = attr.fieldWidth;

        // opt EDITTEXT_TYPE_UNDEFINED keeps the input type from the layout.
        if (field.getOpt() > Constants.EDITTEXT_TYPE_UNDEFINED)
            editText.setInputType(FieldTypeHelper.inferInputType(field.getOpt()));

        // This only adds the watcher to the list; it starts reacting to edits after
        // enableTextWatcher.
        watchers.add(watcher);

        editText.setHint(field.getPlaceholder());
        // The max length applies only to the text-like opts EDITTEXT_TYPE_UNDEFINED, _ALPHANUM,
        // _EMAIL and _PHONE. The numeric opts EDITTEXT_TYPE_NUM, _FLOAT, _SIGNED_NUM and
        // _SIGNED_FLOAT get no length filter, and max is truncated to int.
        if (field.getMax() > 0) {
            switch (field.getOpt()) {
                case Constants.EDITTEXT_TYPE_UNDEFINED:
                case Constants.EDITTEXT_TYPE_ALPHANUM:
                case Constants.EDITTEXT_TYPE_EMAIL:
                case Constants.EDITTEXT_TYPE_PHONE:
                    editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter((int) field.getMax()),});
            }
        }
    }

    public void enableTextWatcher() {
        inflated.subscribe(v -> {
            // Attaches every watcher in the list at the moment inflated delivers the view.
            for (TextWatcher watcher : watchers)
                editText.addTextChangedListener(watcher);
        });
    }

    public void addTextWatcher(TextWatcher watcher) {
        watchers.add(watcher);
    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(v -> editText.setEnabled(enabled));
    }

    @Override
    protected void hideValue_() {
        editText.setVisibility(View.GONE);
    }

    @Override
    protected void showValue_() {
        editText.setVisibility(View.VISIBLE);
    }
}
