/*
 * Shows a date and a time as two buttons that open pickers, and converts between the text shown on
 * them and the stored value string. onInflate wires the buttons to the pickers. The pickers call
 * back into onDateSet and onTimeSet, which write the chosen text onto the buttons and call
 * onViewUpdate, and getValue_ rebuilds the stored value from that text. updateValue goes the other
 * way, splitting a stored value into the two button texts. Each conversion pairs two formatters:
 * getDateFormat for stored values and getDisplayDateFormat for the screen, and both can be
 * overridden.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateTimeField extends FormField implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";

    protected Button dateBtn;
    protected Button timeBtn;

    /**
     * Placeholder texts read from resources; a button that still shows one of them counts as
     * having no choice made.
     */
    protected final String defaultDate;
    protected final String defaultTime;

    /**
     * The combined display pattern joins date and time with a single space, and updateValue relies
     * on that space to split them apart.
     */
    public static final DateTimeFormatter DateTimeFormaterField = DateTimeFormatter.ofPattern(DATE_FORMAT + " " + TIME_FORMAT);
    public static final DateTimeFormatter DateFormaterField = DateTimeFormatter.ofPattern(DATE_FORMAT);
    public static final DateTimeFormatter TimeFormaterField = DateTimeFormatter.ofPattern(TIME_FORMAT);

    public DateTimeField(FormFields fields, Field field, String value) {
        this(fields, field, value, R.layout.form_datetime);
    }

    protected DateTimeField(FormFields fields, Field field, String value, int layout) {
        super(fields, field, layout, value);
        final Context context = fields.getActivity();

        defaultDate = context.getString(R.string.date);
        defaultTime = context.getString(R.string.hour);
    }

    @Override
    void onInflate(View v, FormFields.FormAttributes attr) {
        label = v.findViewById(R.id.label);
        label.getLayoutParams().width = attr.labelWidth;
        label.setText(getLabel());

        dateBtn = v.findViewById(R.id.date_btn);
        // Either button may be absent from the layout, so each one is wired only when it is found.
        if (dateBtn != null) {
            dateBtn.getLayoutParams().width = attr.fieldWidth;
            dateBtn.setText(defaultDate);
            dateBtn.setOnClickListener(v1 -> {
                LocalDateTime d = getDate();
                // DatePickerDialog months run from 0 to 11 while LocalDateTime months run from 1
                // to 12, hence the minus one here; onDateSet adds it back.
                fields.getActivity().getContainer()
                        .showDatePicker(this, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            });
        }

        timeBtn = v.findViewById(R.id.time_btn);
        if (timeBtn != null) {
            timeBtn.getLayoutParams().width = attr.fieldWidth;
            timeBtn.setText(defaultTime);
            timeBtn.setOnClickListener(v1 -> {
                LocalDateTime d = getDate();
                fields.getActivity().getContainer().showTimePicker(this, d.getHour(), d.getMinute());
            });
        }

        // When both buttons are present, each takes half of fieldWidth and the date button also
        // gets a right margin of that half: for a fieldWidth of 400, that is 200 wide with a 200
        // margin, and 200 for the time button.
        if (dateBtn != null && timeBtn != null) {
            int width = attr.fieldWidth / 2;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dateBtn.getLayoutParams();
            layoutParams.width = width;
            layoutParams.rightMargin = width;
            timeBtn.getLayoutParams().width = width;
        }
    }

    @Override
    String getValue_() {
        if (dateBtn != null && timeBtn != null) {
            // A value comes out only when both a date and a time were picked; if either button
            // still shows its placeholder, the result is null. The two texts are joined with a
            // space, parsed with the display format and rewritten in the stored format.
            if (!defaultDate.equals(dateBtn.getText()) && !defaultTime.equals(timeBtn.getText()))
                return formatToValueDate(dateBtn.getText() + " " + timeBtn.getText());
        }
        return null;
    }

    @Override
    void updateValue() {
        inflated.subscribe(v -> {
            String date = null, time = null;
            if (!TextUtils.isEmpty(value)) {
                // The stored value is reformatted for display and split at the space. If no second
                // part comes out, the time button falls back to its placeholder, and an empty
                // value shows both placeholders.
                String[] split = formatToDisplayDate(value).split(" ");
                if (!TextUtils.isEmpty(split[0]))
                    date = split[0];

                if (split.length > 1 && !TextUtils.isEmpty(split[1]))
                    time = split[1];

            }
            dateBtn.setText(TextUtils.isEmpty(date) ? defaultDate : date);
            timeBtn.setText(TextUtils.isEmpty(time) ? defaultTime : time);
        });
    }

    private void setValueVisibility(int visibility) {
        if (dateBtn != null) {
            dateBtn.setVisibility(visibility);
        }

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
        if (dateBtn != null) {
            dateBtn.setEnabled(enabled);
        }
        if (timeBtn != null) {
            timeBtn.setEnabled(enabled);
        }
    }

    /**
     * With no value yet, the pickers open on the current date and time.
     */
    public final LocalDateTime getDate() {
        String str = getValue();
        if (!TextUtils.isEmpty(str))
            return parse(str);
        return LocalDateTime.now();
    }

    /**
     * Parses with the stored-value format, not the display one; a string in any other format makes
     * LocalDateTime.parse throw.
     */
    protected LocalDateTime parse(String text) {
        return LocalDateTime.parse(text, getDateFormat());
    }

    public DateTimeFormatter getDateFormat() {
        return Constants.DateTimeFormater2;
    }

    public DateTimeFormatter getDisplayDateFormat() {
        return DateTimeFormaterField;
    }

    /**
     * Each converter parses with one formatter and prints with the other, so input that does not
     * match the source pattern throws a DateTimeParseException.
     */
    public final String formatToDisplayDate(String valueDate) {
        return getDisplayDateFormat().format(getDateFormat().parse(valueDate));
    }

    protected final String formatToValueDate(String displayDate) {
        return getDateFormat().format(getDisplayDateFormat().parse(displayDate));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A month index of 2 from the picker becomes month 3 in LocalDate, and the dd/MM/yyyy
        // pattern shows it as "03".
        dateBtn.setText(DateFormaterField.format(LocalDate.of(year, monthOfYear + 1, dayOfMonth)));
        onViewUpdate();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the button text changes here; the stored form is produced when getValue_ reads this
        // text back.
        timeBtn.setText(TimeFormaterField.format(LocalTime.of(hourOfDay, minute)));
        onViewUpdate();
    }
}
