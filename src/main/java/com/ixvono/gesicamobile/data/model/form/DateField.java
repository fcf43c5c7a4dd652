/*
 * A date-only field shown on a button. The stored value and the button text use different date
 * formats. It converts between the two, and treats the placeholder text as having no date.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateField extends DateTimeField {

    public DateField(FormFields fields, Field field, String value) {
        super(fields, field, value, R.layout.form_date);
    }

    @Override
    String getValue_() {
        if (dateBtn == null) {
            return null;
        }
        // The placeholder text means no date was picked, so null is returned rather than a parsed
        // value.
        if (defaultDate.equals(dateBtn.getText())) {
            return null;
        } else {
            return formatToValueDate(dateBtn.getText().toString());
        }
    }

    @Override
    void updateValue() {
        // An empty or null value shows the placeholder; otherwise the stored value is reformatted
        // for display.
        inflated.subscribe(aBoolean -> dateBtn.setText(TextUtils.isEmpty(value) ? defaultDate : formatToDisplayDate(value)));
    }

    @Override
    protected LocalDateTime parse(String time) {
        // The date is parsed with the value format and combined with the current time of day,
        // since the inherited logic works with LocalDateTime.
        LocalDate localDate = LocalDate.parse(time, getDateFormat());
        return LocalDateTime.now().with(localDate);
    }

    @Override
    public DateTimeFormatter getDateFormat() {
        return Constants.DateFormater2;
    }

    @Override
    public DateTimeFormatter getDisplayDateFormat() {
        // Display text uses DateFormaterField, while stored values use Constants.DateFormater2.
        return DateFormaterField;
    }
}
