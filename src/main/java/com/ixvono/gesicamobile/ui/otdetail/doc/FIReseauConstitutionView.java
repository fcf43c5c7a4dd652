/*
 * Represents one numbered row of network constitution data as an AddRemoveButtons.Child. It writes
 * its fields into a Doc under keys suffixed with its index, skips itself when gone, and saves its
 * children's state inside its own state. The index must be set through setIndex before write, and
 * onFinishInflate shows whatever index has been set so far. Overriding the dispatch methods keeps
 * the child widgets out of the shared per-ID state container, so several rows inflated from one
 * layout do not overwrite each other.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;

import rx.Observable;

public class FIReseauConstitutionView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {

    private TextView indexTxt;
    /**
     * Zero means the index is not set yet; write refuses to run until setIndex gives a non-zero
     * value.
     */
    private int index;

    private EditText constitution;
    private EditText typeOperation;
    private EditText numero;
    private EditText voie;
    private EditText etage;
    private EditText complement;
    private EditText categorie;
    private EditText clProtec;
    private EditText hauteur;
    private EditText accessabilite;
    private EditText securisation;
    private EditText connectique;
    private EditText amiante;
    private EditText electricite;
    private EditText divers;
    private EditText zoneInfluence;
    private EditText calibre1;
    private EditText longueur1;
    private EditText calibre2;
    private EditText longueur2;
    private EditText calibre3;
    private EditText longueur3;
    private EditText calibre4;
    private EditText longueur4;

    public FIReseauConstitutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setListId(String listId) {

    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        // setIndex can run before inflation, while indexTxt is still null; in that case
        // onFinishInflate shows the stored value later.
        if (indexTxt != null)
            indexTxt.setText(String.valueOf(index));
    }

    @Override
    public boolean permitAddItem() {
        // Returns true unconditionally, with no check on this row's content.
        return true;
    }

    @Override
    public Observable<?> onChange() {
        // Completes at once without emitting, so this row reports no change events.
        return Observable.empty();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        indexTxt = findViewById(R.id.index);
        indexTxt.setText(String.valueOf(index));

        constitution = findViewById(R.id.constitution);
        typeOperation = findViewById(R.id.type_operation);
        numero = findViewById(R.id.numero);
        voie = findViewById(R.id.voie);
        etage = findViewById(R.id.etage);
        complement = findViewById(R.id.complement);
        categorie = findViewById(R.id.categorie);
        clProtec = findViewById(R.id.cl_protec);
        hauteur = findViewById(R.id.hauteur);
        accessabilite = findViewById(R.id.accessabilite);
        securisation = findViewById(R.id.securisation);
        connectique = findViewById(R.id.connectique);
        amiante = findViewById(R.id.amiante);
        electricite = findViewById(R.id.electricite);
        divers = findViewById(R.id.divers);
        zoneInfluence = findViewById(R.id.zone_influence);
        calibre1 = findViewById(R.id.calibre1);
        longueur1 = findViewById(R.id.longueur1);
        calibre2 = findViewById(R.id.calibre2);
        longueur2 = findViewById(R.id.longueur2);
        calibre3 = findViewById(R.id.calibre3);
        longueur3 = findViewById(R.id.longueur3);
        calibre4 = findViewById(R.id.calibre4);
        longueur4 = findViewById(R.id.longueur4);
    }

    @Override
    public Observable<ValidationError> validate() {
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        // Guards against writing keys such as constitution0 from a row whose index was never
        // assigned.
        if (index == 0)
            throw new UnsupportedOperationException("index must be set");

        // A GONE row contributes no keys, while an INVISIBLE row is still written.
        if (getVisibility() == View.GONE)
            return;

        // Each key ends with the row index: for index 2 this writes constitution2, typeOperation2
        // and so on.
        doc.addField("constitution" + index, constitution);
        doc.addField("typeOperation" + index, typeOperation);
        doc.addField("numero" + index, numero);
        doc.addField("voie" + index, voie);
        doc.addField("etage" + index, etage);
        doc.addField("complement" + index, complement);
        doc.addField("categorie" + index, categorie);
        doc.addField("clProtec" + index, clProtec);
        doc.addField("hauteur" + index, hauteur);
        doc.addField("accessabilite" + index, accessabilite);
        doc.addField("securisation" + index, securisation);
        doc.addField("connectique" + index, connectique);
        doc.addField("amiante" + index, amiante);
        doc.addField("electricite" + index, electricite);
        doc.addField("divers" + index, divers);
        doc.addField("zoneInfluence" + index, zoneInfluence);
        // Cable keys put the index first and the slot number 1 to 4 last, so row 2 gives calibre21
        // to calibre24 and row 12 gives calibre121. Since the slot is always the final single
        // digit, no two rows share a key.
        doc.addField("calibre" + index + "1", calibre1);
        doc.addField("longueur" + index + "1", longueur1);
        doc.addField("calibre" + index + "2", calibre2);
        doc.addField("longueur" + index + "2", longueur2);
        doc.addField("calibre" + index + "3", calibre3);
        doc.addField("longueur" + index + "3", longueur3);
        doc.addField("calibre" + index + "4", calibre4);
        doc.addField("longueur" + index + "4", longueur4);
    }

    @Override
    public void focus() {
        constitution.requestFocus();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        // The view's own state goes under superState and the children's states under the class's
        // simple name, the same keys that onRestoreInstanceState reads back.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSparseParcelableArray(getClass().getSimpleName(), new ChildrenViewStateHelper(this).saveChildrenState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Any state that is not a Bundle is passed unchanged to the parent class.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("superState"));
            new ChildrenViewStateHelper(this).restoreChildrenState(bundle.getSparseParcelableArray(getClass().getSimpleName()));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Stores only this view's state in the shared container; the children are saved through
        // onSaveInstanceState instead, because several rows with the same child IDs would
        // otherwise overwrite one another there.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        // Mirrors the save path: the children are restored from this view's own bundle, not from
        // the shared container.
        dispatchThawSelfOnly(container);
    }

}
