/*
 * Pairs a positional pattern of field values with the option codes to offer when the pattern
 * matches; "*" is a wildcard in both lists.
 */
package com.ixvono.gesicamobile.form;

import java.util.List;

public class OptionFilter {
    private boolean anyMatch;
    private final List<String> allowedValues;
    private final List<String> codes;

    public OptionFilter(List<String> allowedValues, List<String> codes) {
        this.allowedValues = allowedValues;
        this.codes = codes;
        if (codes != null && codes.contains(FormSpec.ANY_VALUE))
            anyMatch = true;
    }

    /**
     * Compares values to allowedValues by position, stopping at the shorter list; null or empty
     * lists never match. Example: allowed [A, *] matches values [A, X] and [A], but not [B, X].
     */
    boolean matchValues(List<String> values) {
        if (allowedValues == null || allowedValues.isEmpty() || values == null || values.isEmpty()) {
            return false;
        }
        {
            int i = 0;
            for (String value : values) {
                if (i >= allowedValues.size()) {
                    break;
                }

                String allow = allowedValues.get(i++);
                if (!FormSpec.ANY_VALUE.equals(allow) && !allow.equals(value)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Null codes admit no option.
     */
    boolean allowOption(Option option) {
        return anyMatch || codes != null && (codes.contains(FormSpec.ANY_VALUE) || codes.contains(option.code()));
    }

    public List<String> getAllowedValues() {
        return allowedValues;
    }

    public List<String> getCodes() {
        return codes;
    }
}
