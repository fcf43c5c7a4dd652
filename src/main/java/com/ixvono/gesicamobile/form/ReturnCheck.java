/*
 * Check that ignores the form and always yields the value given at construction.
 */
package com.ixvono.gesicamobile.form;

public class ReturnCheck<T> implements Check<T> {
    private T ret;

    public ReturnCheck(T ret) {
        this.ret = ret;
    }

    @Override
    public T apply(FormSpec form) {
        return ret;
    }

    public T getReturn() {
        return ret;
    }
}
