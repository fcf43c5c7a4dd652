/*
 * Mutable state of one form field that rules read and write: visibility, mandatory and enabled
 * flags, string value and option list.
 */
package com.ixvono.gesicamobile.form;

import java.util.List;

public interface FieldSpec {
    String getName();

    boolean isVisible();

    void setVisible(boolean isVisible);

    boolean isMandatory();

    void setMandatory(boolean mandatory);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getValue();

    void setValue(String value);

    void setOptions(List<Option> options);
}
