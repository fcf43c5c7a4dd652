/*
 * Yields true when the trigger recorded by the current FormSpec.digest call equals ref; digest()
 * with no argument records null.
 */
package com.ixvono.gesicamobile.form;

import com.ixvono.gesicamobile.util.StrUtils;

public class TriggerCheck implements Check<Boolean> {
    private final String ref;

    public TriggerCheck(String ref) {
        this.ref = ref;
    }

    @Override
    public Boolean apply(FormSpec formSpec) {
        return StrUtils.equals(ref, formSpec.getLastTrigger());
    }
}
