/*
 * Collects one ADSL measurement row for a pair: measurement and counter-measurement values for
 * insulation, conductor, defect type and distance. It performs no validation, reports no change
 * events and always permits adding another row. write copies all nine widgets into the document
 * under keys ending with the row index. Children's state is saved inside this view's own bundle
 * rather than through the shared container.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;

import rx.Observable;

public class MesADSLMesure1View extends LinearLayout implements DocWriter, AddRemoveButtons.Child {
    private EditText paire;
    private EditText isoleMesure;
    private EditText isoleContreMesure;
    private Spinner conducteurMesure;
    private Spinner conducteurContreMesure;
    private EditText typeDefautMesure;
    private EditText typeDefautContreMesure;
    private EditText distanceMesure;
    private EditText distanceContreMesure;

    /**
     * Stays 0 until setIndex runs, and write refuses to run with 0.
     */
    private int index;

    public MesADSLMesure1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setListId(String str) {

    }

    @Override
    public Observable<?> onChange() {
        return Observable.empty();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paire = findViewById(R.id.paire);
        isoleMesure = findViewById(R.id.isole_mesure);
        isoleContreMesure = findViewById(R.id.isole_contre_mesure);
        conducteurMesure = findViewById(R.id.conducteur_mesure);
        conducteurContreMesure = findViewById(R.id.conducteur_contre_mesure);
        typeDefautMesure = findViewById(R.id.type_defaut_mesure);
        typeDefautContreMesure = findViewById(R.id.type_defaut_contre_mesure);
        distanceMesure = findViewById(R.id.distance_mesure);
        distanceContreMesure = findViewById(R.id.distance_contre_mesure);
    }

    @Override
    public Observable<ValidationError> validate() {
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        // The index check comes before the visibility check, so a hidden row still throws when
        // setIndex never ran.
        if (index == 0) {
            throw new UnsupportedOperationException("index must be set");
        }
        if (getVisibility() == GONE) {
            return;
        }

        // Index 3 gives keys such as "paire3" and "distanceContreMesure3"; the two Spinners are
        // passed as widgets, like the text fields.
        doc.addField("paire" + index, paire);
        doc.addField("isoleMesure" + index, isoleMesure);
        doc.addField("isoleContreMesure" + index, isoleContreMesure);
        doc.addField("conducteurMesure" + index, conducteurMesure);
        doc.addField("conducteurContreMesure" + index, conducteurContreMesure);
        doc.addField("typeDefautMesure" + index, typeDefautMesure);
        doc.addField("typeDefautContreMesure" + index, typeDefautContreMesure);
        doc.addField("distanceMesure" + index, distanceMesure);
        doc.addField("distanceContreMesure" + index, distanceContreMesure);
    }

    @Override
    public void focus() {
        paire.requestFocus();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Parent state and the children's states share one Bundle keyed by the class's simple
        // name, which onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSparseParcelableArray(getClass().getSimpleName(), new ChildrenViewStateHelper(this).saveChildrenState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // A state that is not a Bundle goes straight to the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            new ChildrenViewStateHelper(this)
                    .restoreChildrenState(bundle.getSparseParcelableArray(getClass().getSimpleName()));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Keeps children out of the container where they would be keyed by their IDs; the Bundle
        // from onSaveInstanceState carries their state instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public boolean permitAddItem() {
        // This row sets no condition, so another row can always be added after it.
        return true;
    }
}
