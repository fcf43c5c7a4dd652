/*
 * Singleton RxJava callback that casts the value it receives to Throwable and hands it to
 * DocActivity._lambda$null$4.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import rx.functions.Action1;

public final class DocActivityErrorHandler implements Action1 {
    public static final DocActivityErrorHandler INSTANCE = new DocActivityErrorHandler();

    private DocActivityErrorHandler() {
    }

    @Override
    public final void call(final Object arg0) {
        DocActivity._lambda$null$4((Throwable) arg0);
        throw null;
    }
}
