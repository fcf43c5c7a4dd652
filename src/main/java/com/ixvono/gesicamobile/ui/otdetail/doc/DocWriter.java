/*
 * Defines the contract that document views follow: validate is the only method they must
 * implement, while populateViews and write default to doing nothing.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;

import java.util.Map;

import rx.Observable;

public interface DocWriter {

    default void populateViews(Intervention intervention, Map<String, String> fields) {

    }

    Observable<ValidationError> validate();

    default void write(Intervention intervention, Doc doc) {

    }

}
