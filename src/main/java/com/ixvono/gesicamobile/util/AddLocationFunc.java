/*
 * Adapts a file to an RxJava Func1: each emitted Location is passed with the file to GeoUtil's
 * addLocation lambda, and the file is emitted in its place.
 */
package com.ixvono.gesicamobile.util;

import android.location.Location;

import java.io.File;

import rx.functions.Func1;

public final /* synthetic */ class AddLocationFunc implements Func1 {
    public final /* synthetic */ File file;

    public AddLocationFunc(File file) {
        this.file = file;
    }

    @Override
    public final Object call(Object obj) {
        File file = this.file;
        // A non-Location value fails here with a ClassCastException.
        GeoUtil._lambda$addLocation$0(file, (Location) obj);
        return file;
    }
}
