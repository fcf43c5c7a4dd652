/*
 * Fills a form inside a scroll view. On inflation it prefills identifiers, the secteur and client
 * data from the DocActivity's intervention, and links five spinners to the optional fields they
 * reveal. validate runs every ViewFormField under the view through Validator. write copies each
 * widget, a few intervention values and today's date into a Doc under fixed keys.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocGCView extends ScrollView implements DocWriter {

	private EditText oeie;
	private EditText nd;
	private EditText secteur;
	private EditText noDemande;
	private ViewFormField dateReorientation;
	private ViewFormField dateRDV;
	private ViewFormField nomClient;
	private ViewFormField adresseClient;
	private Spinner gcCasse;
	private ViewFormField typeCableTirer;
	private Spinner chambre;
	private ViewFormField typeDimensions;
	private Spinner typeTravaux;
	private Spinner SR;
	private ViewFormField nbrTetes;
	private Spinner niche;
	private ViewFormField dimensions;
	private Spinner divers;
	private ViewFormField autres;
	private EditText precisions;

	public DocGCView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The context must be a DocActivity whose intervention is already set.
		Intervention i = ((DocActivity) getContext()).intervention;

		oeie = (EditText) findViewById(R.id.oeie);
		oeie.setText(i.getOeie());
		nd = (EditText) findViewById(R.id.nd);
		nd.setText(i.getNd());
		secteur = (EditText) findViewById(R.id.secteur);
		// Centre and zone are each passed through StrUtils.emptyNull and joined with a slash; for
		// example, centre C1 and zone Z2 give C1/Z2.
		secteur.setText(String.format("%s/%s", StrUtils.emptyNull(i.getCentre()), StrUtils.emptyNull(i.getZoneMetier())));
		noDemande = (EditText) findViewById(R.id.no_demande);
		dateReorientation = (ViewFormField) findViewById(R.id.date_reorientation);
		dateRDV = (ViewFormField) findViewById(R.id.date_rdv);
		nomClient = (ViewFormField) findViewById(R.id.nom_client);
		nomClient.setValue(i.getContactName());

		adresseClient = (ViewFormField) findViewById(R.id.adresse_client);
		// Without a client address the field keeps its layout default instead of formatting a
		// null.
		if(i.getClientAddress() != null)
			adresseClient.setValue(i.getClientAddress().format());
		gcCasse = (Spinner) findViewById(R.id.gc_casse);
		typeCableTirer = (ViewFormField) findViewById(R.id.type_cable_tirer);
		chambre = (Spinner) findViewById(R.id.chambre);
		typeDimensions = (ViewFormField) findViewById(R.id.type_dimensions);
		typeTravaux = (Spinner) findViewById(R.id.type_travaux);
		SR = (Spinner) findViewById(R.id.SR);
		nbrTetes = (ViewFormField) findViewById(R.id.nbr_tetes);
		niche = (Spinner) findViewById(R.id.niche);
		dimensions = (ViewFormField) findViewById(R.id.dimensions);
		divers = (Spinner) findViewById(R.id.divers);
		autres = (ViewFormField) findViewById(R.id.autres);
		precisions = (EditText) findViewById(R.id.precisions);

		// In each pair, the second widget stays hidden until its spinner moves off the first
		// entry.
		visibleIfSpinnerValue(gcCasse, typeCableTirer);
		visibleIfSpinnerValue(chambre, typeDimensions);
		visibleIfSpinnerValue(niche, dimensions);
		visibleIfSpinnerValue(SR, nbrTetes);
		visibleIfSpinnerValue(divers, autres);
	}

	private void visibleIfSpinnerValue(Spinner sp, View target) {
		// The target starts hidden, so it stays hidden until the spinner reports a selection.
		target.setVisibility(GONE);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Index 0 hides the target and any other index shows it; for example, choosing
				// entry 2 of chambre shows typeDimensions.
				target.setVisibility(i == 0 ? GONE : VISIBLE);
			}

			// Losing the selection leaves the target as it was.
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public Observable<ValidationError> validate() {
		// Fields are looked up again on every call, so the hidden conditional fields are passed to
		// Validator too.
		return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
				.flatMap(new Validator());
	}

	@Override
	public void write(Intervention intervention, Doc doc) {
		// Conditional fields are written whatever their visibility, and dateEDS is the device's
		// current date at the moment write runs.
		doc.addField("OEIE", oeie);
		doc.addField("refGpc", intervention.getReferenceOrange());
		doc.addField("dateEDS", LocalDate.now());
		doc.addField("ND", nd);
		doc.addField("secteur", secteur);
		doc.addField("noDemande", noDemande);
		doc.addField("dateReorientation", dateReorientation);
		doc.addField("dateRDV", dateRDV);
		doc.addField("entreprise", intervention.getEntreprise());
		doc.addField("client", nomClient);
		doc.addField("adresse", adresseClient);
		doc.addField("gcCasse", gcCasse);
		doc.addField("typeCableTirer", typeCableTirer);
		doc.addField("chambre", chambre);
		doc.addField("typeDimensions", typeDimensions);
		doc.addField("typeTravaux", typeTravaux);
		doc.addField("SR", SR);
		doc.addField("nbrTetes", nbrTetes);
		doc.addField("niche", niche);
		doc.addField("dimensions", dimensions);
		doc.addField("divers", divers);
		doc.addField("autres", autres);
		doc.addField("precisions", precisions);
	}


}
