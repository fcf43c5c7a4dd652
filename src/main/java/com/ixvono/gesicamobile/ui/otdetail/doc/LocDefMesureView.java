/*
 * Holds three text fields for one measurement row, tete, amorce and paire. It checks that all
 * three are filled and writes them under keys ending with the row index. Hidden rows are neither
 * validated nor written.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.StrUtils;

import rx.Observable;

public class LocDefMesureView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {
    private EditText tete;
    private EditText amorce;
    private EditText paire;

    private int index;

    public LocDefMesureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Relies on the layout's first three children being these EditTexts in this order; any
        // other order binds the wrong field or fails the cast.
        tete = (EditText) getChildAt(0);
        amorce = (EditText) getChildAt(1);
        paire = (EditText) getChildAt(2);
    }

    @Override
    public void focus() {
        tete.requestFocus();
    }

    @Override
    public Observable<?> onChange() {
        return Observable.empty();
    }

    /**
     * Checks if all the mandatory text fields are filled.
     *
     * @return true if all the mandatory text fields are not null or empty, false otherwise.
     */
    public boolean isFilled() {
        return !StrUtils.isEmpty(tete.getText())
                && !StrUtils.isEmpty(amorce.getText())
                && !StrUtils.isEmpty(paire.getText());
    }

    @Override
    public Observable<ValidationError> validate() {
        // A hidden row yields no error; a visible one yields a single error when any of the three
        // fields is empty.
        if (getVisibility() == GONE) {
            return Observable.empty();
        }
        if (!isFilled()) {
            return Observable.just(ValidationError.custom(getContext().getString(R.string.err_locdef_mesure_missing)));
        }

        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        if (this.getVisibility() == GONE) {
            return;
        }

        // Keys end with the index, so index 2 writes "tete2", "amorce2" and "paire2"; the index
        // stays 0 until setIndex is called.
        doc.addField("tete" + index, tete);
        doc.addField("amorce" + index, amorce);
        doc.addField("paire" + index, paire);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean permitAddItem() {
        return true;
    }

    @Override
    public void setListId(String listId) {

    }
}
