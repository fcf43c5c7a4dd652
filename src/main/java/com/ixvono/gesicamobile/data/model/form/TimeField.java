/*
 * Time-only variant of the date-time field. Its value is parsed as a bare time with TimeFormater2
 * and placed on today's date. The button shows it in the display format, and formatToValueDate
 * converts it back when read.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.text.TextUtils;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TimeField extends DateTimeField {


    public TimeField(FormFields fields,
            Field config,
            String value) {
        super(fields, config, value, R.layout.form_time);
    }

    @Override
    String getValue_() {
        if (timeBtn == null) {
            return null;
        }
        // Placeholder text on the button means no value, so null is returned.
        if (defaultTime.equals(timeBtn.getText().toString())) {
            return null;
        }
        return formatToValueDate(timeBtn.getText().toString());
    }

    @Override
    void updateValue() {
        inflated.subscribe(b -> timeBtn.setText(
                TextUtils.isEmpty(value) ? defaultTime : formatToDisplayDate(value)));
    }

    @Override
    protected LocalDateTime parse(String value) {
        LocalTime time = LocalTime.parse(value, getDateFormat());
        // with(time) replaces only the time of day and keeps today's date.
        return LocalDateTime.now().with(time);
    }

    @Override
    public DateTimeFormatter getDateFormat() {
        return Constants.TimeFormater2;
    }

    @Override
    public DateTimeFormatter getDisplayDateFormat() {
        return DateTimeField.TimeFormaterField;
    }
}
