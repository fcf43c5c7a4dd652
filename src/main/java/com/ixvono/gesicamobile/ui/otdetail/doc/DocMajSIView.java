/*
 * Backs the information-system update form, which compares "Ot" spinners preset from the
 * intervention with "Constat" spinners the user fills in. onFinishInflate selects each Ot entry by
 * matching the intervention's value against a key array from the resources and locks the match. It
 * also prefills several text fields. validate() demands that at least one Constat spinner is off
 * position 0, then runs the field validators. write() emits header fields plus one "OUI" flag per
 * spinner that has a real selection, named by prefix and key. The host context must be a
 * DocActivity.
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
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocMajSIView extends ScrollView implements DocWriter {

    private Spinner categoriePcConstat;
    private Spinner categoriePcOt;
    /**
     * Index-aligned with the PC spinners' entries: spinner position i stands for pcKeys[i], both
     * when preselecting here and in addSpinnerValue.
     */
    private String[] pcKeys;

    private Spinner dispositifsSpeciauxConstat;
    private Spinner dispositifsSpeciauxOt;
    private String[] dispoKeys;

    private Spinner requalifAerienConstat;
    private Spinner requalifAerienOt;

    private EditText commentaires;

    private EditText oeie;
    private EditText nd;
    private EditText zone;
    private EditText tete;
    private EditText email;
    private EditText centre;

    public DocMajSIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Intervention intervention = ((DocActivity) getContext()).intervention;

        // Catégorie du PC
        categoriePcConstat = findViewById(R.id.categorie_pc_constat);

        categoriePcOt = findViewById(R.id.categorie_pc_ot);
        pcKeys = getContext().getResources().getStringArray(R.array.categorie_pc_keys);

        // With a non-empty category, the Ot spinner is always disabled, even when no key matches.
        // In that case it falls back to the last entry; for example, with four keys and an unknown
        // category, position 3 is selected. An empty category leaves the spinner enabled at its
        // default.
        if (!StrUtils.isEmpty(intervention.getCategoriePC())) {
            boolean foundValue = false;
            categoriePcOt.setEnabled(false);

            for (int i = 0, len = pcKeys.length; i < len; i++) {
                if (pcKeys[i].equals(intervention.getCategoriePC())) {
                    categoriePcOt.setSelection(i);
                    foundValue = true;
                    break;
                }
            }

            // valeur inconnue : dernière entrée de la liste
            if (!foundValue) {
                categoriePcOt.setSelection(pcKeys.length - 1);
            }
        }

        // Dispositifs spéciaux
        dispositifsSpeciauxConstat = findViewById(R.id.dispositifs_speciaux_constat);

        dispositifsSpeciauxOt = findViewById(R.id.dispositifs_speciaux_ot);
        dispoKeys = getContext().getResources().getStringArray(R.array.dispositifs_speciaux_keys);

        // Unlike the PC spinner, this one is disabled only on a match; an unknown value leaves it
        // enabled and unselected.
        if (!StrUtils.isEmpty(intervention.getDispositifsSpx())) {
            for (int i = 0, len = dispoKeys.length; i < len; i++) {
                if (dispoKeys[i].equals(intervention.getDispositifsSpx())) {
                    dispositifsSpeciauxOt.setSelection(i);
                    dispositifsSpeciauxOt.setEnabled(false);
                    break;
                }
            }
        }

        // Requalification aérienne
        requalifAerienConstat = findViewById(R.id.requalif_aerien_constat);
        // The aerial requalification Ot spinner is not preset from the intervention.
        requalifAerienOt = findViewById(R.id.requalif_aerien_ot);

        commentaires = findViewById(R.id.commentaires);

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());

        email = findViewById(R.id.email);
        nd = findViewById(R.id.nd);
        nd.setText(intervention.getNd());
        centre = findViewById(R.id.centre);
        centre.setText(intervention.getCentre());
        zone = findViewById(R.id.zone);
        zone.setText(intervention.getZoneMetier());
        // email and tete start empty, unlike the other text fields.
        tete = findViewById(R.id.tete);
    }

    @Override
    public Observable<ValidationError> validate() {
        // si aucune des trois listes "constat" n'a de valeur sélectionnée,
        // il doit y avoir au moins une différence constatée
        final List<ValidationError> errors = new ArrayList<>();

        // Position 0 counts as "no selection" here, the same rule addSpinnerValue uses to skip a
        // spinner.
        if (categoriePcConstat.getSelectedItemPosition() == 0 &&
            dispositifsSpeciauxConstat.getSelectedItemPosition() == 0 &&
            requalifAerienConstat.getSelectedItemPosition() == 0) {
            errors.add(ValidationError.custom(getContext().getString(R.string.err_majsi_at_least_one_diff)));
        }

        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator())
                .startWith(errors);
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        doc.addField("refGpc", nd);
        doc.addField("equipe", intervention.getTeamName());
        doc.addField("date", LocalDate.now());
        doc.addField("entreprise", intervention.getEntreprise());
        doc.addField("email", email);
        doc.addField("centre", centre);
        doc.addField("zone", zone);
        doc.addField("tete", tete);

        // Ot and Constat share one key array, so the same category can yield both an "Ot…" and a
        // "Constat…" field.
        addSpinnerValue(doc, categoriePcOt, "Ot", pcKeys);
        addSpinnerValue(doc, categoriePcConstat, "Constat", pcKeys);

        addSpinnerValue(doc, dispositifsSpeciauxOt, "Ot", dispoKeys);
        addSpinnerValue(doc, dispositifsSpeciauxConstat, "Constat", dispoKeys);

        // These keys are read on each write instead of being kept in a field like the other two
        // arrays.
        String[] reqKeys = getContext().getResources().getStringArray(R.array.requalif_aerien_keys);
        addSpinnerValue(doc, requalifAerienOt, "Ot", reqKeys);
        addSpinnerValue(doc, requalifAerienConstat, "Constat", reqKeys);

        doc.addField("commentaires", commentaires);
    }

    private void addSpinnerValue(Doc doc, Spinner sp, String prefix, String[] keys) {
        // Position 0, and -1 when nothing is selected, add nothing. The chosen key is otherwise
        // appended to the prefix; for example, position 2 of an Ot spinner writes "Ot" + keys[2] =
        // "OUI".
        if (sp.getSelectedItemPosition() <= 0) {
            return;
        }

        doc.addField(prefix + keys[sp.getSelectedItemPosition()], "OUI");
    }
}
