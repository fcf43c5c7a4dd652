/*
 * Form view for the MC billing type. After inflation it binds its three input widgets and hands
 * itself to an injected BillingMcPresenter. It routes equipment-field focus, drawable taps and
 * text changes to the presenter and to the activity's list container. Submission and the
 * selected-item callback come through the BillingForm contract and are forwarded, and the
 * equipment field's cursor adapter is closed when the view leaves the window.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.RightDrawableOnTouchListener;

import javax.inject.Inject;

/**
 * Billing form of type TYPE_MC. The equipment field opens its list on focus in landscape and on a
 * right-drawable tap in portrait.
 */
public class BillingMcView extends BillingView implements BillingForm, ActivityProvider{

  /**
   * Assigned in onFinishInflate, so null until inflation finishes.
   */
  EditText quantityTxt;
  AutoCompleteTextView equipmentsTxt;
  Spinner magSpinner;
  /**
   * Filled in the constructor through the activity component, before onFinishInflate runs.
   */
  @Inject
  BillingMcPresenter presenter;

  public BillingMcView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection needs getActivity() to return a BillingActivity whose component is ready at
    // construction time.
    getActivity().getComponent().inject(this);
  }

  @Override
  public void submit() {
    presenter.submit();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    quantityTxt = (EditText) findViewById(R.id.quantityEditText);
    equipmentsTxt = (AutoCompleteTextView) findViewById(R.id.mcEditText);
    magSpinner = (Spinner) findViewById(R.id.magSpinner);
    BillingActivity activity = getActivity();
    if (activity.inLandscape()) {
      // With the drawables removed there is no right-side tap target, so in landscape focusing the
      // field is the only way to open the list.
      equipmentsTxt.setCompoundDrawables(null, null, null, null);
      equipmentsTxt.setOnFocusChangeListener((view, hasFocus) -> {
        if (hasFocus) {
          presenter.clickEquipments();
          // Filters with the text already in the field, so the list opens narrowed to it.
          activity.getContainer().filterList(equipmentsTxt.getText());
        }
      });
    } else {
      equipmentsTxt.setOnTouchListener(new RightDrawableOnTouchListener(equipmentsTxt) {
        @Override
        public void onDrawableClick(MotionEvent event, int dir) {
          presenter.clickEquipments();
        }
      });
    }
    // Called after the widgets are found, so the presenter sees them assigned.
    presenter.takeView(this);
    // Registered in both orientations; every edit re-filters the container list.
    equipmentsTxt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        activity.getContainer().filterList(s);
      }
    });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases the cursor held by the equipment field's adapter when the view goes away.
    AndroidUtils.closeCursorAdapter(equipmentsTxt);
  }

  @Override
  public void setSelected(Billing billing) {
    // Setting the text also fires the watcher above, so the list is filtered by the chosen code.
    equipmentsTxt.setText(billing.getCode());
    equipmentsTxt.dismissDropDown();
  }

  @Override
  public int getType() {
    return Billing.TYPE_MC;
  }
}
