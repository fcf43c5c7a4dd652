/*
 * Shows a scrollable form with two address blocks and fills some fields from the intervention of
 * the hosting DocActivity. Each block has a location button that fills its address fields, plus a
 * list of GespotAppuisView rows that an AddRemoveButtons instance manages under the suffix "1" or
 * "2". validate() scans the view tree at call time. write() puts only some of the inputs into the
 * Doc, together with a motive flag keyed by spinner position.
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
import com.ixvono.gesicamobile.ui.otdetail.location.InterventionLocationClickListener;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton;
import com.ixvono.gesicamobile.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocDeposeGespotView extends ScrollView implements DocWriter {
    private Spinner motif;

    private LocationButton posGpsAdresse1;
    private EditText adresse1;
    private EditText departement1;
    private EditText commune1;
    private EditText centre1;
    private EditText zone1;

    private LocationButton posGpsAdresse2;
    private EditText adresse2;
    private EditText departement2;
    private EditText commune2;
    /**
     * Kept as a field because write() consults its first row.
     */
    private List<GespotAppuisView> listAppuis2;

    public DocDeposeGespotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DocActivity activity = (DocActivity) getContext();
        Intervention intervention = activity.intervention;
        ((EditText) findViewById(R.id.oeie)).setText(intervention.getOeie());

        motif = findViewById(R.id.depose_motif);
        posGpsAdresse1 = findViewById(R.id.posGps_adresse1);
        adresse1 = findViewById(R.id.adresse1);
        departement1 = findViewById(R.id.departement1);
        commune1 = findViewById(R.id.commune1);
        centre1 = findViewById(R.id.centre1);
        centre1.setText(intervention.getCentre());
        zone1 = findViewById(R.id.zone1);
        zone1.setText(intervention.getZoneMetier());
        // Rows are found by their "appuis_poses1" tag and handed to the block-1 buttons with
        // suffix "1"; block 2 below repeats this with "2".
        ArrayList<GespotAppuisView> listAppuis = AndroidUtils.findViewsByTag(this, "appuis_poses1", GespotAppuisView.class);
        AddRemoveButtons addBtns1 = findViewById(R.id.add_remove_btns_appuis1);
        addBtns1.setList(listAppuis, this, "1");
        // Picked location is stored on the button itself, including a null one. rue goes to
        // adresse1, code to departement1 and localite to commune1.
        posGpsAdresse1.setOnClickListener(new InterventionLocationClickListener(getContext(), intervention, false, (loc, localite, code, rue) -> {
            posGpsAdresse1.setLocation(loc);
            adresse1.setText(rue);
            departement1.setText(code);
            commune1.setText(localite);
        }));

        posGpsAdresse2 = findViewById(R.id.posGps_adresse2);
        adresse2 = findViewById(R.id.adresse2);
        departement2 = findViewById(R.id.departement2);
        commune2 = findViewById(R.id.commune2);
        ((EditText) findViewById(R.id.centre2)).setText(intervention.getCentre());
        ((EditText) findViewById(R.id.zone2)).setText(intervention.getZoneMetier());
        listAppuis2 = AndroidUtils.findViewsByTag(this, "appuis_poses2", GespotAppuisView.class);
        AddRemoveButtons addBtns2 = findViewById(R.id.add_remove_btns_appuis2);
        addBtns2.setList(listAppuis2, this, "2");
        posGpsAdresse2.setOnClickListener(new InterventionLocationClickListener(getContext(), intervention, false, (loc, localite, code, rue) -> {
            posGpsAdresse2.setLocation(loc);
            adresse2.setText(rue);
            departement2.setText(code);
            commune2.setText(localite);
        }));
    }

    @Override
    public Observable<ValidationError> validate() {
        // Field list is rebuilt on every call, so it covers whatever ViewFormFields exist at that
        // moment.
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator());
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("entreprise", intervention.getEntreprise());
        doc.addField("agent", intervention.getTeamName());
        doc.addField("date", LocalDate.now());
        // Key embeds the selected position; for example, position 2 gives "motifDepose2". With no
        // selection Spinner returns -1, giving "motifDepose-1".
        doc.addField("motifDepose" + motif.getSelectedItemPosition(), "Yes");
        doc.addField("departement1", departement1.getText());
        doc.addField("commune1", commune1.getText());
        doc.addField("centre1", centre1.getText());
        doc.addField("zone1", zone1.getText());
        // get(0) needs at least one row in list 2, or it throws. When that row reports
        // permitAddItem() as false, empty centre2 and zone2 values are written.
        if (!listAppuis2.get(0).permitAddItem()) {
            doc.addField("centre2", "");
            doc.addField("zone2", "");
        }
    }
}
