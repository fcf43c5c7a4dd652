/*
 * Runs a data-entry form: onFinishInflate fills some fields from the DocActivity's intervention,
 * binds every view field and wires spinner listeners that show or hide dependent sections.
 * validate gathers cross-field errors and emits them ahead of the per-field errors from Validator;
 * write copies the form into a Doc as named fields. The spinners' selected positions are the
 * shared state: the same positions decide visibility, the height limits validate enforces, and the
 * field names write produces. validate and write read views that only onFinishInflate assigns, so
 * inflation must finish before either is called.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.form.validation.Validator;
import com.ixvono.gesicamobile.ui.otdetail.location.InterventionLocationClickListener;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GpsCoords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.LocalDate;

import rx.Observable;

/**
 * Serves as the DocWriter for this form, so both validate and write work on the current state of
 * its views.
 */
public class DocGespotView extends ScrollView implements DocWriter {

  private Spinner operation;
  private ViewFormField motifDepose;
  private Spinner motifDeposeSpinner;
  private ViewFormField motifMaj;
  private Spinner motifMajSpinner;
  private TextInputLayoutFormField preciserDanger;
  private LocationButton posGps;
  private EditText adresse;
  private EditText departement;
  private EditText commune;
  private EditText noAppui;
  private Spinner appuiMatiere;
  private Spinner appuiSpec;
  private LinearLayout poteau1;
  private LinearLayout poteau2;
  private LinearLayout poteau3;
  /**
   * Fixed order poteau1, poteau2, poteau3; write uses each one's index plus one as its field-name
   * suffix.
   */
  private List<LinearLayout> poteaux;
  private CheckBox appuiHaubane;
  private CheckBox appuiRehausse;
  /**
   * Found by tag, so list order decides which checkbox maps to appuiHauteur1 to appuiHauteur4 in
   * write.
   */
  private List<CheckBox> appuiHauteurs;
  /**
   * Every tagged row, including hidden ones; validate and write skip rows whose visibility is
   * GONE.
   */
  private List<SpinnerLayout> caracsViews;
  private List<SpinnerLayout> environnementsViews;

  public DocGespotView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The cast requires this view to be inflated with a DocActivity as its context; any other
    // context throws ClassCastException here.
    Intervention intervention = ((DocActivity) getContext()).intervention;

    ((EditText) findViewById(R.id.oeie)).setText(intervention.getOeie());
    operation = findViewById(R.id.operation);
    motifDepose = findViewById(R.id.motif_depose);
    motifDeposeSpinner = findViewById(R.id.motif_depose_spinner);
    motifMaj = findViewById(R.id.motif_maj);
    motifMajSpinner = findViewById(R.id.motif_maj_spinner);
    preciserDanger = findViewById(R.id.preciser_danger);
    posGps = findViewById(R.id.posGps);
    ((EditText) findViewById(R.id.centre)).setText(intervention.getCentre());
    ((EditText) findViewById(R.id.chefEquipe)).setText(intervention.getZoneMetier());
    adresse = findViewById(R.id.adresse);
    departement = findViewById(R.id.departement);
    commune = findViewById(R.id.commune);
    noAppui = findViewById(R.id.noAppui);
    appuiMatiere = findViewById(R.id.appui_matiere);
    appuiSpec = findViewById(R.id.appui_spec);
    appuiRehausse = findViewById(R.id.appui_rehausse);
    appuiHaubane = findViewById(R.id.appui_haubane);
    appuiHauteurs = AndroidUtils.findViewsByTag(this, "appuiHauteur", CheckBox.class);
    caracsViews = AndroidUtils.findViewsByTag(this, "caracteristique", SpinnerLayout.class);
    AddRemoveButtons addRemoveBtnsCaracs = findViewById(R.id.add_remove_btns_caracs);
    // The buttons get the same list instance that validate and write later filter by visibility.
    addRemoveBtnsCaracs.setList(caracsViews, this);
    environnementsViews = AndroidUtils.findViewsByTag(this, "environnement", SpinnerLayout.class);
    AddRemoveButtons addRemoveBtnsEnvironnements = findViewById(R.id.add_remove_btns_environments);
    addRemoveBtnsEnvironnements.setList(environnementsViews, this);
    poteau1 = findViewById(R.id.poteau1);
    poteau2 = findViewById(R.id.poteau2);
    poteau3 = findViewById(R.id.poteau3);
    // Only the first pole block shows until the appuiSpec listener picks how many are needed.
    poteau2.setVisibility(GONE);
    poteau3.setVisibility(GONE);
    poteaux = Arrays.asList(poteau1, poteau2, poteau3);

    operation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Hides all dependent sections first, so each selection starts from a clean state and a
        // previous choice leaves nothing visible.
        motifMaj.setVisibility(GONE);
        motifDepose.setVisibility(GONE);
        preciserDanger.setVisibility(GONE);
        switch (position) {
          // Position 1 shows the motifMaj section; preciserDanger also appears if motifMaj is
          // already at position 2, because that listener may have fired earlier.
          case 1:
            motifMaj.setVisibility(VISIBLE);
            if (motifMajSpinner.getSelectedItemPosition() == 2) {
              preciserDanger.setVisibility(VISIBLE);
            }
            break;
          case 2:
          // Positions 2 and 4 share the motifDepose section; every other position leaves all three
          // hidden.
          case 4:
            motifDepose.setVisibility(VISIBLE);
            break;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapter) {}
    });

    motifMajSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Also runs when operation changes nothing, so preciserDanger follows motifMaj position 2
        // from either spinner.
        preciserDanger.setVisibility(position == 2 ? VISIBLE : GONE);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapter) {}
    });

    // The callback fills the address fields from the resolved location: street to adresse, cp to
    // departement, city to commune.
    posGps.setOnClickListener(new InterventionLocationClickListener(getContext(), intervention, false,
        (location, city, cp, street) -> {
          posGps.setLocation(location);
          adresse.setText(street);
          departement.setText(cp);
          commune.setText(city);
        }));

    appuiSpec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Pole count follows the position: 2 or 3 shows two blocks, 4 shows three, and anything
        // else (0, 1 and others) shows one.
        switch (position) {
          default:
            poteau1.setVisibility(VISIBLE);
            poteau2.setVisibility(GONE);
            poteau3.setVisibility(GONE);
            break;
          case 2:
          case 3:
            poteau1.setVisibility(VISIBLE);
            poteau2.setVisibility(VISIBLE);
            poteau3.setVisibility(GONE);
            break;
          case 4:
            poteau1.setVisibility(VISIBLE);
            poteau2.setVisibility(VISIBLE);
            poteau3.setVisibility(VISIBLE);
            break;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapter) {}
    });
  }

  @Override
  public Observable<ValidationError> validate() {
    List<ValidationError> errors = new ArrayList<>();

    int hauteurCheck = 0;

    for (CheckBox hauteur : appuiHauteurs) {
      if (hauteur.isChecked()) {
        hauteurCheck++;
      }
    }
    // At least one height must be checked whatever appuiSpec is.
    if (hauteurCheck == 0) {
      errors.add(ValidationError.custom("Vous devez sélectionner au moins une hauteur"));
    }
    // The height limit matches the pole count: position 1 allows one, 2 or 3 allow two, 4 allows
    // three; position 0 sets no maximum. Example: appuiSpec 2 with three heights checked gives one
    // error.
    switch (appuiSpec.getSelectedItemPosition()) {
      case 1:
        if (hauteurCheck > 1) {
          errors.add(ValidationError.custom("Vous ne pouvez sélectionner qu'une hauteur maximum "
				  +"pour la caractéristique"));
        }
        break;
      case 2:
      case 3:
        if (hauteurCheck > 2) {
          errors.add(ValidationError.custom("Vous ne pouvez sélectionner que deux hauteurs "
				  +"maximum"));
        }
        break;
      case 4:
        if (hauteurCheck > 3) {
          errors.add(ValidationError.custom("Vous ne pouvez sélectionner que trois hauteurs "
				  +"maximum"));
        }
        break;
    }

    // The button still showing the three_dots string counts as no position chosen.
    if (posGps.getText().equals(getResources().getString(R.string.three_dots))) {
      errors.add(ValidationError.custom("Vous devez renseigner une position GPS"));
    }

    List<Spinner> caracSpinners = new ArrayList<>();
    for (SpinnerLayout caracsView : caracsViews) {
      if (caracsView.getVisibility() != GONE) {
        caracSpinners.add(caracsView.getSpinner());
      }
    }

    // With one visible row, position 0 means nothing chosen; with zero visible rows the else
    // branch runs over an empty list and adds no error.
    if (caracSpinners.size() == 1) {
      if (caracSpinners.get(0).getSelectedItemPosition() == 0) {
        errors.add(ValidationError.custom("Vous devez sélectionner au moins une caractéristique"));
      }
    } else {
      // Positions 3, 4 and 5 form one group, so only one of them may appear; other positions may
      // not repeat. Example: rows at 3 then 5 give the group error; rows at 1 and 1 give the
      // duplicate error. An error is added for each offending row.
      List<Integer> caracsVsList = new ArrayList<>();
      for (Spinner caracSpinner : caracSpinners) {
        int viewValue = caracSpinner.getSelectedItemPosition();
        if (viewValue == 3 || viewValue == 4 || viewValue == 5) { //Les trois types de PC
          if (caracsVsList.contains(3) || caracsVsList.contains(4) || caracsVsList.contains(5)) {
            errors.add(ValidationError.custom("Caractéristique : Vous ne pouvez pas avoir "
				  +"deux types de PC."));
          } else {
            caracsVsList.add(viewValue);
          }
        } else {
          if (caracsVsList.contains(viewValue)) {
            errors.add(ValidationError.custom("Les caractéristiques ne peuvent pas avoir deux "
				  +"fois la même valeur"));
          } else {
            caracsVsList.add(viewValue);
          }
        }
      }
    }

    List<Spinner> environnementSpinners = new ArrayList<>();
    for (SpinnerLayout environnementsView : environnementsViews) {
      if (environnementsView.getVisibility() != GONE) {
        environnementSpinners.add(environnementsView.getSpinner());
      }
    }

    if (environnementSpinners.size() == 1) {
      if (environnementSpinners.get(0).getSelectedItemPosition() == 0) {
        errors.add(ValidationError.custom("Vous devez sélectionner au moins un environnement"));
      }
    } else {
      // Same scheme in two groups: {1, 2, 7, 8} and {3, 4, 5, 6} allow one member each, and any
      // other position may not repeat. Example: rows at 2 and 8 give the sol error.
      List<Integer> environnementsVsList = new ArrayList<>();
      for (Spinner environnementSpinner : environnementSpinners) {
        int viewValue = environnementSpinner.getSelectedItemPosition();
        switch (viewValue) {
          case 1:
          case 2:
          case 7:
          case 8:
            if (environnementsVsList.contains(1) || environnementsVsList.contains(2) || environnementsVsList.contains(7) || environnementsVsList.contains(8)) {
              errors.add(ValidationError.custom("Environnements : Vous ne pouvez pas avoir deux types de sol."));
            } else {
              environnementsVsList.add(viewValue);
            }
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            if (environnementsVsList.contains(3) || environnementsVsList.contains(4) || environnementsVsList.contains(5) || environnementsVsList.contains(6)) {
              errors.add(ValidationError.custom("Les environnements ne peuvent pas avoir deux Machins"));
            } else {
              environnementsVsList.add(viewValue);
            }
            break;
          default:
            if (environnementsVsList.contains(viewValue)) {
              errors.add(ValidationError.custom("Les environnements ne peuvent pas avoir deux fois la même valeur"));
            } else {
              environnementsVsList.add(viewValue);
            }
        }
      }
    }

    // startWith puts the local errors first in the stream, before anything the Validator emits.
    return Observable.from(AndroidUtils.findViewsByClass(this, ViewFormField.class))
        .flatMap(new Validator())
        .startWith(errors);
  }

  @Override
  public void write(Intervention intervention, Doc doc) {
    // The support number becomes the output file name suffix.
    doc.setDestFileSuffix(noAppui.getText());
    doc.addField("entreprise", intervention.getEntreprise());
    doc.addField("noAccord", intervention.getReferenceContrat());
    doc.addField("agent", intervention.getTeamName());
    doc.addField("date", LocalDate.now());

    // The field value carries the position; position 3 gives gespotbutton3.
    doc.addField("operation",
        "gespotbutton" + operation.getSelectedItemPosition());
    // Only writes the motif fields of the section the operation listener shows, keyed by the motif
    // spinner's position; motifMaj at 1 gives the field motifMaj1.
    switch (operation.getSelectedItemPosition()) {
      case 1:
        doc.addField("motifMaj" + motifMajSpinner.getSelectedItemPosition(),
            "Yes");
        if (motifMajSpinner.getSelectedItemPosition() == 2) {
          //Préciser danger
          doc.addField("preciserDanger", preciserDanger.getEditText());
        }
        break;
      case 2:
      case 4:
        doc.addField("motifDepose" + motifDeposeSpinner.getSelectedItemPosition(),
            "Yes");
        break;
    }

    // A null result skips both pos and posOE; the east/west button follows the longitude's sign,
    // negative giving gespotbutton5.
    GpsCoords coords = posGps.getGpsCoords();
    if (coords != null) {
      doc.addField("pos", coords, false);
      if (coords.longitude.negative) {
        doc.addField("posOE", "gespotbutton5");
      } else {
        doc.addField("posOE", "gespotbutton6");
      }
    }

    doc.addField("appuiMatiere" + appuiMatiere.getSelectedItemPosition(),
        "Yes");
    doc.addField("appuiSpec" + appuiSpec.getSelectedItemPosition(),
        "Yes");
    doc.addField("appuiHaubane", appuiHaubane); //on coche ou pas
    doc.addField("appuiRehausse", appuiRehausse); //on coche ou pas
    // Indexes 0 to 2 map to appuiHauteur1 to appuiHauteur3 with their checked state; from index 3
    // on, any checked box writes appuiHauteur4 as text, "10 m" for index 3 and "12 m" beyond.
    int j = appuiHauteurs.size();
    for (int i = 0; i < j; ++i) {
      if (i < 3) { //pour les trois premières Checkbox
        doc.addField("appuiHauteur" + (i + 1), appuiHauteurs.get(i)); //on coche ou pas
      } else { //les autres
        if (appuiHauteurs.get(i).isChecked()) { //Si l'une d'elle est checkée
          doc.addField("appuiHauteur4", i == 3 ? "10 m" : "12 m");
        }
      }
    }

    for (SpinnerLayout caracsView : caracsViews) {
      if (caracsView.getVisibility() != GONE) {
        if (caracsView.getSpinner().getSelectedItemPosition() != 0) { //Si c'est une caractéristique sélectionnée
          doc.addField("caracteristique" + caracsView.getSpinner().getSelectedItemPosition(), "Yes");
        }
      }
    }

    for (SpinnerLayout environnementsView : environnementsViews) {
      if (environnementsView.getVisibility() != GONE) {
        if (environnementsView.getSpinner().getSelectedItemPosition() != 0) { //Si c'est un environnement sélectionné
          doc.addField("environnement" + environnementsView.getSpinner().getSelectedItemPosition(), "Yes");
        }
      }
    }

    // Spec letters per pole follow the same positions that set pole visibility; position 0 or any
    // other writes none.
    switch (appuiSpec.getSelectedItemPosition()) {
      case 1:
        doc.addField("poteauSpec1", "S");
        break;
      case 2:
        doc.addField("poteauSpec1", "S");
        doc.addField("poteauSpec2", "T");
        break;
      case 3:
        doc.addField("poteauSpec1", "J");
        doc.addField("poteauSpec2", "P");
        break;
      case 4:
        doc.addField("poteauSpec1", "S");
        doc.addField("poteauSpec2", "T");
        doc.addField("poteauSpec3", "J");
        break;
    }

    // i advances for hidden poles too, so a visible block keeps its own suffix.
    int i = 1;
    for (LinearLayout poteau : poteaux) {
      if (poteau.getVisibility() == VISIBLE) {
        // Relies on a fixed child order in each pole layout: children 1 to 5 are date, essence,
        // supplier, tracking number and state, child 0 is not read, and child 5 holds the CheckBox
        // at its index 1.
        doc.addField("dateFabrication" + i, (ViewFormField) poteau.getChildAt(1));
        doc.addField("essence" + i, (ViewFormField) poteau.getChildAt(2));
        doc.addField("fournisseur" + i, (ViewFormField) poteau.getChildAt(3));
        doc.addField("numTracabilite" + i, (ViewFormField) poteau.getChildAt(4));
        doc.addField("etat" + i, (CheckBox) ((ViewFormField) poteau.getChildAt(5)).getChildAt(1));
      }
      ++i;
    }
  }
}
