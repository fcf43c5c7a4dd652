/*
 * Backs the electrical measurement form. onFinishInflate prefills OEIE and RE from the
 * intervention held by the host DocActivity. It registers the views tagged "tetes" and
 * "constitutions" with their own add/remove controls. validate() runs the validator of every
 * ViewFormField. write() turns the before/after connection radio choice into a single flag field
 * and copies the text fields.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.util.AndroidUtils;

import java.util.List;

import rx.Observable;

public class DocMesElecView extends ScrollView implements DocWriter {

    private EditText oeie;
    private EditText re;

    private RadioGroup raccordement;

    private EditText transportOrigine;
    private EditText transportExtremite;

    private EditText distributionOrigine;
    private EditText distributionExtremite;

    private EditText autreOrigine;
    private EditText autreExtremite;

    private EditText noTete;

    public DocMesElecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires the host context to be a DocActivity.
        final Intervention intervention = ((DocActivity) getContext()).intervention;

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());

        re = findViewById(R.id.re);
        // As in the ADSL form, RE is prefilled from the intervention's centre.
        re.setText(intervention.getCentre());

        raccordement = findViewById(R.id.raccordement);

        transportOrigine = findViewById(R.id.transport_origine);
        transportExtremite = findViewById(R.id.transport_extremite);

        distributionOrigine = findViewById(R.id.distribution_origine);
        distributionExtremite = findViewById(R.id.distribution_extremite);

        autreOrigine = findViewById(R.id.autre_origine);
        autreExtremite = findViewById(R.id.autre_extremite);

        noTete = findViewById(R.id.no_tete);

        // Head rows and constitution rows are separate groups found by tag and class, each driven
        // by its own add/remove control.
        final List<MeselecTeteView> tetes =
                AndroidUtils.findViewsByTag(this, "tetes", MeselecTeteView.class);
        final AddRemoveButtons addTete = findViewById(R.id.add_remove_tetes);
        addTete.setList(tetes, this);

        final List<MeselecConstitutionView> constitutions =
                AndroidUtils.findViewsByTag(this, "constitutions", MeselecConstitutionView.class);
        final AddRemoveButtons addConstitution = findViewById(R.id.add_remove_constitutions);
        addConstitution.setList(constitutions, this);
    }

    @Override
    public Observable<ValidationError> validate() {
        // Only per-field rules apply; no cross-field check exists for this form.
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator());
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        doc.addField("RE", re);

        // At most one flag is written. If no button is checked, the id is -1, which matches no
        // case, so neither apresRacco nor avantRacco is added. The switch on R.id values needs
        // those ids to be compile-time constants.
        final int raccordementId = raccordement.getCheckedRadioButtonId();
        switch (raccordementId) {
            case R.id.apres:
                doc.addField("apresRacco", "OUI");
                break;

            case R.id.avant:
                doc.addField("avantRacco", "OUI");
                break;
        }

        // The origin/end pairs are written as widgets, and Doc.addField reads their current text.
        doc.addField("transportOrigine", transportOrigine);
        doc.addField("transportExtremite", transportExtremite);
        doc.addField("distributionOrigine", distributionOrigine);
        doc.addField("distributionExtremite", distributionExtremite);
        doc.addField("autreOrigine", autreOrigine);
        doc.addField("autreExtremite", autreExtremite);
        doc.addField("noTete", noTete);
    }
}
