/*
 * Fills the injectable fields of an existing BillingMcPresenter. injectMembers reads the four
 * providers in a fixed order (query helper, dropdown adapter factory, input method manager,
 * networker) and assigns each result straight to the matching package-visible field.
 * BillingMcPresenter_Factory calls the same static setters one by one after it constructs a
 * presenter. Apart from the providers, no state is kept.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingMcPresenter_MembersInjector implements MembersInjector<BillingMcPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingMcPresenter_MembersInjector(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.dropdownBillingAdapterFactoryProvider = dropdownBillingAdapterFactoryProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.networkerProvider = networkerProvider;
  }

  /**
   * Wraps the providers in a new injector; nothing is read from them until injectMembers runs.
   */
  public static MembersInjector<BillingMcPresenter> create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    return new BillingMcPresenter_MembersInjector(queryHelperProvider, dropdownBillingAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  @Override
  public void injectMembers(BillingMcPresenter instance) {
    // The providers are read on every call, so injecting the same presenter twice overwrites all
    // four fields with whatever the providers return then.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectNetworker(instance, networkerProvider.get());
  }

  /**
   * Plain field assignment with no null check; a null argument leaves the field null.
   */
  public static void injectQueryHelper(BillingMcPresenter instance,
      QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectDropdownBillingAdapterFactory(BillingMcPresenter instance,
      DropdownBillingAdapterFactory dropdownBillingAdapterFactory) {
    instance.dropdownBillingAdapterFactory = dropdownBillingAdapterFactory;
  }

  public static void injectInputMethodManager(BillingMcPresenter instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectNetworker(BillingMcPresenter instance, Networker networker) {
    instance.networker = networker;
  }
}
