/*
 * Passes only when every referenced field exists and is visible. Each such field must also have a
 * non-empty value that equals one of its allowed values, with "*" allowing any. An empty map
 * passes. The single-ref constructor defaults to "*", so it only tests that the field is visible
 * and filled.
 */
package com.ixvono.gesicamobile.form;

import com.ixvono.gesicamobile.util.StrUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A check that validate values of each given field ref
 */
public class ValueCheck implements Check<Boolean> {
    private final Map<String, List<String>> requiredValues;

    public ValueCheck(String ref) {
        this(ref, FormSpec.ANY_VALUE);
    }

    public ValueCheck(String ref, String requiredValue) {
        this(Collections.singletonMap(ref, Collections.singletonList(requiredValue)));
    }

    public ValueCheck(Map<String, List<String>> requiredValues) {
        this.requiredValues = requiredValues;
    }

    @Override
    public Boolean apply(FormSpec formSpec) {
        for (Map.Entry<String, List<String>> entry : requiredValues.entrySet()) {
            FieldSpec field = formSpec.getField(entry.getKey());

            // A hidden field fails even when its value would match, so hiding a field also
            // switches off rules that depend on its value.
            if (field == null || !field.isVisible()) {
                return false;
            }

            String value = field.getValue();

            if (StrUtils.isEmpty(value)) {
                return false;
            }

            boolean checkedOK = false;

            // Example: allowed [A, B] with value B passes; with value C the whole check fails at
            // once.
            for (String required : entry.getValue()) {
                if (FormSpec.ANY_VALUE.equals(required) || StrUtils.equals(value, required)) {
                    checkedOK = true;
                    break;
                }
            }

            if (!checkedOK) {
                return false;
            }
        }

        return true;
    }

    public Map<String, List<String>> getRequiredValues() {
        return requiredValues;
    }
}
