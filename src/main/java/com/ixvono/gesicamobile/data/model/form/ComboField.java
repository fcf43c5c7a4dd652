/*
 * A form field that shows choices in a Spinner and stores the code of the selected entry. Choices
 * arrive through populate or setOptions, and updateValue copies them into the adapter. It then
 * selects the entry whose code equals the stored value. If no entry matches, it falls back to the
 * first entry and marks the field as changed. These programmatic selections are made with the
 * listener detached, so only user picks trigger onViewUpdate.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.form.Option;

import java.util.ArrayList;
import java.util.List;

public class ComboField extends FormField {

    private Spinner spinner;
    private ArrayAdapter<FieldContent> adapter;
    private List<FieldContent> fieldContents;

    public ComboField(FormFields fields, Field field, String value) {
        super(fields, field, R.layout.form_combo, value);
    }

    @Override
    String getValue_() {
        // Before the spinner is inflated or filled, the stored value is returned unchanged.
        if (spinner == null || spinner.getAdapter() == null || spinner.getAdapter().getCount() <= 0) {
            return value;
        }
        String code = null;
        try {
            FieldContent item = (FieldContent) spinner.getSelectedItem();
            if (item != null) {
                code = item.getCode();
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        // Null when nothing is selected or when the selection lookup throws
        // IndexOutOfBoundsException.
        return code;
    }

    @Override
    void onInflate(View v, FormFields.FormAttributes attributes) {
        label = v.findViewById(R.id.label);
        label.getLayoutParams().width = attributes.labelWidth;
        label.setText(getLabel());
        spinner = v.findViewById(R.id.spinner);
        spinner.getLayoutParams().width = attributes.fieldWidth;
        spinner.setPrompt(field.getLabel());
        // The adapter starts empty; updateValue fills it from fieldContents.
        adapter = new ArrayAdapter<>(v.getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onViewUpdate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                onViewUpdate();
            }
        });
    }

    @Override
    void updateValue() {
        inflated.subscribe(aBoolean -> {
            if (fieldContents != null) {
                // The adapter is rebuilt only when contents are known; otherwise the current items
                // are kept and only the selection is redone.
                adapter.clear();
                for (FieldContent content : fieldContents) {
                    adapter.add(content);
                }
            }
            boolean selected = false;
            int count = spinner.getCount();
            for (int i = 0; i < count; i++) {
                FieldContent item = (FieldContent) spinner.getItemAtPosition(i);
                if (item.getCode().equals(value)) {
                    setSelection(i);
                    selected = true;
                    break;
                }
            }

            // An unknown value is discarded. For example, value "B" with codes A and C leaves no
            // match, so the field is marked changed, value becomes null and A is selected.
            // getValue_ then returns "A".
            if (!selected && count > 0) {
                setChanged(true);
                value = null;
                setSelection(0);
            }
        });
    }

    /**
     * The listener is detached around setSelection so a selection made by code does not call
     * onViewUpdate; it is restored right after.
     */
    private void setSelection(int pos) {
        AdapterView.OnItemSelectedListener onItemSelectedListener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(pos, false);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * With no value yet, the first code becomes the default. The list must not be null, because
     * isEmpty is called on it.
     */
    public void populate(List<FieldContent> fieldContents) {
        this.fieldContents = fieldContents;
        if (value == null && !fieldContents.isEmpty()) {
            value = fieldContents.get(0).getCode();
        }
        updateValue();
    }

    @Override
    protected void updateEnabled() {
        inflated.subscribe(aBoolean -> spinner.setEnabled(this.enabled));
    }

    @Override
    protected void hideValue_() {
        spinner.setVisibility(View.GONE);
    }

    @Override
    protected void showValue_() {
        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Each option becomes a FieldContent with the same code and label, in the same order, and then
     * replaces the current choices.
     */
    @Override
    public void setOptions(List<Option> options) {
        List<FieldContent> optionContents = new ArrayList<>();
        for (Option option : options) {
            FieldContent content = new FieldContent();
            content.setCode(option.code());
            content.setDesignation(option.label());
            optionContents.add(content);
        }
        populate(optionContents);
    }

    public List<FieldContent> getFieldContents() {
        return fieldContents;
    }
}
