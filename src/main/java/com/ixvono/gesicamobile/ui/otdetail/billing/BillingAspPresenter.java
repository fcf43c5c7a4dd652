/*
 * Drives the ASP/equipment billing form. takeView fills fields from an existing product, attaches
 * dropdown adapters when not in landscape, and sets which dimension fields are enabled. getBilling
 * copies the form into one reused AspEquipmentBilling. isValid checks it against the local tables,
 * then the server. The enabled flags set by onArticleChange decide what both getBilling and
 * isValid_ read: width and depth are only taken and checked while their field is enabled.
 * clickArticles and clickEquipments ask the activity's container to show the matching list.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingAsp;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.NumberUtil;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;

import javax.inject.Inject;

import rx.Observable;

/**
 * Fills and validates an ASP/equipment billing. TYPE_ASP codes are articles and TYPE_MATOS
 * equipment, for queryHelper, networker and the list container alike.
 */
public class BillingAspPresenter extends Presenter<BillingAspView>
    implements BillingSender {

  @Inject
  QueryHelper queryHelper;
  @Inject
  InputMethodManager inputMethodManager;
  @Inject
  DropdownBillingAdapterFactory dropdownBillingAdapterFactory;
  @Inject
  Networker networker;

  /**
   * One object is returned by every getBilling call. Width and depth are only overwritten while
   * their field is enabled, so a disabled field keeps its last value in this object.
   */
  private final AspEquipmentBilling billing = new AspEquipmentBilling();

  @Override
  public void takeView(final BillingAspView view) {
    super.takeView(view);
    BillingActivity activity = view.getActivity();
    BillingExtras extras = activity.extras;
    // existingProduct is cast to AspEquipmentBilling, so for this presenter it must be that type
    // or null.
    if (extras.existingProduct != null) {
      populate((AspEquipmentBilling) extras.existingProduct);
    }

    // Dropdowns are disabled in landscape
    if (!activity.inLandscape()) {
      view.articlesTxt.setAdapter(dropdownBillingAdapterFactory.forASP(activity.getBaseContext()));
      view.equipmentsTxt.setAdapter(dropdownBillingAdapterFactory.forEquipment(activity.getBaseContext()));
    }

    if (extras.existingProduct != null) {
      String articleCode = ((AspEquipmentBilling) extras.existingProduct).articleCode;
      if (!StrUtils.isEmpty(articleCode)) {
        BillingAsp billing = (BillingAsp) queryHelper.getBilling(Billing.TYPE_ASP, articleCode);
        if (billing != null) {
          // For DIM_DEPTH and DIM_LENGTH_DEPTH only depth is enabled, and getBilling reads only
          // enabled fields. So the value shown in width is moved to depth, replacing what populate
          // put there.
          switch (billing.getNbDim()) {
            case Billing.DIM_DEPTH:
            case Billing.DIM_LENGTH_DEPTH:
              // If only the depth is measured, the measure goes to the depth field
              view.depthTxt.setText(view.widthTxt.getText());
              view.widthTxt.setText(null);
              break;
          }
        }
        // Runs after the width-to-depth move, so the depth field becomes enabled and getBilling
        // reads the moved value.
        onArticleChange(articleCode);
      }
    }
  }

  @Override
  public Observable<Boolean> isValid(final BillingView v) {
    // defer postpones isValid_ until subscription, so the lookups and blocking network calls run
    // when and where the subscriber subscribes, not when isValid is called.
    return Observable.defer(() -> Observable.just(isValid_((BillingAspView) v)));
  }

  /**
   * Checks run in a fixed order: at least one code is present, the article code (locally, then on
   * the server), the equipment code (same two steps), quantity, then width and depth if enabled.
   * The first failure shows its error and returns false, so later checks and network calls are
   * skipped.
   */
  private boolean isValid_(BillingAspView v) {
    AbsActivity activity = v.getActivity();
    AspEquipmentBilling billing = getBilling();
    if (StrUtils.isEmpty(billing.articleCode) && StrUtils.isEmpty(billing.equipmentCode)) {
      activity.showError(R.string.error_missing_article_or_equipement);
      return false;
    }

    if (!StrUtils.isEmpty(billing.articleCode)) {
      if (queryHelper.getBilling(Billing.TYPE_ASP, billing.articleCode) == null) {
        activity.showError(R.string.error_asp_invalid);
        return false;
      } else {
        // fastSkipError is applied with the arguments shown, then toBlocking().first() waits for
        // the first emitted item, which is cast to ResponseV5. After a server error the local row
        // is removed, so the next check for this code fails at the local lookup.
        ResponseV5 response = (ResponseV5) networker.checkBilling(Billing.TYPE_ASP, billing.articleCode)
            .compose(RxUtils.fastSkipError(activity, 3000L, 410))
            .toBlocking().first();
        if (response.hasError()) {
          // On supprime localement le code invalide
          queryHelper.deleteBilling(Billing.TYPE_ASP, billing.articleCode);
          activity.showError(R.string.error_asp_invalid_server);
          return false;
        }
      }
    }

    if (!StrUtils.isEmpty(billing.equipmentCode)) {
      if (queryHelper.getBilling(Billing.TYPE_MATOS, billing.equipmentCode) == null) {
        activity.showError(R.string.error_matos_invalid);
        return false;
      } else {
        ResponseV5 response = (ResponseV5) networker.checkBilling(Billing.TYPE_MATOS, billing.equipmentCode)
            .compose(RxUtils.fastSkipError(activity, 3000L, 410))
            .toBlocking().first();
        if (response.hasError()) {
          // On supprime localement le code invalide
          queryHelper.deleteBilling(Billing.TYPE_MATOS, billing.equipmentCode);
          activity.showError(R.string.error_matos_invalid_server);
          return false;
        }
      }
    }

    // Quantity is required whatever the dimension count. isNumeric decides which text counts as a
    // number.
    if (StrUtils.isEmpty(billing.quantity)) {
      activity.showError(R.string.error_missing_quantity_length);
      return false;
    } else if (!NumberUtil.isNumeric(billing.quantity)) {
      activity.showError(R.string.error_bad_quantity);
      return false;
    }

    // Width and depth are validated only while onArticleChange has left their field enabled.
    if (v.widthTxt.isEnabled()) {
      if (StrUtils.isEmpty(billing.width)) {
        activity.showError(R.string.error_missing_width);
        return false;
      } else if (!NumberUtil.isNumeric(billing.width)) {
        activity.showError(R.string.error_bad_width);
        return false;
      }
    }

    if (v.depthTxt.isEnabled()) {
      if (StrUtils.isEmpty(billing.depth)) {
        activity.showError(R.string.error_missing_depth);
        return false;
      } else if (!NumberUtil.isNumeric(billing.depth)) {
        activity.showError(R.string.error_bad_depth);
        return false;
      }
    }
    return true;
  }

  @Override
  public AspEquipmentBilling getBilling() {
    // Returns null once no view is attached. Otherwise it overwrites the shared billing object
    // from the current field text.
    BillingAspView v = getView();
    if (v == null) {
      return null;
    }
    billing.articleCode = v.articlesTxt.getText().toString();
    billing.equipmentCode = v.equipmentsTxt.getText().toString();
    billing.quantity = v.quantityTxt.getText().toString();
    // The date comes from the intervention in the activity extras, not from the form.
    billing.date = v.getActivity().extras.intervention.getDate();
    if (v.widthTxt.isEnabled()) {
      billing.width = v.widthTxt.getText().toString();
    }
    if (v.depthTxt.isEnabled()) {
      billing.depth = v.depthTxt.getText().toString();
    }
    return billing;
  }

  /**
   * Sets all five fields whatever their enabled state; takeView then adjusts width and depth once
   * the article's dimension count is known.
   */
  private void populate(AspEquipmentBilling billing) {
    BillingAspView v = getView();
    if (v == null) {
      return;
    }
    if (billing == null) {
      return;
    }
    v.articlesTxt.setText(billing.articleCode);
    v.equipmentsTxt.setText(billing.equipmentCode);
    v.quantityTxt.setText(billing.quantity);
    v.widthTxt.setText(billing.width);
    v.depthTxt.setText(billing.depth);
  }

  public void onArticleChange(String code) {
    BillingAspView v = getView();
    if (v == null) {
      return;
    }
    // Only the TYPE_ASP table is searched, so an equipment code never changes which fields are
    // enabled.
    BillingAsp asp = (BillingAsp) queryHelper.getBilling(Billing.TYPE_ASP, code);
    // An unknown code, or a dimension count outside DIM_QTY to DIM_LENGTH_DEPTH, leaves the fields
    // as they were.
    if (asp == null) {
      // unknown ASP
      return;
    }
    // Fields enabled by number of dimensions:
    // DIM_QTY: none
    // DIM_LENGTH_WIDTH, DIM_WIDTH: width
    // DIM_LENGTH_WIDTH_DEPTH, DIM_WIDTH_DEPTH: width and depth
    // DIM_DEPTH, DIM_LENGTH_DEPTH: depth
    switch (asp.getNbDim()) {
      case Billing.DIM_QTY:
        v.widthTxt.setEnabled(false);
        v.depthTxt.setEnabled(false);
        v.widthLabel.setEnabled(false);
        v.depthLabel.setEnabled(false);
        break;
      case Billing.DIM_LENGTH_WIDTH:
      case Billing.DIM_WIDTH:
        v.widthTxt.setEnabled(true);
        v.depthTxt.setEnabled(false);
        v.widthLabel.setEnabled(true);
        v.depthLabel.setEnabled(false);
        break;
      case Billing.DIM_LENGTH_WIDTH_DEPTH:
      case Billing.DIM_WIDTH_DEPTH:
        v.widthTxt.setEnabled(true);
        v.depthTxt.setEnabled(true);
        v.widthLabel.setEnabled(true);
        v.depthLabel.setEnabled(true);
        break;
      case Billing.DIM_DEPTH:
      case Billing.DIM_LENGTH_DEPTH:
        v.widthTxt.setEnabled(false);
        v.depthTxt.setEnabled(true);
        v.widthLabel.setEnabled(false);
        v.depthLabel.setEnabled(true);
        break;
    }
  }

  public void clickArticles() {
    if (getView() == null) {
      return;
    }
    // TYPE_ASP opens the article list; clickEquipments uses TYPE_MATOS for equipments.
    getView().getActivity().getContainer().showList(Billing.TYPE_ASP);
  }

  public void clickEquipments() {
    if (getView() == null) {
      return;
    }
    // TYPE_MATOS opens the equipment list in the same container used for articles.
    getView().getActivity().getContainer().showList(Billing.TYPE_MATOS);
  }

  @Override
  public InputMethodManager getInputMethodManager() {
    return inputMethodManager;
  }
}
