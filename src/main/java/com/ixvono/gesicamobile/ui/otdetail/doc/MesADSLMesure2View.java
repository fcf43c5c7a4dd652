/*
 * Represents one repeatable row of nine text inputs for a pair's before-and-after values, bound
 * once the layout is inflated. The surrounding list gives the row its position through setIndex.
 * write then copies every input into the Doc under a key ending in that position, and skips the
 * row when it is GONE. Validation and change streams are empty, so this row never reports an
 * error. Each child's widget state lives inside this view's own Bundle, which keeps several rows
 * built from the same layout, whose inputs share ids, from overwriting one another in the shared
 * container.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;

import rx.Observable;

public class MesADSLMesure2View extends LinearLayout implements DocWriter, AddRemoveButtons.Child {

  /**
   * Position given by setIndex; 0 means it was never set and makes write throw, while any other
   * value is accepted.
   */
  private int index;
  private EditText paire;
  private EditText nbCrcAvant;
  private EditText nbCrcApres;
  private EditText nbFecAvant;
  private EditText nbFecApres;
  private EditText typeDefautAvant;
  private EditText typeDefautApres;
  private EditText distanceAvant;
  private EditText distanceApres;

  public MesADSLMesure2View(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The list id is not used by this row.
   */
  @Override
  public void setListId(String listId) {
  }

  @Override
  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public Observable<?> onChange() {
    return Observable.empty();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The bindings exist only after this runs; write or focus called earlier would find these
    // fields null.
    paire = (EditText) findViewById(R.id.paire);
    nbCrcAvant = (EditText) findViewById(R.id.nb_crc_avant);
    nbCrcApres = (EditText) findViewById(R.id.nb_crc_apres);
    nbFecAvant = (EditText) findViewById(R.id.nb_fec_avant);
    nbFecApres = (EditText) findViewById(R.id.nb_fec_apres);
    typeDefautAvant = (EditText) findViewById(R.id.type_defaut_avant);
    typeDefautApres = (EditText) findViewById(R.id.type_defaut_apres);
    distanceAvant = (EditText) findViewById(R.id.distance_avant);
    distanceApres = (EditText) findViewById(R.id.distance_apres);
  }

  @Override
  public Observable<ValidationError> validate() {
    return Observable.empty();
  }

  @Override
  public void write(Intervention intervention, Doc doc) {
    if (index == 0) {
      throw new UnsupportedOperationException("index must be set");
    }
    if (getVisibility() == GONE) {
      return;
    }
    // The pair key gets a fixed 1 before the index: with index 3 it is paire13, while the other
    // keys read nbCrcAvant3 and so on.
    doc.addField("paire1" + index, paire);
    doc.addField("nbCrcAvant" + index, nbCrcAvant);
    doc.addField("nbCrcApres" + index, nbCrcApres);
    doc.addField("nbFecAvant" + index, nbFecAvant);
    doc.addField("nbFecApres" + index, nbFecApres);
    doc.addField("typeDefautAvant" + index, typeDefautAvant);
    doc.addField("typeDefautApres" + index, typeDefautApres);
    doc.addField("distanceAvant" + index, distanceAvant);
    doc.addField("distanceApres" + index, distanceApres);
  }

  @Override
  public void focus() {
    paire.requestFocus();
  }

  // children state is saved in this view's own bundle
  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    // Parent state goes under superState and the children's states under the class's simple name;
    // onRestoreInstanceState reads back the same two keys.
    state.putParcelable("superState", super.onSaveInstanceState());
    state.putSparseParcelableArray(getClass().getSimpleName(),
        new ChildrenViewStateHelper(this).saveChildrenState());
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Anything other than the Bundle built above goes to the parent unchanged.
    if (state instanceof Bundle) {
      final Bundle bundle = (Bundle) state;
      super.onRestoreInstanceState(bundle.getParcelable("superState"));
      new ChildrenViewStateHelper(this)
          .restoreChildrenState(bundle.getSparseParcelableArray(getClass().getSimpleName()));
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    // Freeze only this view; children are saved in onSaveInstanceState
    dispatchFreezeSelfOnly(container);
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    // Restore the state
    dispatchThawSelfOnly(container);
  }

  /**
   * Rows of this kind never block adding another one.
   */
  @Override
  public boolean permitAddItem() {
    return true;
  }
}
