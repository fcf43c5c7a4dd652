/*
 * A rule's condition, evaluated against the whole form; ok always yields true and form yields the
 * form passed in.
 */
package com.ixvono.gesicamobile.form;

public interface Check<T> {
    public T apply(FormSpec form);

    public static final Check<Boolean> ok = new Check<Boolean>() {
        @Override
        public Boolean apply(FormSpec form) {
            return true;
        }
    };

    public static final Check<FormSpec> form = new Check<FormSpec>() {
        @Override
        public FormSpec apply(FormSpec form) {
            return form;
        }
    };
}
