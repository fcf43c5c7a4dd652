/*
 * Shows a scrollable form that is partly prefilled from the Intervention of the hosting
 * DocActivity. When write is called, it copies the entered widgets and a few intervention values
 * into a Doc. Inflation must finish before write, because the widget fields are only assigned in
 * onFinishInflate.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.AndroidUtils;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocMesSAV2View extends ScrollView implements DocWriter {

    private EditText oeie;
    private EditText as;
    private EditText re;
    private EditText commentaires1;
    private EditText commentaires2;

    public DocMesSAV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The context must be a DocActivity whose intervention is already set, or this cast or the
        // getOeie call below fails.
        Intervention intervention = ((DocActivity)getContext()).intervention;

        AddRemoveButtons addRemoveButtons = findViewById(R.id.add_remove_constitutions);
        // Hands the views tagged "constitutions" in this hierarchy to the add/remove buttons, with
        // this view as the second argument.
        addRemoveButtons.setList(AndroidUtils.findViewsByTag(this, "constitutions"), this);

        oeie = findViewById(R.id.oeie);
        oeie.setText(intervention.getOeie());
        as = findViewById(R.id.as);

        commentaires1 = findViewById(R.id.commentaires1);
        commentaires2 = findViewById(R.id.commentaires2);
    }

    @Override
    public Observable<ValidationError> validate() {
        return Observable.empty();
    }

    @Override
    public void write(Intervention intervention, Doc doc) {
        doc.addField("OEIE", oeie);
        doc.addField("refGpc", intervention.getReferenceOrange());
        doc.addField("AS", as);
        doc.addField("commentaires1", commentaires1);
        // The control date is the date on which write runs, not the date the form was opened.
        doc.addField("dateControle", LocalDate.now());
        doc.addField("entreprise", intervention.getEntreprise());
        doc.addField("commentaires2", commentaires2);
    }

}
