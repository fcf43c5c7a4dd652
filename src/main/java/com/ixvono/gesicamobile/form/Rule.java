/*
 * Binds a check to an action: apply evaluates the check on the form and passes its result to the
 * action for the given field. target is used only in toString and is empty when omitted.
 */
package com.ixvono.gesicamobile.form;

public class Rule<T> {
    private final Check<T> check;
    private final Action<T> action;
    private final String target;

    public Rule(Check<T> check, Action<T> action) {
        this(check, action, "");
    }

    public Rule(Check<T> check, Action<T> action, String target) {
        this.check = check;
        this.action = action;
        this.target = target;
    }

    public void apply(FieldSpec field, FormSpec form) {
        action.perform(field, check.apply(form));
    }

    public Action<T> getAction() {
        return action;
    }

    public Check<T> getCheck() {
        return check;
    }

    @Override
    public String toString() {
        return "{target:'" + this.target + "', check:'" + check.getClass().getSimpleName() + "'}";
    }
}
