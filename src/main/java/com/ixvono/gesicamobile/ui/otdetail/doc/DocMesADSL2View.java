/*
 * Backs the second ADSL measurement form. onFinishInflate looks up its input widgets and registers
 * every view tagged "constitutions" with their add/remove control. Nothing is prefilled from the
 * intervention. validate() never reports anything, and write() copies each widget, plus today's
 * date and the intervention's company, into the Doc under fixed keys.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.AndroidUtils;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocMesADSL2View extends ScrollView implements DocWriter {

    private EditText aRenvoyer;
    private Spinner pressionTouret;
    private Spinner pressionTirage;
    private EditText pressionArtere;

    private Spinner essaisEtancheite;
    private EditText commentaires1;

    private Spinner essaisContinuite;
    private EditText commentaires2;

    private Spinner isolementPaires;
    private Spinner resistance;
    private EditText longueur;
    private EditText valeurRelevees;
    private EditText commentaires3;

    public DocMesADSL2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final AddRemoveButtons addConstitution = findViewById(R.id.add_remove_constitutions);
        // The tagged views are collected without a class filter and handed, with this view, to the
        // add/remove control.
        addConstitution.setList(AndroidUtils.findViewsByTag(this, "constitutions"), this);

        aRenvoyer = findViewById(R.id.a_renvoyer);
        pressionTouret = findViewById(R.id.pression_touret);
        pressionTirage = findViewById(R.id.pression_tirage);
        pressionArtere = findViewById(R.id.pression_artere);
        essaisEtancheite = findViewById(R.id.essais_etancheite);
        commentaires1 = findViewById(R.id.commentaires1);
        essaisContinuite = findViewById(R.id.essais_continuite);
        commentaires2 = findViewById(R.id.commentaires2);

        isolementPaires = findViewById(R.id.isolement_paires);
        resistance = findViewById(R.id.resistance);
        longueur = findViewById(R.id.longueur);
        valeurRelevees = findViewById(R.id.valeur_relevees);
        commentaires3 = findViewById(R.id.commentaires3);
    }

    @Override
    public Observable<ValidationError> validate() {
        // Completes with no errors, so this form never blocks submission, and ViewFormFields
        // inside it are not checked, unlike the other document views.
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("aRenvoyer", aRenvoyer);
        // The check date is taken when the document is written, not when the form was opened.
        doc.addField("dateControle", LocalDate.now());
        doc.addField("entreprise", intervention.getEntreprise());
        // Spinners and text fields are passed as widgets; Doc.addField reads their current values.
        doc.addField("pressionTouret", pressionTouret);
        doc.addField("pressionTirage", pressionTirage);
        doc.addField("pressionArtere", pressionArtere);
        doc.addField("essaisEtancheite", essaisEtancheite);
        doc.addField("commentaires1", commentaires1);
        doc.addField("essaisContinuite", essaisContinuite);
        doc.addField("commentaires2", commentaires2);
        doc.addField("isolementPaires", isolementPaires);
        doc.addField("resistance", resistance);
        doc.addField("longueur", longueur);
        doc.addField("valeurRelevees", valeurRelevees);
        doc.addField("commentaires3", commentaires3);
    }
}
