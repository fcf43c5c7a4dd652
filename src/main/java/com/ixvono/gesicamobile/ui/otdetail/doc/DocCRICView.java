/*
 * Shows a scrollable report form whose inputs are bound and partly pre-filled from the
 * intervention of the hosting DocActivity. Two date fields feed a combined stream that stores the
 * dates in start and end and derives a repair duration from their day gap and the team count.
 * validate() puts custom errors ahead of the per-field Validator errors. The custom checks cover
 * date order and repeated spinner choices, and they read the start and end values the stream
 * stored. write() copies the inputs into a Doc. Checkboxes gate optional keys and radio groups
 * become "Yes" flags.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

import rx.Observable;

/**
 * Activity access goes through getActivity(), which casts the Context, so this view must be
 * inflated inside a DocActivity.
 */
public class DocCRICView extends ScrollView implements DocWriter, ActivityProvider {
    private ArrayList<ViewFormField> formFields;
    private EditText oeie;
    private ViewFormField telContact;
    private Spinner typeBranche;
    private ViewFormField nomRE;
    private ViewFormField REOrigine;
    private ViewFormField REExtremite;
    private ViewFormField codeSR;
    private ViewFormField teteDebut;
    private ViewFormField teteFin;
    private ViewFormField amorceDebut;
    private ViewFormField amorceFin;
    private ViewFormField nomenclatureCable;
    private RadioGroup analyseIntervention;
    private CheckBox reparationProvisoire;
    private ViewFormField debutTravaux;
    private ViewFormField finTravaux;
    private CheckBox defaultCableConstate;
    private ViewFormField nbreAppuisDeteriotes;
    private ViewFormField dureeReparation;
    private Spinner artereDefaut1;
    private Spinner artereDefaut2;
    private CheckBox isDefautSection;
    private ViewFormField defaultSection;
    private CheckBox isDefautRaccord;
    private ViewFormField defaultRaccord;
    private CheckBox isDefautDispExt;
    private ViewFormField defaultDispExt;

    /**
     * Last dates seen by the combined date stream, set only inside its combiner. validate() relies
     * on them being non-null, which holds once both date fields have emitted.
     */
    private LocalDate start;
    private LocalDate end;
    private RadioGroup presenceEau;
    private Spinner causeDefaut1;
    private Spinner causeDefaut2;
    private Spinner causeDefaut3;
    private RadioGroup cablePressurise;
    private ViewFormField typeEpissure;
    private ViewFormField typeProjection;
    private EditText observations;

    public DocCRICView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        formFields = AndroidUtils.findViewsByClass(this, ViewFormField.class);
        Intervention intervention = getActivity().intervention;
        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());
        telContact = findViewById(R.id.phone_sav);
        telContact.setValue(intervention.getPhoneSav());
        // Phone is locked only when the intervention already supplies one; an empty value leaves
        // the field editable for manual entry.
        if (!StrUtils.isEmpty(intervention.getPhoneSav()))
            telContact.setEnabled(false);
        typeBranche = findViewById(R.id.type_branche);
        nomRE = findViewById(R.id.nom_re);
        nomRE.setValue(intervention.getCentre());
        REOrigine = findViewById(R.id.re_origine);
        REExtremite = findViewById(R.id.re_extremite);
        codeSR = findViewById(R.id.code_sr);
        codeSR.setValue(intervention.getZoneMetier());
        teteDebut = findViewById(R.id.tete_debut);
        teteFin = findViewById(R.id.tete_fin);
        amorceDebut = findViewById(R.id.amorce_debut);
        amorceFin = findViewById(R.id.amorce_fin);
        nomenclatureCable = findViewById(R.id.nomenclature_cable);
        analyseIntervention = findViewById(R.id.analyse_intervention);
        reparationProvisoire = findViewById(R.id.reparation_provisoire);
        debutTravaux = findViewById(R.id.debut_travaux);
        finTravaux = findViewById(R.id.fin_travaux);
        defaultCableConstate = findViewById(R.id.default_cable_constate);
        nbreAppuisDeteriotes = findViewById(R.id.nbre_appuis_deteriores);
        dureeReparation = findViewById(R.id.duree_reparation);
        artereDefaut1 = findViewById(R.id.artere_defaut_1);
        artereDefaut2 = findViewById(R.id.artere_defaut_2);
        isDefautSection = findViewById(R.id.is_default_section);
        defaultSection = findViewById(R.id.default_section);
        // Listener only reacts to check changes. The initial visibility of defaultSection, and of
        // the two pairs below, comes from the layout.
        isDefautSection.setOnCheckedChangeListener((btn, isChecked) -> defaultSection.setVisibility(isChecked ? VISIBLE : GONE));
        isDefautRaccord = findViewById(R.id.is_default_raccord);
        defaultRaccord = findViewById(R.id.default_raccord);
        isDefautRaccord.setOnCheckedChangeListener((btn, isChecked) -> defaultRaccord.setVisibility(isChecked ? VISIBLE : GONE));
        isDefautDispExt = findViewById(R.id.is_default_dispext);
        defaultDispExt = findViewById(R.id.default_dispext);
        isDefautDispExt.setOnCheckedChangeListener((btn, isChecked) -> defaultDispExt.setVisibility(isChecked ? VISIBLE : GONE));

        presenceEau = findViewById(R.id.presence_eau);
        causeDefaut1 = findViewById(R.id.cause_defaut_1);
        causeDefaut2 = findViewById(R.id.cause_defaut_2);
        causeDefaut3 = findViewById(R.id.cause_defaut_3);
        cablePressurise = findViewById(R.id.cable_pressurise);
        typeEpissure = findViewById(R.id.type_epissure);
        typeProjection = findViewById(R.id.type_projection);
        observations = findViewById(R.id.observations);

        // Repair duration: 7 hours per day worked, per team member
        Observable.combineLatest(debutTravaux.<LocalDate>onValueChange(), finTravaux.<LocalDate>onValueChange(), (start, end) -> {
            // combineLatest calls this only after both fields have emitted, then again on every
            // later change of either. The dates are stored for validate(), and the returned day
            // gap is negative when end is before start.
            this.start = start;
            this.end = end;
            return (int) ChronoUnit.DAYS.between(start, end);
        }).subscribe(days -> {
            // Reversed dates clear the duration instead of showing a negative number; validate()
            // reports the reversal separately.
            if (days < 0) {
                dureeReparation.setValue("");
                return;
            }
            // Both end days are counted, hence the +1. Example: start Monday, end Wednesday gives
            // days = 2, so with 2 team members the result is (2+1) × 7 × 2 = 42.
            int count = (days + 1) * 7 * intervention.getTeamCount();
            dureeReparation.setValue(String.valueOf(count));
        });

        // Both dates are set to today only after the subscription exists, so the stream can
        // receive them. With equal dates, days is 0 and the duration is 7 per team member.
        LocalDate now = LocalDate.now();
        debutTravaux.setValue(now);
        finTravaux.setValue(now);
    }

    @Override
    public Observable<ValidationError> validate() {
        List<ValidationError> errors = new ArrayList<>();
        // Dereferences start, so it needs the date stream to have produced at least one combined
        // value.
        if (start.isAfter(end))
            errors.add(ValidationError.custom(getContext().getString(R.string.err_cric_start_after_end)));

        String artSelect1 = (String) artereDefaut1.getSelectedItem();
        // Check runs only when the first spinner has a non-empty selection; an empty first choice
        // never counts as a duplicate.
        if (!StrUtils.isEmpty(artSelect1) && StrUtils.equals(artSelect1, (String) artereDefaut2.getSelectedItem()))
            errors.add(ValidationError.custom(getContext().getString(R.string.err_cric_same_artere_defaut)));

        String causeSelect1 = (String) causeDefaut1.getSelectedItem();
        String causeSelect2 = (String) causeDefaut2.getSelectedItem();
        String causeSelect3 = (String) causeDefaut3.getSelectedItem();
        // Three pairs are compared: 1–2 and 1–3 here, 2–3 below. The same message can be added
        // twice; for example, three equal non-empty causes add it here (1 equals 2) and again
        // below (2 equals 3).
        if (!StrUtils.isEmpty(causeSelect1) && (StrUtils.equals(causeSelect1, causeSelect2) || StrUtils.equals(causeSelect1, causeSelect3)))
            errors.add(ValidationError.custom(getContext().getString(R.string.err_cric_same_cause_defaut)));
        if (!StrUtils.isEmpty(causeSelect2) && StrUtils.equals(causeSelect2, causeSelect3))
            errors.add(ValidationError.custom(getContext().getString(R.string.err_cric_same_cause_defaut)));

        // startWith makes every custom error come before any field-validator error in the returned
        // stream.
        return Observable.from(formFields)
                .flatMap(new Validator())
                .startWith(errors);
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        doc.addField("refGpc", intervention.getReferenceOrange());
        doc.addField("nom", intervention.getTeamName());
        doc.addField("entreprise", intervention.getEntreprise());
        doc.addField("noPortable", telContact);
        doc.addField("typeBranche", typeBranche);
        doc.addField("nomRE", nomRE);
        doc.addField("REOrigine", REOrigine);
        doc.addField("REExtremite", REExtremite);
        doc.addField("codeSR", codeSR);
        doc.addField("teteDebut", teteDebut);
        doc.addField("teteFin", teteFin);
        doc.addField("amorceDebut", amorceDebut);
        doc.addField("amorceFin", amorceFin);
        doc.addField("nomenclatureCable", nomenclatureCable);
        switch (analyseIntervention.getCheckedRadioButtonId()) {
            case R.id.curatif:
                doc.addField("analyseInterventionCuratif", "Yes");
                break;
            case R.id.preventif:
                doc.addField("analyseInterventionPreventif", "Yes");
                break;
            default:
                break;
        }
        doc.addField("reparationProvisoire", reparationProvisoire);
        doc.addField("debutTravaux", debutTravaux);
        doc.addField("finTravaux", finTravaux);
        // Checkbox state is written as the text OUI or NON rather than as the CheckBox view.
        doc.addField("defautCableConstate", defaultCableConstate.isChecked() ? "OUI" : "NON");
        doc.addField("nbreAppuisDeteriores", nbreAppuisDeteriotes);
        doc.addField("dureeReparation", dureeReparation);
        // Selected items are cast to String, so these spinner adapters must hold Strings or the
        // cast throws.
        doc.addField("artereDefaut1", (String) artereDefaut1.getSelectedItem());
        doc.addField("artereDefaut2", (String) artereDefaut2.getSelectedItem());
        // Each defect pair is written only while its checkbox is checked; otherwise both keys are
        // absent from the Doc.
        if (isDefautSection.isChecked()) {
            doc.addField("defautSectionCheck", isDefautSection);
            doc.addField("defautSectionSelect", defaultSection);
        }
        if (isDefautRaccord.isChecked()) {
            doc.addField("defautRaccordCheck", isDefautRaccord);
            doc.addField("defautRaccordSelect", defaultRaccord);
        }
        if (isDefautDispExt.isChecked()) {
            doc.addField("defautDispExtCheck", isDefautDispExt);
            doc.addField("defautDispExtSelect", defaultDispExt);
        }
        // Exactly one of the two water keys is set to "Yes", or neither when no button is checked.
        switch (presenceEau.getCheckedRadioButtonId()) {
            case R.id.yes:
                doc.addField("presenceEauOui", "Yes");
                break;
            case R.id.no:
                doc.addField("presenceEauNon", "Yes");
                break;
            default:
                break;
        }
        // Unlike the artere spinners above, the cause spinners are passed as views rather than
        // their selected strings.
        doc.addField("causeDefaut1", causeDefaut1);
        doc.addField("causeDefaut2", causeDefaut2);
        doc.addField("causeDefaut3", causeDefaut3);
        doc.addField("cablePressurise", cablePressurise);
        doc.addField("typeEpissure", typeEpissure);
        doc.addField("typeProjection", typeProjection);
        doc.addField("observations", observations);
    }

    @Override
    public DocActivity getActivity() {
        return (DocActivity) getContext();
    }
}
