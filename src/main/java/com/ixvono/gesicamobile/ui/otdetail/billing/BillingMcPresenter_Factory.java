/*
 * Builds BillingMcPresenter instances for the dependency container. get() makes a bare presenter
 * through the no-argument constructor, then writes its four dependencies by calling the static
 * setters of BillingMcPresenter_MembersInjector, with each value read from its Provider at that
 * moment. The factory stores only the four providers and keeps no presenter between calls.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingMcPresenter_Factory implements Factory<BillingMcPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingMcPresenter_Factory(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.dropdownBillingAdapterFactoryProvider = dropdownBillingAdapterFactoryProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.networkerProvider = networkerProvider;
  }

  @Override
  public BillingMcPresenter get() {
    // Fields are written after construction, so the presenter's constructor cannot use any of
    // them.
    BillingMcPresenter instance = newInstance();
    BillingMcPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    BillingMcPresenter_MembersInjector.injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    BillingMcPresenter_MembersInjector.injectInputMethodManager(instance, inputMethodManagerProvider.get());
    BillingMcPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    // Each call returns a new presenter with all four fields set, in the same order
    // BillingMcPresenter_MembersInjector.injectMembers uses.
    return instance;
  }

  public static BillingMcPresenter_Factory create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    // Only wraps the providers; none is read until get() runs.
    return new BillingMcPresenter_Factory(queryHelperProvider, dropdownBillingAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  /**
   * Returns a presenter whose injected fields are all still unset; a caller using it directly must
   * fill them, as get() does.
   */
  public static BillingMcPresenter newInstance() {
    return new BillingMcPresenter();
  }
}
