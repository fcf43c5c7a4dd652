/*
 * Binds a long measurement form to its widgets once inflated and prefills the OEIE and RE fields
 * from the Intervention of the hosting DocActivity. It validates every form field it contains and
 * copies each widget into a Doc under a fixed key. Control passes from inflation to validate and
 * then to write, and write relies on the fields assigned during inflation. Text fields, radio
 * groups and spinners are all passed to Doc as widgets rather than as extracted values.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.util.AndroidUtils;

import rx.Observable;

public class DocMesSAVView extends ScrollView implements DocWriter {

    private EditText oeie;
    private EditText as;
    private EditText re;
    private EditText transportOrigine;
    private EditText transportExtremite;
    private EditText distriOrigine;
    private EditText distriExtremite;
    private EditText tete;
    private RadioGroup cableNonService;
    private RadioGroup avantRacco;
    private RadioGroup cableService;
    private RadioGroup apresRacco;
    private Spinner pressionReception;
    private Spinner pressionApresTirage;
    private Spinner pressionArtere;
    private Spinner essaiContinuite;
    private EditText commentaires1;
    private Spinner isolement;
    private Spinner resistance;
    private EditText longueur;
    private EditText valeurRelevees;
    private EditText commentaires2;
    private Spinner listeEquipements;
    private EditText commentaires3;
    private EditText localisation;

    public DocMesSAVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires the context to be a DocActivity with its intervention already set; a null
        // intervention would fail on getOeie.
        Intervention intervention = ((DocActivity)getContext()).intervention;

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());
        as = findViewById(R.id.as);
        re = findViewById(R.id.re);
        // RE starts as the intervention's centre but stays editable, so write sends whatever the
        // user leaves in it.
        re.setText(intervention.getCentre());
        transportOrigine = findViewById(R.id.transport_origine);
        transportExtremite = findViewById(R.id.transport_extremite);
        distriOrigine = findViewById(R.id.distri_origine);
        distriExtremite = findViewById(R.id.distri_extremite);
        tete = findViewById(R.id.tete);
        cableNonService = findViewById(R.id.cable_non_service);
        avantRacco = findViewById(R.id.avant_racco);
        cableService = findViewById(R.id.cable_service);
        apresRacco = findViewById(R.id.apres_racco);
        pressionReception = findViewById(R.id.pression_reception);
        pressionApresTirage = findViewById(R.id.pression_apres_tirage);
        pressionArtere = findViewById(R.id.pression_artere);
        essaiContinuite = findViewById(R.id.essai_continuite);
        commentaires1 = findViewById(R.id.commentaires1);
        isolement = findViewById(R.id.isolement);
        resistance = findViewById(R.id.resistance);
        longueur = findViewById(R.id.longueur);
        valeurRelevees = findViewById(R.id.valeur_relevees);
        commentaires2 = findViewById(R.id.commentaires2);
        listeEquipements = findViewById(R.id.liste_equipements);
        commentaires3 = findViewById(R.id.commentaires3);
        localisation = findViewById(R.id.localisation);
    }

    @Override
    public Observable<ValidationError> validate() {
        // Finds the ViewFormField views under this one through AndroidUtils.findViewsByClass and
        // flatMaps each through one Validator, so the caller gets all their errors merged into a
        // single stream. Because flatMap may interleave the results, errors need not arrive in
        // layout order. With no such fields, the stream completes empty.
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator());
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        // The string keys, not the Java field names, label each value in doc; renaming a field
        // here leaves its key unchanged, and changing a key changes what doc records.
        doc.addField("OEIE", oeie);
        // refGpc is read from the intervention at write time rather than from a widget, so the
        // user cannot edit it in this form.
        doc.addField("refGpc", intervention.getReferenceOrange());
        doc.addField("AS", as);
        doc.addField("RE", re);
        doc.addField("transportOrigine", transportOrigine);
        doc.addField("transportExtremite", transportExtremite);
        doc.addField("distriOrigine", distriOrigine);
        doc.addField("distriExtremite", distriExtremite);
        doc.addField("tete", tete);
        doc.addField("cableNonService", cableNonService);
        doc.addField("cableService", cableService);
        doc.addField("avantRacco", avantRacco);
        doc.addField("apresRacco", apresRacco);
        doc.addField("pressionApresTirage", pressionApresTirage);
        doc.addField("pressionReception", pressionReception);
        doc.addField("pressionArtere", pressionArtere);
        doc.addField("essaiContinuite", essaiContinuite);
        doc.addField("commentaires1", commentaires1);
        doc.addField("isolement", isolement);
        doc.addField("resistance", resistance);
        doc.addField("longueur", longueur);
        doc.addField("valeurRelevees", valeurRelevees);
        doc.addField("commentaires2", commentaires2);
        doc.addField("listeEquipements", listeEquipements);
        doc.addField("commentaires3", commentaires3);
        doc.addField("localisation", localisation);
    }

}
