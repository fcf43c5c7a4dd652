/*
 * Sets the four injected fields of an existing BillingAspPresenter from their providers. The
 * constructor and create only keep the providers. injectMembers takes one value from each and
 * passes it to a static setter that assigns the presenter's field directly.
 * BillingAspPresenter_Factory calls the same setters after creating a presenter, so both ways fill
 * the fields identically.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingAspPresenter_MembersInjector implements MembersInjector<BillingAspPresenter> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider;

  private final Provider<InputMethodManager> inputMethodManagerProvider;

  private final Provider<Networker> networkerProvider;

  public BillingAspPresenter_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.dropdownBillingAdapterFactoryProvider = dropdownBillingAdapterFactoryProvider;
    this.inputMethodManagerProvider = inputMethodManagerProvider;
    this.networkerProvider = networkerProvider;
  }

  public static MembersInjector<BillingAspPresenter> create(
      Provider<QueryHelper> queryHelperProvider,
      Provider<DropdownBillingAdapterFactory> dropdownBillingAdapterFactoryProvider,
      Provider<InputMethodManager> inputMethodManagerProvider,
      Provider<Networker> networkerProvider) {
    return new BillingAspPresenter_MembersInjector(queryHelperProvider, dropdownBillingAdapterFactoryProvider, inputMethodManagerProvider, networkerProvider);
  }

  @Override
  public void injectMembers(BillingAspPresenter instance) {
    // Providers are called once each, in this order: query helper, dropdown adapter factory, input
    // method manager, networker. Whether a value is shared or new depends on each provider's
    // binding.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectDropdownBillingAdapterFactory(instance, dropdownBillingAdapterFactoryProvider.get());
    injectInputMethodManager(instance, inputMethodManagerProvider.get());
    injectNetworker(instance, networkerProvider.get());
  }

  public static void injectQueryHelper(BillingAspPresenter instance, QueryHelper queryHelper) {
    // Assigns with no null check; a null argument leaves the field null. The setters below behave
    // the same way for their own field.
    instance.queryHelper = queryHelper;
  }

  public static void injectDropdownBillingAdapterFactory(BillingAspPresenter instance,
      DropdownBillingAdapterFactory dropdownBillingAdapterFactory) {
    instance.dropdownBillingAdapterFactory = dropdownBillingAdapterFactory;
  }

  public static void injectInputMethodManager(BillingAspPresenter instance,
      InputMethodManager inputMethodManager) {
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectNetworker(BillingAspPresenter instance, Networker networker) {
    instance.networker = networker;
  }
}
