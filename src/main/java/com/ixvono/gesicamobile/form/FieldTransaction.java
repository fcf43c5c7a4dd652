/*
 * Wraps a field during one rule pass so that several rules can vote on its flags instead of the
 * last writer winning. setVisible, setMandatory and setEnabled only record votes, while values and
 * options go straight to the wrapped field. commit then writes the combined flags back. Visibility
 * needs every vote to be true, mandatory needs any vote to be true, and enabled needs no false
 * vote.
 */
package com.ixvono.gesicamobile.form;

import java.util.ArrayList;
import java.util.List;

class FieldTransaction implements FieldSpec {

    private final FieldSpec field;
    private final List<Boolean> visibilities;
    private final List<Boolean> mandatories;
    private final List<Boolean> enables;

    FieldTransaction(FieldSpec field) {
        this.field = field;
        visibilities = new ArrayList<>();
        mandatories = new ArrayList<>();
        enables = new ArrayList<>();
    }

    @Override
    public String getName() {
        return field.getName();
    }

    @Override
    public boolean isVisible() {
        return field.isVisible();
    }

    @Override
    public void setVisible(boolean isVisible) {
        visibilities.add(isVisible);
    }

    @Override
    public boolean isMandatory() {
        return field.isMandatory();
    }

    @Override
    public void setMandatory(boolean mandatory) {
        mandatories.add(mandatory);
    }

    @Override
    public String getValue() {
        return field.getValue();
    }

    @Override
    public void setValue(String value) {
        // No transaction for value
        field.setValue(value);
    }

    @Override
    public void setOptions(List<Option> options) {
        field.setOptions(options);
    }

    @Override
    public void setEnabled(boolean enabled) {
        enables.add(enabled);
    }

    /**
     * Reports the pending votes, not the wrapped field: with no votes recorded this is true
     * whatever the field currently holds.
     */
    @Override
    public boolean isEnabled() {
        return compileEnables();
    }

    /**
     * Example: votes [true, false] give false; with no votes the field keeps its current
     * visibility.
     */
    private boolean compileVisibilities() {
        if (visibilities.isEmpty()) {
            return field.isVisible();
        }
        for (boolean is : visibilities) {
            if (!is) {
                return false;
            }
        }
        return true;
    }

    private boolean compileMandatories() {
        if (mandatories.isEmpty()) {
            return field.isMandatory();
        }
        for (boolean is : mandatories) {
            if (is) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no votes the result is true, so commit re-enables any field whose rules never voted on
     * enabled.
     */
    private boolean compileEnables() {
        return !enables.contains(false);
    }

    void commit() {
        field.setVisible(compileVisibilities());
        field.setMandatory(compileMandatories());
        field.setEnabled(compileEnables());
    }
}
