/*
 * Copies a field's state once at construction, and setters then change only the copy, never the
 * source field. equals and hashCode cover only name, value and the three flags, so a snapshot
 * matches a field whose name, value and flags are unchanged.
 */
package com.ixvono.gesicamobile.form;

import java.util.List;

/**
 * Plain field state. Built from another field it is a snapshot of that field's name, visibility,
 * mandatory and enabled flags and value, and equals any FieldSpec in the same state (options are
 * not compared: FieldSpec can't read them back).
 */
public class BaseFieldSpec implements FieldSpec {

    private final String name;
    private boolean visible;
    private boolean mandatory;
    private boolean enabled;
    private String value;
    /**
     * Null after construction, since the source's options are not copied; setOptions stores the
     * given list itself.
     */
    private List<Option> options;

    public BaseFieldSpec(FieldSpec field) {
        name = field.getName();
        visible = field.isVisible();
        mandatory = field.isMandatory();
        enabled = field.isEnabled();
        value = field.getValue();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    @Override
    public boolean isMandatory() {
        return mandatory;
    }

    @Override
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Accepts any FieldSpec, not only BaseFieldSpec, so a snapshot can be compared with a live
        // field.
        if (!(o instanceof FieldSpec)) return false;
        FieldSpec other = (FieldSpec) o;
        return visible == other.isVisible()
                && mandatory == other.isMandatory()
                && enabled == other.isEnabled()
                && (name == null ? other.getName() == null : name.equals(other.getName()))
                && (value == null ? other.getValue() == null : value.equals(other.getValue()));
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // The flags pack into one number from 0 to 7. For example, visible and enabled but not
        // mandatory adds 4 + 1 = 5, so each flag mix gives a different hash for the same name and
        // value.
        result = 31 * result + (visible ? 4 : 0) + (mandatory ? 2 : 0) + (enabled ? 1 : 0);
        return result;
    }
}
