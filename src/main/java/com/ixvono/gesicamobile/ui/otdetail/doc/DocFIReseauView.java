/*
 * Builds a document form inside a scroll view. On inflation it finds its widgets, prefills some of
 * them from the hosting DocActivity's intervention, and hands the constitution sub-views to the
 * add/remove buttons. Later, write copies widget values and intervention data into a Doc under
 * fixed keys. validate never reports an error, so write takes whatever the user left in the
 * fields.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GeoUtil;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;

public class DocFIReseauView extends ScrollView implements DocWriter {

	private EditText oeie;
	private EditText courriel42C;
	private EditText caff;
	private EditText expert;
	private EditText contact;
	private EditText tete;
	private EditText commune;
	private ViewFormField dateFinTravaux;
	private ViewFormField dlr;
	private CheckBox synoptique;
	private EditText nbSynoptique;
	private CheckBox ficheMutation;
	private EditText nbFicheMutation;

	public DocFIReseauView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The view must be inflated inside a DocActivity whose intervention is already set;
		// otherwise the cast or the getters below fail.
		Intervention i = ((DocActivity) getContext()).intervention;

		oeie = (EditText) findViewById(R.id.oeie);
		oeie.setText(i.getOeie());
		courriel42C = (EditText) findViewById(R.id.courriel42C);
		caff = (EditText) findViewById(R.id.caff);
		expert = (EditText) findViewById(R.id.expert);
		contact = (EditText) findViewById(R.id.contact);
		tete = (EditText) findViewById(R.id.tete);

		commune = (EditText) findViewById(R.id.commune);
		// The commune is prefilled by GeoUtil.extractCity from the three intervention addresses,
		// passed in this order.
		commune.setText(GeoUtil.extractCity(getContext(), i.getPCAddress(), i.getSRAddress(), i.getREAddress()));

		dateFinTravaux = (ViewFormField) findViewById(R.id.date_fin_travaux);
		dateFinTravaux.setValue(LocalDate.now());
		dlr = (ViewFormField) findViewById(R.id.dlr);
		// Only yyyy-MM-dd strings parse here. A null or malformed dlr, or any other failure, is
		// swallowed, so the form still opens with dlr left unset.
		try {
			dlr.setValue(LocalDate.parse(i.getDlr(), DateTimeFormatter.ofPattern("yyyy-MM-dd")));
		} catch (Exception ignored) {
		}

		synoptique = (CheckBox) findViewById(R.id.synoptique);
		nbSynoptique = (EditText) findViewById(R.id.nb_synoptique);
		ficheMutation = (CheckBox) findViewById(R.id.fiche_mutation);
		nbFicheMutation = (EditText) findViewById(R.id.nb_fiche_mutation);

		AddRemoveButtons buttons = (AddRemoveButtons) findViewById(R.id.add_remove_constitutions);
		// Only the FIReseauConstitutionView children present at inflation are handed to the
		// buttons, along with this view.
		buttons.setList(AndroidUtils.findViewsByClass(this, FIReseauConstitutionView.class), this);
	}

	@Override
	public Observable<ValidationError> validate() {
		// No field is checked here, so the completed empty stream means this form always passes
		// validation.
		return Observable.empty();
	}

	@Override
	public void write(Intervention intervention, Doc doc) {
		// Keys are written in a fixed order. entreprise, telephone, centre and zone come from the
		// intervention rather than from widgets, and the constitution sub-views are not written by
		// this method.
		doc.addField("oeie", oeie);
		doc.addField("courriel42C", courriel42C);
		doc.addField("entreprise", intervention.getEntreprise());
		doc.addField("telephone", intervention.getPhoneSav());
		doc.addField("caff", caff);
		doc.addField("expert", expert);
		doc.addField("contact", contact);
		doc.addField("dateFinTravaux", dateFinTravaux);
		doc.addField("centre", intervention.getCentre());
		doc.addField("zone", intervention.getZoneMetier());
		doc.addField("tete", tete);
		doc.addField("commune", commune);
		doc.addField("dlr", dlr);
		doc.addField("synoptique", synoptique);
		doc.addField("nbSynoptique", nbSynoptique);
		doc.addField("ficheMutation", ficheMutation);
		doc.addField("nbFicheMutation", nbFicheMutation);
	}



}
