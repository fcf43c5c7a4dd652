/*
 * Builds BillingVePresenter instances. get() constructs a presenter through the no-argument
 * constructor. It then fills the five dependencies (query helper, dropdown adapter factory,
 * spinner hint adapter factory, input method manager, networker) by calling the static setters of
 * BillingVePresenter_MembersInjector with values read from the providers at that moment. The
 * static create method only wraps the providers, and newInstance returns the bare presenter. The
 * factory keeps nothing but the five providers.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.SpinnerHintAdapterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingVePresenter_Factory implements Factory<BillingVePresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<SpinnerHintAdapterFactory> spinnerAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingVePresenter_Factory(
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

  @Override
  public BillingVePresenter get() {
    // Dependencies are set after construction, so the constructor cannot use them. takeView relies
    // on spinnerAdapterFactory, dropdownBillingAdapterFactory and queryHelper being filled before
    // a view is attached.
    BillingVePresenter instance = newInstance();
    BillingVePresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    BillingVePresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    BillingVePresenter_MembersInjector.injectSpinnerAdapterFactory(instance, spinnerAdapterFactoryProvider.get());
    BillingVePresenter_MembersInjector.injectInputMethodManager(instance, inputMethodManagerProvider.get());
    BillingVePresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    // Each call returns a new presenter with all five fields set.
    return instance;
  }

  public static BillingVePresenter_Factory create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<SpinnerHintAdapterFactory> spinnerAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    // No provider is read here; reading happens on each get().
    return new BillingVePresenter_Factory(queryHelperProvider, dropdownBillingAdapterFactoryProvider, spinnerAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  /**
   * Fields remain unset; a caller must inject them before takeView, which uses the adapter
   * factories and the query helper.
   */
  public static BillingVePresenter newInstance() {
    return new BillingVePresenter();
  }
}
