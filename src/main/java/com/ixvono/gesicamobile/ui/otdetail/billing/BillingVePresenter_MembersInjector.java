/*
 * Fills the five injectable fields of an existing BillingVePresenter. injectMembers reads every
 * provider once per call, in a fixed order, and assigns each value straight to the matching
 * package-visible field. BillingVePresenter_Factory calls the same static setters one by one after
 * constructing a presenter. Only the providers are stored, so repeated injection overwrites the
 * fields with whatever the providers return then.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.SpinnerHintAdapterFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingVePresenter_MembersInjector implements MembersInjector<BillingVePresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<SpinnerHintAdapterFactory> spinnerAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingVePresenter_MembersInjector(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<SpinnerHintAdapterFactory> spinnerAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.dropdownBillingAdapterFactoryProvider = dropdownBillingAdapterFactoryProvider;
    this.spinnerAdapterFactoryProvider = spinnerAdapterFactoryProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.networkerProvider = networkerProvider;
  }

  /**
   * Wraps the providers; none is read until injectMembers runs.
   */
  public static MembersInjector<BillingVePresenter> create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<SpinnerHintAdapterFactory> spinnerAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    return new BillingVePresenter_MembersInjector(queryHelperProvider, dropdownBillingAdapterFactoryProvider, spinnerAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  @Override
  public void injectMembers(BillingVePresenter instance) {
    // All five fields must be set before the presenter's takeView, which uses the query helper and
    // both adapter factories.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    injectSpinnerAdapterFactory(instance, spinnerAdapterFactoryProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectNetworker(instance, networkerProvider.get());
  }

  /**
   * Direct assignment with no null check; populatePrice, called from takeView, uses this helper.
   */
  public static void injectQueryHelper(BillingVePresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectDropdownBillingAdapterFactory(BillingVePresenter instance,
      DropdownBillingAdapterFactory dropdownBillingAdapterFactory) {
    instance.dropdownBillingAdapterFactory = dropdownBillingAdapterFactory;
  }

  /**
   * takeView calls get on this factory for DIFI and CVD forms, so those forms need it set.
   */
  public static void injectSpinnerAdapterFactory(BillingVePresenter instance,
      SpinnerHintAdapterFactory spinnerAdapterFactory) {
    instance.spinnerAdapterFactory = spinnerAdapterFactory;
  }

  /**
   * getInputMethodManager returns this value for hiding the keyboard in BillingSender.submit.
   */
  public static void injectInputMethodManager(BillingVePresenter instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectNetworker(BillingVePresenter instance, Networker networker) {
    instance.networker = networker;
  }
}
