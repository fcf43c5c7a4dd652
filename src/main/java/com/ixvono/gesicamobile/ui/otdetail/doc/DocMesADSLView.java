/*
 * Backs the ADSL measurement form. onFinishInflate prefills OEIE and RE from the intervention held
 * by the host DocActivity. It then registers two tag-based groups of measurement rows with their
 * add/remove controls. validate() runs the validator of every ViewFormField, and write() puts the
 * header fields and the repair choice into the Doc.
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

public class DocMesADSLView extends ScrollView implements DocWriter {

    private EditText oeie;
    private EditText as;
    private EditText re;

    private EditText transportOrigine;
    private EditText transportExtremite;

    private EditText distriOrigine;
    private EditText distriExtremite;

    private EditText tete;
    private RadioGroup repareDefinitif;

    public DocMesADSLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast requires the host context to be a DocActivity.
        final Intervention intervention = ((DocActivity) getContext()).intervention;

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());

        as = findViewById(R.id.as);

        re = findViewById(R.id.re);
        // The RE field is prefilled with the intervention's centre, which the user can still edit.
        re.setText(intervention.getCentre());

        transportOrigine = findViewById(R.id.transport_origine);
        transportExtremite = findViewById(R.id.transport_extremite);
        distriOrigine = findViewById(R.id.distri_origine);
        distriExtremite = findViewById(R.id.distri_extremite);
        tete = findViewById(R.id.tete);
        repareDefinitif = findViewById(R.id.repare_definitif);

        // Rows are gathered by tag and typed by class, then handed with this view to the
        // add/remove control; the mesure2 group below works the same way.
        final List<MesADSLMesure1View> mesure1 =
                AndroidUtils.findViewsByTag(this, "mesure1", MesADSLMesure1View.class);
        final AddRemoveButtons addMesure1 = findViewById(R.id.add_remove_mesure1);
        addMesure1.setList(mesure1, this);

        final List<MesADSLMesure2View> mesure2 =
                AndroidUtils.findViewsByTag(this, "mesure2", MesADSLMesure2View.class);
        final AddRemoveButtons addMesure2 = findViewById(R.id.add_remove_mesure2);
        addMesure2.setList(mesure2, this);
    }

    @Override
    public Observable<ValidationError> validate() {
        // Only per-field rules apply here; with no ViewFormField in the layout, the stream is
        // empty and validation passes.
        return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
                .flatMap(new Validator());
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        // refGpc comes straight from the intervention, not from an on-screen field, so the user's
        // input cannot change it.
        doc.addField("refGpc", intervention.getReferenceOrange());
        doc.addField("AS", as);
        doc.addField("RE", re);
        doc.addField("repareDefinitif", repareDefinitif);

        doc.addField("transportOrigine", transportOrigine);
        doc.addField("transportExtremite", transportExtremite);
        doc.addField("distriOrigine", distriOrigine);
        doc.addField("distriExtremite", distriExtremite);
        doc.addField("tete", tete);
    }
}
