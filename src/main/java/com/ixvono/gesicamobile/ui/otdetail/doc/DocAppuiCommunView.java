/*
 * Shows a scrollable form for a support point and fills some of its fields from the intervention
 * held by the hosting DocActivity. On inflation it binds every input and pre-fills OEIE, centre
 * and zone. It also wires a location picker that writes GPS and address text, and makes two count
 * fields appear only while their checkbox is ticked. validate() runs Validator over the
 * ViewFormFields gathered at inflation. write() copies the inputs into a Doc under fixed keys, and
 * each radio group becomes a single "Yes" flag. onFinishInflate must have run before validate() or
 * write(), because every field stays null until then.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.otdetail.location.InterventionLocationClickListener;
import com.ixvono.gesicamobile.util.AndroidUtils;

import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;

/**
 * Host Context must be a DocActivity, since inflation casts to it to reach the intervention.
 */
public class DocAppuiCommunView extends ScrollView implements DocWriter {
    private List<ViewFormField> formFields;
    private EditText oeie;
    private EditText concessionnaire;
    private RadioGroup typeArtere;
    private EditText departement;
    private EditText commune;
    private EditText voie;
    private EditText posGpsX;
    private EditText posGpsY;
    private EditText noAppui;
    private EditText centre;
    private EditText zone;
    private EditText noAppuiProche;
    private RadioGroup environnement;
    private RadioGroup pc;
    private CheckBox routeNeoprene;
    private ViewFormField routeNeopreneNbre;
    private CheckBox routeMultipaire;
    private ViewFormField routeMultipaireNbre;

    public DocAppuiCommunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DocActivity activity = (DocActivity) getContext();
        Intervention intervention = activity.intervention;
        // Snapshot of the ViewFormFields present at inflation; validate() uses only this list, not
        // a fresh scan.
        formFields = AndroidUtils.findViewsByClass(this, ViewFormField.class);

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());
        concessionnaire = findViewById(R.id.concessionnaire);
        typeArtere = findViewById(R.id.type_artere);
        departement = findViewById(R.id.departement);
        commune = findViewById(R.id.commune);
        voie = findViewById(R.id.voie);
        posGpsX = findViewById(R.id.position_gps_x);
        posGpsY = findViewById(R.id.position_gps_y);
        // Callback mapping is fixed: longitude goes to X, latitude to Y, localite to commune, code
        // to departement and rue to voie. GPS is updated only when loc is non-null, but the three
        // address fields are overwritten on every callback.
        findViewById(R.id.selectAddress).setOnClickListener(new InterventionLocationClickListener(activity, intervention, false, (loc, localite, code, rue) -> {
            if (loc != null) {
                posGpsX.setText(String.valueOf(loc.getLongitude()));
                posGpsY.setText(String.valueOf(loc.getLatitude()));
            }
            commune.setText(localite);
            departement.setText(code);
            voie.setText(rue);
        }));
        noAppui = findViewById(R.id.no_appui);
        centre = findViewById(R.id.centre);
        centre.setText(intervention.getCentre());
        zone = findViewById(R.id.zone);
        zone.setText(intervention.getZoneMetier());
        noAppuiProche = findViewById(R.id.no_appui_proche);
        environnement = findViewById(R.id.environnement);
        pc = findViewById(R.id.pc);

        routeNeoprene = findViewById(R.id.route_neoprene);
        routeNeopreneNbre = findViewById(R.id.route_neoprene_nbre);
        // Count field starts hidden and is shown only while its checkbox is checked; the second
        // pair below follows the same rule.
        routeNeopreneNbre.setVisibility(GONE);
        routeNeoprene.setOnCheckedChangeListener((btn, isChecked) -> routeNeopreneNbre.setVisibility(isChecked ? VISIBLE : GONE));
        routeMultipaire = findViewById(R.id.route_multipaire);
        routeMultipaireNbre = findViewById(R.id.route_multipaire_nbre);
        routeMultipaireNbre.setVisibility(GONE);
        routeMultipaire.setOnCheckedChangeListener((btn, isChecked) -> routeMultipaireNbre.setVisibility(isChecked ? VISIBLE : GONE));
    }

    @Override
    public Observable<ValidationError> validate() {
        // Each collected field goes through Validator via flatMap, so the returned stream carries
        // the errors of all fields in list order.
        return Observable.from(formFields)
                .flatMap(new Validator());
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        // Output file name gets the support number as its suffix, so it should be filled before
        // writing.
        doc.setDestFileSuffix(noAppui.getText());
        doc.addField("OEIE", oeie);
        doc.addField("entreprise", intervention.getEntreprise());
        doc.addField("agent", intervention.getTeamName());
        // Date is taken when write() runs, not when the form was opened.
        doc.addField("date", LocalDate.now());
        doc.addField("concessionnaire", concessionnaire);
        // Only the checked option produces a key. With nothing checked the id is -1, which matches
        // no case, so neither typeArtere key is added.
        switch (typeArtere.getCheckedRadioButtonId()) {
            case R.id.cuivre:
                doc.addField("typeArtereCuivre", "Yes");
                break;
            case R.id.optique:
                doc.addField("typeArtereOptique", "Yes");
                break;
            default:
                break;
        }
        doc.addField("departement", departement);
        doc.addField("commune", commune);
        doc.addField("adresse", voie);
        doc.addField("positionGpsX", posGpsX);
        doc.addField("positionGpsY", posGpsY);
        doc.addField("noAppui", noAppui);
        doc.addField("centre", centre);
        doc.addField("zone", zone);
        doc.addField("noAppuiProche", noAppuiProche);
        // Count fields are added whether or not they are currently visible.
        doc.addField("routeNeoprene", routeNeoprene);
        doc.addField("routeNeopreneNbre", routeNeopreneNbre);
        doc.addField("routeMultipaire", routeMultipaire);
        doc.addField("routeMultipaireNbre", routeMultipaireNbre);
        switch (pc.getCheckedRadioButtonId()) {
            case R.id.pc_grande_hauteur:
                doc.addField("pcGrandeHauteur", "Yes");
                break;
            case R.id.pc_hauteur_homme:
                doc.addField("pcHauteurHomme", "Yes");
                break;
            case R.id.pc_petite_hauteur:
                doc.addField("pcPetiteHauteur", "Yes");
                break;
            default:
                break;
        }
        // Five environment options each map to the key named after their button id; at most one is
        // written.
        switch (environnement.getCheckedRadioButtonId()) {
            case R.id.btc:
                doc.addField("btc", "Yes");
                break;
            case R.id.btp:
                doc.addField("btp", "Yes");
                break;
            case R.id.htc:
                doc.addField("htc", "Yes");
                break;
            case R.id.htp:
                doc.addField("htp", "Yes");
                break;
            case R.id.inv:
                doc.addField("inv", "Yes");
                break;
            default:
                break;
        }
    }
}
