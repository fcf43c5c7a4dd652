/*
 * Represents one repeatable row of text inputs plus three code spinners. Once the parent list sets
 * a non-zero index, write stores every value in the Doc under keys ending in that index, and for
 * the spinners it stores only the code part of the selected item. validate checks the spinners
 * against each other and against the constitutions text. Both validate and write ignore the row
 * when it is GONE. As in the other repeatable rows, child widget state is kept in this view's own
 * Bundle.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MeselecConstitutionView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {

  /**
   * Zero means unset; write refuses to run until setIndex stores another value.
   */
  private int index;
  private EditText constitutions;
  private EditText pairesReparees;
  private EditText pairesRestantesHS;
  private Spinner codeDefaut42C1;
  private Spinner codeDefaut42C2;
  private Spinner codeDefaut42C3;
  private EditText distanceMetre;
  private EditText origineRE;
  private EditText origineSR;
  private EditText originePC;

  public MeselecConstitutionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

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
    constitutions = (EditText) findViewById(R.id.constitutions);
    pairesReparees = (EditText) findViewById(R.id.paires_reparees);
    pairesRestantesHS = (EditText) findViewById(R.id.paires_restantes_hs);
    codeDefaut42C1 = (Spinner) findViewById(R.id.code_defaut_42C1);
    codeDefaut42C2 = (Spinner) findViewById(R.id.code_defaut_42C2);
    codeDefaut42C3 = (Spinner) findViewById(R.id.code_defaut_42C3);
    distanceMetre = (EditText) findViewById(R.id.distance_metre);
    origineRE = (EditText) findViewById(R.id.origine_re);
    origineSR = (EditText) findViewById(R.id.origine_sr);
    originePC = (EditText) findViewById(R.id.origine_pc);
  }

  @Override
  public Observable<ValidationError> validate() {
    // A hidden row yields no errors even when its inputs were filled in before hiding.
    if (getVisibility() == GONE) {
      return Observable.empty();
    }
    List<ValidationError> errors = new ArrayList<>();
    // Position 0 of a code spinner counts as no code chosen, so filling the constitutions text
    // requires a first code.
    if (!StrUtils.isEmpty(constitutions.getText()) && codeDefaut42C1.getSelectedItemPosition() == 0) {
      errors.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_mandatory)));
    }
    // A chosen first code must differ from both others, and the > 0 guard lets unchosen spinners
    // share position 0. Example: positions 2, 2, 0 add one duplicate error.
    if (codeDefaut42C1.getSelectedItemPosition() > 0 && (codeDefaut42C1.getSelectedItemPosition() == codeDefaut42C2.getSelectedItemPosition()
        || codeDefaut42C1.getSelectedItemPosition() == codeDefaut42C3.getSelectedItemPosition())) {
      errors.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_same)));
    }
    // Second and third codes are compared only when the second is chosen, so 0 and 0 pass, while
    // positions 0, 3, 3 fail here. With 2, 2, 2 both checks fire and the same message appears
    // twice.
    if (codeDefaut42C2.getSelectedItemPosition() > 0 && codeDefaut42C2.getSelectedItemPosition() == codeDefaut42C3.getSelectedItemPosition()) {
      errors.add(ValidationError.custom(getContext().getString(R.string.err_code_defaut_42C_same)));
    }
    return Observable.from(errors);
  }

  @Override
  public void write(Intervention intervention, Doc doc) {
    if (index == 0) {
      throw new UnsupportedOperationException("index must be set");
    }
    if (getVisibility() == GONE) {
      return;
    }
    doc.addField("constitutions" + index, constitutions);
    doc.addField("pairesReparees" + index, pairesReparees);
    doc.addField("pairesRestantesHS" + index, pairesRestantesHS);
    // index and the digit are joined as text, not added: with index 2 the keys are
    // codeDefaut42C21, codeDefaut42C22 and codeDefaut42C23.
    doc.addField("codeDefaut42C" + index + 1, getCodeDefautValue(codeDefaut42C1));
    doc.addField("codeDefaut42C" + index + 2, getCodeDefautValue(codeDefaut42C2));
    doc.addField("codeDefaut42C" + index + 3, getCodeDefautValue(codeDefaut42C3));
    doc.addField("distanceMetre" + index, distanceMetre);
    doc.addField("origineRE" + index, origineRE);
    doc.addField("origineSR" + index, origineSR);
    doc.addField("originePC" + index, originePC);
  }

  // returns the code part of a "code - label" spinner item
  private String getCodeDefautValue(Spinner spinner) {
    // Everything before the first " - " is kept: an item A1 - Label yields A1, and an item without
    // the separator is returned whole.
    return ((String) spinner.getSelectedItem()).split(" - ")[0];
  }

  @Override
  public void focus() {
    constitutions.requestFocus();
  }

  // children state is saved in this view's own bundle
  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    // Same layout as the other rows: parent state under superState, children under the class's
    // simple name.
    state.putParcelable("superState", super.onSaveInstanceState());
    state.putSparseParcelableArray(getClass().getSimpleName(),
        new ChildrenViewStateHelper(this).saveChildrenState());
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // A state that is not a Bundle goes to the parent unchanged.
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

  @Override
  public boolean permitAddItem() {
    return true;
  }
}
