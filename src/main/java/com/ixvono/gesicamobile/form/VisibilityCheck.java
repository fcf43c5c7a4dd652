/*
 * Yields true only when every referenced field exists and is visible; an empty collection yields
 * true.
 */
package com.ixvono.gesicamobile.form;

import java.util.Collection;
import java.util.Collections;

/**
 * A check that consider visibility of given fields
 */
public class VisibilityCheck implements Check<Boolean> {

    private final Collection<String> referrers;

    public VisibilityCheck(String referrer) {
        this(Collections.singletonList(referrer));
    }

    public VisibilityCheck(Collection<String> visibleRefs) {
        this.referrers = visibleRefs;
    }

    @Override
    public Boolean apply(FormSpec formSpec) {
        // Visibility is read from the fields themselves, so during digest it reflects what earlier
        // commits wrote, not votes still pending on other fields.
        for (String ref : referrers) {
            FieldSpec field = formSpec.getField(ref);
            if (field == null || !field.isVisible()) {
                return false;
            }
        }
        return true;
    }


    public Collection<String> getReferrers() {
        return referrers;
    }
}
