/*
 * Serves as a scrollable document view that reports no validation errors and adds no fields to the
 * Doc, so the view itself contributes nothing to the written document.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;

import rx.Observable;

public class DocWipView extends ScrollView implements DocWriter {

    public DocWipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Observable<ValidationError> validate() {
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {

    }

}
