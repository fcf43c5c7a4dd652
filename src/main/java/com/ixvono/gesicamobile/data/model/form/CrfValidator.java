/*
 * Extends the base form validation with rules for download and upload speed measure fields,
 * matched by name. Each non-empty speed value is parsed as an integer. A download value of zero on
 * FCDRE is an error. A value already seen among earlier measures in the same direction raises a
 * warning. Seen values build up in instance lists for as long as the validator lives, so results
 * depend on the order in which fields are checked.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.Context;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.form.FieldSpec;
import com.ixvono.gesicamobile.form.validation.FieldSpecValidator;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public class CrfValidator extends Validator {

    /**
     * Each pattern is passed to String.matches, which must match the whole name, so a field like
     * FCDRE2 does not count as FCDRE.
     */
    private static final String DOWN_SPEED_FIELD = "FCDRE|FCDPC|FCDDTI|FCDSR|FCDSR2|FCDSR3|FCDSR4|FCDSR5";
    private static final String UP_SPEED_FIELD = "FCURE|FCUPC|FCUDTI|FCUSR|FCUSR2|FCUSR3|FCUSR4|FCUSR5";
    private static final String UP_SPEED_FIELD_MANDATORIES = "FCURE|FCUPC|FCUDTIA|FCUSR|FCUSR2|FCUSR3|FCUSR4|FCUSR5";
    /**
     * Values accumulate across check calls and are never cleared here. A fresh instance is needed
     * to start a new set of measures.
     */
    private final List<Integer> speedUpValues = new ArrayList<>();
    private final List<Integer> speedDownValues = new ArrayList<>();
    private final Context context;

    public CrfValidator(Context context) {
        this.context = context;
    }

    @Override
    protected ValidationError check(FieldSpecValidator field) {
        // The base result is returned unless a speed rule produces its own error or warning.
        ValidationError error = super.check(field);

        String value = field.getValue();
        if (value != null && !value.equals("")) {

            if (isDownSpeed(field)) {
                // Integer.valueOf throws NumberFormatException for non-numeric text, so speed
                // fields are expected to hold whole numbers.
                Integer integer = Integer.valueOf(value);
                if (field.getName().equalsIgnoreCase("FCDRE") && integer == 0) {
                    return ValidationError.custom(field, context.getString(R.string.error_zero_down_re));
                }
                // For example, FCDRE "20" followed by FCDPC "20" warns on FCDPC. The repeated
                // value is not added a second time.
                if (speedDownValues.contains(integer)) {
                    return ValidationError.warning(field, context.getString(R.string.error_speed_measures_equals));
                }
                speedDownValues.add(integer);
            }
            if (isUpSpeed(field)) {
                Integer integer = Integer.valueOf(value);
                if (speedUpValues.contains(integer)) {
                    return ValidationError.warning(field, context.getString(R.string.error_speed_measures_equals));
                }
                speedUpValues.add(integer);
            }
        }

        return error;
    }

    /**
     * Same as isUpSpeed except that FCUDTIA replaces FCUDTI in the accepted names.
     */
    private boolean isUpSpeedMandatory(final FieldSpec field) {
        String name = field.getName();
        return name.startsWith("FCU") && name.matches(UP_SPEED_FIELD_MANDATORIES);
    }

    private boolean isUpSpeed(final FieldSpec field) {
        String name = field.getName();
        // The startsWith test only rules out names early; the regex decides the match.
        return name.startsWith("FCU") && name.matches(UP_SPEED_FIELD);
    }

    private boolean isDownSpeed(final FieldSpec field) {
        String name = field.getName();
        return name.startsWith("FCD") && name.matches(DOWN_SPEED_FIELD);
    }
}
