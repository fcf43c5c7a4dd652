/*
 * Represents one repeatable row with two text inputs, tete and amorce, followed by parallel groups
 * of continuites spinners and rohms and isolements inputs that are found by tag after inflation. A
 * text watcher recolours the continuity label whenever amorce holds text. validate enforces the
 * matching rules: a filled amorce must lie in 1..16 and needs every continuity chosen, and a
 * continuity at position 1 needs both of its readings. write stores the two inputs and seven
 * triples under keys built from the index, and skips a GONE row. Child state is kept in the view's
 * own Bundle.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.ChildrenViewStateHelper;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MeselecTeteView extends LinearLayout implements DocWriter, AddRemoveButtons.Child {

  private int index;
  private TextView continuiteLabel;
  /**
   * Label colours: the accent while amorce has text, the theme's primary text colour otherwise.
   */
  private int mandatoryColor;
  private int stdColor;
  private EditText tete;
  private EditText amorce;
  /**
   * The three lists are read in parallel by position, so entry i of each belongs to the same line.
   * They must come back from findViewsByTag in matching order, and write needs at least seven
   * entries in each.
   */
  private List<Spinner> continuites;
  private List<EditText> rohms;
  private List<EditText> isolements;

  public MeselecTeteView(Context context, AttributeSet attrs) {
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
    tete = (EditText) findViewById(R.id.tete);
    amorce = (EditText) findViewById(R.id.amorce);
    continuites = AndroidUtils.findViewsByTag(this, "continuites", Spinner.class);
    rohms = AndroidUtils.findViewsByTag(this, "rohms", EditText.class);
    isolements = AndroidUtils.findViewsByTag(this, "isolements", EditText.class);
    continuiteLabel = (TextView) findViewById(R.id.continuite_label);
    mandatoryColor = getResources().getColor(R.color.accent);
    TypedValue typedValue = new TypedValue();
    // Resolves the theme attribute to the colour resource it refers to, then loads that colour.
    getContext().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
    stdColor = getResources().getColor(typedValue.resourceId);
    amorce.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Emptying amorce resets the label, so the highlight follows the current text and not just
        // the first edit.
        if (s.length() == 0) {
          continuiteLabel.setTextColor(stdColor);
        }
        else {
          continuiteLabel.setTextColor(mandatoryColor);
        }
      }
    });
  }

  @Override
  public Observable<ValidationError> validate() {
    if (getVisibility() == GONE) {
      return Observable.empty();
    }
    List<ValidationError> errors = new ArrayList<>();
    // Checks tied to amorce only run when it has text; the value is parsed as a whole number, so 0
    // or 17 adds the range error.
    if (!StrUtils.isEmpty(amorce.getText())) {
      int amorceNum = Integer.parseInt(amorce.getText().toString());
      if (amorceNum < 1 || amorceNum > 16) {
        errors.add(ValidationError.custom(getContext().getString(R.string.err_amorce_gap)));
      }
      // One missing continuity is enough; break keeps the error from repeating for each spinner.
      for (Spinner spinner : continuites) {
        if (spinner.getSelectedItemPosition() == 0) {
          errors.add(ValidationError.custom(getContext().getString(R.string.err_continuites_mandatory)));
          break;
        }
      }
    }
    // Independent of amorce: for any line whose continuity is at position 1, both its isolement
    // and its rohm must be filled, and at most one error is reported.
    for (int i = 0, n = continuites.size(); i < n; i++) {
      if (continuites.get(i).getSelectedItemPosition() == 1
          && (StrUtils.isEmpty(isolements.get(i).getText()) || StrUtils.isEmpty(rohms.get(i).getText()))) {
        errors.add(ValidationError.custom(getContext().getString(R.string.err_rohm_isolement_mandatory)));
        break;
      }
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
    doc.addField("tete" + index, tete);
    doc.addField("amorce" + index, amorce);
    // Exactly seven lines are written, numbered from 1: with index 2 the first keys are
    // amorce2Continuite1, amorce2Rohm1 and amorce2Isolement1.
    for (int i = 0; i < 7; i++) {
      doc.addField("amorce" + index + "Continuite" + (i + 1), continuites.get(i));
      doc.addField("amorce" + index + "Rohm" + (i + 1), rohms.get(i));
      doc.addField("amorce" + index + "Isolement" + (i + 1), isolements.get(i));
    }
  }

  @Override
  public void focus() {
    tete.requestFocus();
  }

  // children state is saved in this view's own bundle
  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle state = new Bundle();
    // Parent state goes under superState and child states under the class's simple name, the keys
    // read back below.
    state.putParcelable("superState", super.onSaveInstanceState());
    state.putSparseParcelableArray(getClass().getSimpleName(),
        new ChildrenViewStateHelper(this).saveChildrenState());
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Any other state type goes straight to the parent.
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
