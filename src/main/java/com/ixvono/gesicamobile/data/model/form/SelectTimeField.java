/*
 * Time-of-day field shown as a button that holds either the chosen time or a placeholder. Tapping
 * it opens the activity's time picker, seeded from the current value or the present time. The
 * picked hour and minute come back through onTimeSet, are stored as an HH:mm string and are shown
 * on the button. Reading the value goes back to the button text, where the placeholder means no
 * value. Subclasses change parsing and formats through parse and getDateFormat.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class SelectTimeField extends FormField implements TimePickerDialog.OnTimeSetListener {

    public static final String TIME_FORMAT = "HH:mm";

    public static final DateTimeFormatter TimeFormaterField =
            DateTimeFormatter.ofPattern(TIME_FORMAT);
    /**
     * Placeholder text from the hour string resource; getValue_ treats button text equal to it as
     * no value.
     */
    protected final String defaultTime;
    /**
     * Display the current value of the field and
     * allows the value to be changed by the user
     */
    protected Button timeBtn;

    public SelectTimeField(FormFields fields,
            Field config,
            String value) {
        this(fields, config, value, R.layout.form_datetime);
    }

    protected SelectTimeField(FormFields fields,
            Field config,
            String value,
            int layout) {
        super(fields, config, layout, value);
        this.defaultTime = fields.getActivity().getString(R.string.hour);
    }

    @Override
    void onInflate(View view, FormFields.FormAttributes fa) {
        this.label = view.findViewById(R.id.label);
        this.label.getLayoutParams().width = fa.labelWidth;
        this.label.setText(getLabel());
        timeBtn = view.findViewById(R.id.time_btn);
        // The layout may lack time_btn, so each use of timeBtn in this class except onTimeSet
        // checks it for null first.
        if (timeBtn != null) {
            timeBtn.getLayoutParams().width = fa.fieldWidth;
            timeBtn.setText(defaultTime);
            timeBtn.setOnClickListener(v -> {
                LocalDateTime date = getDate();
                fields.getActivity().getContainer().showCustomTimePicker(this, date.getHour(),
                        date.getMinute());
            });
        }
    }

    @Override
    String getValue_() {
        if (timeBtn == null) {
            return null;
        }
        if (defaultTime.equals(timeBtn.getText()
                .toString())) {
            return null;
        }
        return timeBtn.getText()
                .toString();
    }

    @Override
    void updateValue() {
        inflated.subscribe(b -> {
            // Runs only when inflated emits, not at once. An empty value is turned into null so
            // the button shows the placeholder.
            String displayValue = !TextUtils.isEmpty(value) ? value : null;
            if (timeBtn != null) {
                timeBtn.setText(TextUtils.isEmpty(displayValue) ? defaultTime : displayValue);
            }
        });
    }

    private void setValueVisibility(int visibility) {
        if (timeBtn != null) {
            timeBtn.setVisibility(visibility);
        }
    }

    @Override
    protected void hideValue_() {
        setValueVisibility(View.GONE);
    }

    @Override
    protected void showValue_() {
        setValueVisibility(View.VISIBLE);
    }

    @Override
    protected void updateEnabled() {
        if (timeBtn != null) {
            timeBtn.setEnabled(enabled);
        }
    }

    public final LocalDateTime getDate() {
        String cur = getValue();
        LocalDateTime date;
        if (!TextUtils.isEmpty(cur)) {
            // Example: value 08:30 is read as today at 08:30, and with no value the picker starts
            // at the current time.
            date = parse(cur);
        } else {
            date = LocalDateTime.now();
        }
        return date;
    }

    protected LocalDateTime parse(String value) {
        // Puts today's date, formatted by DateFormater2, in front and seconds after, so 08:30
        // becomes that date plus 08:30:00, which has to match DateTimeFormater2.
        return LocalDateTime
                .parse(Constants.DateFormater2.format(LocalDateTime.now()) + " " + value + ":00",
                        getDateFormat());
    }

    public DateTimeFormatter getDateFormat() {
        return Constants.DateTimeFormater2;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Example: hour 9 and minute 5 store 09:05. The button must already be inflated, as it is
        // written directly, and onViewUpdate follows only after the new value is set.
        setValue(TimeFormaterField.format(LocalTime.of(hourOfDay, minute)));
        timeBtn.setText(getValue());
        onViewUpdate();
    }
}
