/*
 * Drives a form in which a spinner of moyens choices shows or hides rows of yes/no radio groups.
 * Any row answered no, or a spinner choice at position 0 or 1, marks the intervention as
 * suspended. checkSuspended recomputes that flag whenever a radio group changes, and the flag
 * controls both whether the a_prevoir checkboxes and contact phone are visible and whether write
 * emits them. onFinishInflate must run before validate or write, since it fills every widget field
 * and the ordered radio list that write indexes into.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.otdetail.location.InterventionLocationAdapter;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;

public class DocFamView extends ScrollView implements DocWriter, ActivityProvider {
	private EditText oeie;
	/**
	 * Every ViewFormField under this view, collected once at inflation and fed to Validator by
	 * validate.
	 */
	private List<ViewFormField> formFields;
	private AutoCompleteTextView localisation;
	private Spinner moyenPresents;
	private ViewGroup moyenEPI;
	/**
	 * Radio groups in a fixed order: the tagged moyens rows first, in the order findViewsByTag
	 * returns them, then the EPI group last. write reads indices 0 to 4 by position.
	 */
	private ArrayList<RadioGroup> moyensRadio;
	private ArrayList<View> moyens;
	private ArrayList<CheckBox> aPrevoirs;
	private ViewFormField telContact;
	private EditText commentaires;
	private RadioGroup touteSecurite;
	/**
	 * Set only by checkSuspended; write uses it to decide whether the a_prevoir section and
	 * telContact are emitted.
	 */
	private boolean interventionSuspended;
	private View aPrevoirContainer;

	public DocFamView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		formFields = AndroidUtils.findViewsByClass(this, ViewFormField.class);

		Intervention i = getActivity().intervention;

		oeie = (EditText) findViewById(R.id.oeie);
		oeie.setText(i.getOeie());

		telContact = (ViewFormField) findViewById(R.id.phone_sav);
		telContact.setValue(i.getPhoneSav());
		// A phone already known from the intervention is locked so that it is sent unchanged; an
		// empty one stays editable.
		if(!StrUtils.isEmpty(i.getPhoneSav()))
			telContact.setEnabled(false);

		localisation = (AutoCompleteTextView) findViewById(R.id.localisation);
		localisation.setAdapter(new InterventionLocationAdapter.Builder(getContext(), i).build());
		// Showing the dropdown on every touch lists the suggestions without any typing, and
		// returning false lets the field still handle the touch normally.
		localisation.setOnTouchListener((v, event) -> {
			localisation.showDropDown();
			return false;
		});

		moyenPresents = (Spinner) findViewById(R.id.moyens_presents);

		aPrevoirContainer = findViewById(R.id.a_prevoir);

		moyens = AndroidUtils.findViewsByTag(this, "moyens");
		moyenEPI = (ViewGroup) findViewById(R.id.moyen_epi);

		moyensRadio = new ArrayList<>();

		for(View v : moyens) {
			// Each tagged row must hold its label TextView at child 0 and its RadioGroup at child
			// 1; any other layout breaks these casts.
			ViewGroup vg = (ViewGroup) v;
			RadioGroup rg = (RadioGroup) vg.getChildAt(1);
			TextView tv = (TextView) vg.getChildAt(0);

			rg.setTag(R.id.label, tv.getText());
			moyensRadio.add(rg);

			rg.setOnCheckedChangeListener((group, checkedId) -> checkSuspended());
		}

		// EPI
		RadioGroup rg = (RadioGroup) moyenEPI.getChildAt(1);
		// EPI goes last, so it sits at index 4 when exactly four tagged rows exist, which the case
		// 5 branch of write assumes.
		moyensRadio.add(rg);
		rg.setOnCheckedChangeListener((group, checkedId) -> checkSuspended());

		// By default, all moyens are hidden
		setMoyensVisibility(false, false);

		moyenPresents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 hide every row, 2 to 5 show the tagged rows, and only 5 also
				// shows EPI. For example, position 3 shows the rows without EPI, and any other
				// position leaves visibility unchanged.
				if(position == 0 || position == 1) setMoyensVisibility(false, false);
				else if(position == 2 || position == 3 || position == 4 || position == 5) {
					setMoyensVisibility(true, position == 5);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				setMoyensVisibility(false, false);
			}
		});

		aPrevoirs = AndroidUtils.findViewsByTag(this, "a_prevoir", CheckBox.class);

		touteSecurite = (RadioGroup) findViewById(R.id.toute_securite);

		commentaires = (EditText) findViewById(R.id.commentaires);
	}

	private void setMoyensVisibility(boolean visible, boolean visibleEPI) {
		for(View v : moyens)
			v.setVisibility(visible ? VISIBLE : View.GONE);
		moyenEPI.setVisibility(visibleEPI ? VISIBLE : GONE);

		// Every call clears the EPI answer, so a no given under position 5 does not linger after
		// switching to another choice.
		RadioGroup rg = (RadioGroup) moyenEPI.getChildAt(1);
		rg.clearCheck();
	}

	private void checkSuspended() {
		// Worked cases: spinner at 1 gives true without looking at the radios, spinner at 4 with
		// one row answered no gives true, and spinner at 3 with no row answered no gives false.
		interventionSuspended = moyenPresents.getSelectedItemPosition() == 0 || moyenPresents.getSelectedItemPosition() == 1;
		if(!interventionSuspended) {
			for(RadioGroup rg : moyensRadio) {
				// Hidden tagged rows still count here, since only EPI is cleared when rows are
				// hidden.
				if(rg.getCheckedRadioButtonId() == R.id.no) {
					interventionSuspended = true;
					break;
				}
			}
		}

		aPrevoirContainer.setVisibility(interventionSuspended ? VISIBLE : GONE);
		telContact.setVisibility(interventionSuspended ? VISIBLE : GONE);
	}

	@Override
	public Observable<ValidationError> validate() {
		// Validator turns each form field into an observable of its errors and flatMap merges the
		// results; an empty stream means no errors.
		return Observable.from(formFields).flatMap(new Validator());
	}

	@Override
	public void write(Intervention intervention, Doc doc) {
		doc.addField("OEIE", oeie);
		doc.addField("refGpc", intervention.getReferenceOrange());
		doc.addField("equipe", intervention.getTeamName());
		doc.addField("date", LocalDate.now());
		doc.addField("localisation", localisation);
		doc.addField("entreprise", intervention.getEntreprise());

		String[] keys = getContext().getResources().getStringArray(R.array.moyens_presents_keys);
		// The selected position indexes the key array, so the array needs an entry for every
		// spinner position. The chosen key is written with the value Yes.
		String key = keys[moyenPresents.getSelectedItemPosition()];
		doc.addField(key, "Yes");

		// Positions 2 and 3 share the PIR keys, while positions 0 and 1 write no radio answers.
		switch (moyenPresents.getSelectedItemPosition()) {
			case 2:
			case 3: // PIR
				doc.addField("PIR_accesPossible", moyensRadio.get(0));
				doc.addField("PIR_solCompat", moyensRadio.get(1));
				doc.addField("PIR_secuPossible", moyensRadio.get(2));
				doc.addField("PIR_distReg", moyensRadio.get(3));
				break;
			case 4: // Nacelle
				doc.addField("nacelle_accesPossible", moyensRadio.get(0));
				doc.addField("nacelle_solCompat", moyensRadio.get(1));
				doc.addField("nacelle_secuPossible", moyensRadio.get(2));
				doc.addField("nacelle_distReg", moyensRadio.get(3));
				break;
			case 5: // Appuis ascensionables
				doc.addField("EPI_accesPossible", moyensRadio.get(0));
				doc.addField("EPI_solCompat", moyensRadio.get(1));
				doc.addField("EPI_secuPossible", moyensRadio.get(2));
				doc.addField("EPI_distReg", moyensRadio.get(3));
				doc.addField("appuisAscentionnables", moyensRadio.get(4));
				break;
		}

		// aPrevoirs must hold at least six checkboxes, read in findViewsByTag order.
		if(interventionSuspended) {
			doc.addField("telContact", telContact);
			doc.addField("aPrevoir_renfort", aPrevoirs.get(0));
			doc.addField("aPrevoir_secondeInter", aPrevoirs.get(1));
			doc.addField("aPrevoir_monomePIR", aPrevoirs.get(2));
			doc.addField("aPrevoir_nacelleBinome", aPrevoirs.get(3));
			doc.addField("aPrevoir_binomeEchelle", aPrevoirs.get(4));
			doc.addField("aPrevoir_autreMoyen", aPrevoirs.get(5));
		}

		doc.addField("touteSecurite", touteSecurite);
		doc.addField("commentaires", commentaires);
	}

	@Override
	public DocActivity getActivity() {
		return (DocActivity) getContext();
	}


}
