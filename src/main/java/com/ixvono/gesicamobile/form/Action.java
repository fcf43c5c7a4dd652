/*
 * Named reusable actions that apply a rule's computed result to a field. options hides the field
 * when the list is empty. value and valueIfEmpty ignore empty strings, and valueIfEmpty writes
 * only when the current value is null, not when it is an empty string.
 */
package com.ixvono.gesicamobile.form;

import com.ixvono.gesicamobile.util.StrUtils;

import java.util.List;

public interface Action<T> {
    Action<Boolean> visibility = FieldSpec::setVisible;
    Action<Boolean> mandatory = FieldSpec::setMandatory;
    Action<List<Option>> options = (field, value) -> {
        field.setVisible(!value.isEmpty());
        field.setOptions(value);
    };
    Action<Boolean> enabled = FieldSpec::setEnabled;
    Action<Boolean> disabled = (field, value) -> field.setEnabled(!value);
    Action<String> value = (field, value) -> {
        if (!StrUtils.isEmpty(value)) {
            field.setValue(value);
        }
    };
    Action<String> valueIfEmpty = (field, value) -> {
        if (!StrUtils.isEmpty(value) && field.getValue() == null) {
            field.setValue(value);
        }
    };

    void perform(FieldSpec field, T value);
}
