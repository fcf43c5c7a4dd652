/*
 * Sets a DropdownBillingAdapterFactory's queryHelper field from a Provider, either through
 * injectMembers on an existing instance or through the static injectQueryHelper, which
 * DropdownBillingAdapterFactory_Factory calls right after construction.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DropdownBillingAdapterFactory_MembersInjector implements MembersInjector<DropdownBillingAdapterFactory> {
  private final Provider<QueryHelper> queryHelperProvider;

  public DropdownBillingAdapterFactory_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  public static MembersInjector<DropdownBillingAdapterFactory> create(
      Provider<QueryHelper> queryHelperProvider) {
    return new DropdownBillingAdapterFactory_MembersInjector(queryHelperProvider);
  }

  @Override
  public void injectMembers(DropdownBillingAdapterFactory instance) {
    // Asks the provider on every call, so injecting again replaces the field with whatever the
    // provider returns at that moment.
    injectQueryHelper(instance, queryHelperProvider.get());
  }

  public static void injectQueryHelper(DropdownBillingAdapterFactory instance,
      QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }
}
