/*
 * Singleton RxJava mapping function that passes each incoming Boolean to
 * DocActivity._lambda$null$1 and then returns that same Boolean unchanged.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import rx.functions.Func1;

public final class DocActivityBooleanFunc implements Func1 {
    public static final DocActivityBooleanFunc INSTANCE = new DocActivityBooleanFunc();

    private DocActivityBooleanFunc() {
    }

    @Override
    public final Object call(final Object arg0) {
        Boolean b = (Boolean) arg0;
        DocActivity._lambda$null$1(b);
        return b;
    }
}
