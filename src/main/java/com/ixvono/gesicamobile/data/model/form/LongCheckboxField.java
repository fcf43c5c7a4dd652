/*
 * Checkbox field whose label is a long, wrapping text beside the box instead of the checkbox's own
 * text. It builds on CheckboxField's inflation, blanks the box's text and makes a tap on the text
 * toggle the box. It indents the first lines of the text by the checkbox icon's width, so the text
 * flows around the icon. Enable, hide and show reach the text view as well as the parent's
 * widgets.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;
import com.ixvono.gesicamobile.util.MyLeadingMarginSpan2;

import rx.functions.Action1;

public class LongCheckboxField extends CheckboxField {
    private TextView textView;

    public LongCheckboxField(FormFields fields, Field obj, String value) {
        super(fields, obj, value, R.layout.form_longcheckbox);
    }

    void onInflate(View view, FormAttributes attrs) {
        super.onInflate(view, attrs);

        // The label is shown by textView, so the checkbox keeps no text of its own.
        checkBox.setText(null);

        textView = view.findViewById(R.id.text);
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        // label now points at textView, so code working on label acts on this text view instead of
        // whatever the parent assigned.
        label = textView;

        // Indent the first lines of the label so the text flows around the checkbox icon
        SpannableString span = new SpannableString(field.getLabel());
        Drawable cbIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.abc_btn_check_material);
        // Indented line count is icon height divided by line height, rounded down, plus one; a 48
        // px icon with 20 px lines gives 2 + 1 = 3 lines, and the margin is the icon width plus 10
        // px.
        int lines = (cbIcon.getIntrinsicHeight() / textView.getLineHeight()) + 1;
        span.setSpan(new MyLeadingMarginSpan2(lines, cbIcon.getIntrinsicWidth() + 10),
                0, field.getLabel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    public String getLabel() {
        // Returns label1, while the text view built in onInflate shows field.getLabel().
        return field.getLabel1();
    }

    protected void updateEnabled() {
        // The parent enables its own widgets first; the text view is then set to the same state
        // once inflated.
        super.updateEnabled();
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                textView.setEnabled(enabled);
            }
        });
    }

    protected void hideValue_() {
        super.hideValue_();
        textView.setVisibility(View.GONE);
    }

    protected void showValue_() {
        super.showValue_();
        textView.setVisibility(View.VISIBLE);
    }
}
