/*
 * Shows a heading row in a form that cannot be edited. The layout comes from the field's opt code,
 * and the configured label fills the label view and becomes the value. With no input widget, the
 * value, visibility and enabled hooks do nothing.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.view.View;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

public class SectionField extends FormField {

    /**
     * Create a section or a title/subtitle depending on the {@link Field#getOpt()} value.
     */
    public static SectionField create(FormFields fields, Field config) {
        // The layout is fixed here, and null is passed up as the value until onInflate assigns the
        // label.
        return new SectionField(fields, config, inferLayout(config.getOpt()));
    }

    private SectionField(FormFields fields,
            Field config,
            int layout) {
        super(fields, config, layout, null);
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {
        this.label = view.findViewById(R.id.label);
        this.label.setText(getLabel());
        // A line count of zero or less keeps the layout's own line setting.
        if (field.getNbLine() > 0) {
            this.label.setLines(field.getNbLine());
        }
        this.value = field.getLabel();
    }

    @Override
    void updateValue() {

    }

    @Override
    String getValue_() {
        return value;
    }

    private static int inferLayout(int opt) {
        // Example: opt 11 gives form_title, 0 gives form_section, and any other value, such as 3,
        // gives form_subtitle.
        switch (opt) {
            case 11:
                return R.layout.form_title;
            case 0:
                return R.layout.form_section;
            default:
                return R.layout.form_subtitle;
        }
    }

    @Override
    protected void hideValue_() {

    }

    @Override
    protected void showValue_() {

    }

    @Override
    protected void updateEnabled() {

    }
}
