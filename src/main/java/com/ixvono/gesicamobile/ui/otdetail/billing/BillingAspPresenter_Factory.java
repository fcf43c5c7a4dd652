/*
 * Builds a BillingAspPresenter with its four injected fields set. Each call to get creates a new
 * presenter through newInstance. It then takes one value from each provider and fills queryHelper,
 * the dropdown adapter factory, the input method manager and networker through the static setters
 * of BillingAspPresenter_MembersInjector. The constructor and create only store the providers.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingAspPresenter_Factory implements Factory<BillingAspPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingAspPresenter_Factory(Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.dropdownBillingAdapterFactoryProvider = dropdownBillingAdapterFactoryProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.networkerProvider = networkerProvider;
  }

  @Override
  public BillingAspPresenter get() {
    // The factory does not cache, so each get returns a different presenter. Sharing one presenter
    // is up to whoever holds this factory.
    BillingAspPresenter instance = newInstance();
    BillingAspPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    BillingAspPresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    BillingAspPresenter_MembersInjector.injectInputMethodManager(instance, inputMethodManagerProvider.get());
    BillingAspPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    return instance;
  }

  public static BillingAspPresenter_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    return new BillingAspPresenter_Factory(queryHelperProvider, dropdownBillingAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  /**
   * Uses the no-argument constructor. The injected fields stay null until the setters in get have
   * run.
   */
  public static BillingAspPresenter newInstance() {
    return new BillingAspPresenter();
  }
}
