/*
 * Supplies DropdownBillingAdapterFactory instances to the dependency graph: get builds one with
 * the no-argument constructor and then sets its queryHelper from the provider.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DropdownBillingAdapterFactory_Factory implements Factory<DropdownBillingAdapterFactory> {
  private final Provider<QueryHelper> queryHelperProvider;

  public DropdownBillingAdapterFactory_Factory(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  @Override
  public DropdownBillingAdapterFactory get() {
    DropdownBillingAdapterFactory instance = newInstance();
    // Until this line the new instance's queryHelper is null, so none of its adapter methods may
    // run before get returns.
    DropdownBillingAdapterFactory_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    return instance;
  }

  public static DropdownBillingAdapterFactory_Factory create(
      Provider<QueryHelper> queryHelperProvider) {
    return new DropdownBillingAdapterFactory_Factory(queryHelperProvider);
  }

  public static DropdownBillingAdapterFactory newInstance() {
    return new DropdownBillingAdapterFactory();
  }
}
