/*
 * Yields true when the referenced field's value is empty per StrUtils.isEmpty; ref must resolve to
 * a field.
 */
package com.ixvono.gesicamobile.form;

import com.ixvono.gesicamobile.util.StrUtils;

public class EmptyCheck implements Check<Boolean> {

    private final String ref;

    public EmptyCheck(String ref) {
        this.ref = ref;
    }

    @Override
    public Boolean apply(FormSpec formSpec) {
        return StrUtils.isEmpty(formSpec.getField(ref).getValue());
    }
}
