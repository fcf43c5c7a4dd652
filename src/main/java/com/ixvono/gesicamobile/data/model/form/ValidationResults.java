/*
 * Sorts a list of validation errors into four groups and turns them into messages for the user.
 * call fills the groups and returns this same instance, so it suits Observable.map, and calling it
 * again on the same instance adds to the groups already there. Missing fields, invalid values and
 * instructions all count as errors, while warnings alone let editing go on. appendErrors and
 * appendWarnings build the text shown in each case.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.Context;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ValidationResults implements Func1<List<ValidationError>, ValidationResults> {

    final List<ValidationError> errors = new ArrayList<>();
    final List<ValidationError> missings = new ArrayList<>();
    final List<ValidationError> instructions = new ArrayList<>();
    final List<ValidationError> warnings = new ArrayList<>();

    String msg;

    @Override
    public ValidationResults call(List<ValidationError> validationErrors) {
        for (ValidationError ve : validationErrors) {
            // Example: missing goes to missings; tooHigh, tooLow, tooLarge, tooSmall, invalidEmail
            // and invalidPhone go to errors; warning goes to warnings; any other type lands in
            // instructions.
            switch (ve.getType()) {
                case missing:
                    missings.add(ve);
                    break;
                case tooHigh:
                case tooLow:
                case tooLarge:
                case tooSmall:
                case invalidEmail:
                case invalidPhone:
                    errors.add(ve);
                    break;
                case warning:
                    warnings.add(ve);
                    break;
                default:
                    instructions.add(ve);
            }
        }
        return this;
    }

    /**
     * Has error when the are some missing fields, or some invalid values, or some instructions.
     */
    public boolean hasError() {
        return !errors.isEmpty() || !missings.isEmpty() || !instructions.isEmpty();
    }

    /**
     * A warning is a value that is invalid, but the edit process can go on.
     */
    public boolean hasWarning() {
        return !warnings.isEmpty();
    }

    /**
     * Appends all errors detected after the validation process.
     *
     * @return the formated string to be displayed.
     */
    public String appendErrors(final Context c) {
        final StringBuilder builder = new StringBuilder();
        // Sections come in a fixed order: missing fields, invalid values, instructions. Each is a
        // header line followed by one entry per line.
        if (!missings.isEmpty()) {
            builder.append(c.getString(R.string.error_mandatory_fields));
            builder.append("\n");
            final List<String> msg = new ArrayList<>(missings.size());
            for (ValidationError ve : missings) {
                // Example: missing labels A and B give the header, then a bullet A line and a
                // bullet B line.
                msg.add("\u2022 " + ve.getFieldLabel());
            }
            builder.append(StrUtils.join("\n", msg));
        }

        if (!errors.isEmpty()) {
            // A blank line goes between sections only when an earlier one wrote text, so no
            // separator comes before the first section written.
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(c.getString(R.string.error_value_fields));
            builder.append("\n");
            final List<String> msg = new ArrayList<>(errors.size());
            for (ValidationError ve : errors) {
                switch (ve.getType()) {
                    case tooHigh:
                        msg.add(c.getString(R.string.error_form_gt, ve.getFieldLabel(),
                                (long) ve.getGap()));
                        break;
                    case tooLow:
                        msg.add(c.getString(R.string.error_form_lt, ve.getFieldLabel(),
                                (long) ve.getGap()));
                        break;
                    case tooLarge:
                        msg.add(c.getString(R.string.error_form_max, ve.getFieldLabel(),
                                (long) ve.getGap()));
                        break;
                    case tooSmall:
                        msg.add(c.getString(R.string.error_form_min, ve.getFieldLabel(),
                                (long) ve.getGap()));
                        break;
                    case invalidPhone:
                    case invalidEmail:
                        msg.add(c.getString(R.string.error_form_invalid, ve.getFieldLabel()));
                        break;
                    // A custom entry shows its own message, and a type with no case here adds no
                    // line.
                    case custom:
                        msg.add(ve.getMsg());
                        break;
                }
            }
            builder.append(StrUtils.join("\n", msg));
        }

        if (!instructions.isEmpty()) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(c.getString(R.string.error_consign));
            builder.append("\n");
            final List<String> msg = new ArrayList<>(errors.size());
            for (ValidationError ve : instructions) {
                // Instructions carry their own message text, used as it is.
                msg.add(ve.getMsg());
            }
            builder.append(StrUtils.join("\n", msg));
        }

        return builder.toString();
    }

    public String appendWarnings() {
        final StringBuilder builder = new StringBuilder();

        if (!warnings.isEmpty()) {
            for (ValidationError ve : warnings) {
                // Each warning message ends with a newline, so output that has text ends in a
                // newline, and no warnings give an empty string.
                builder.append(ve.getMsg());
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
