/*
 * Dagger members injector for VeListView. It keeps a Provider of QueryHelper, and each
 * injectMembers call asks that provider for a value and writes it into the view's package-visible
 * queryHelper field.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VeListView_MembersInjector implements MembersInjector<VeListView> {
  private final Provider<QueryHelper> queryHelperProvider;

  public VeListView_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  public static MembersInjector<VeListView> create(Provider<QueryHelper> queryHelperProvider) {
    return new VeListView_MembersInjector(queryHelperProvider);
  }

  @Override
  public void injectMembers(VeListView instance) {
    // The provider is queried on every call, so each injected view receives whatever the provider
    // returns at that moment.
    injectQueryHelper(instance, queryHelperProvider.get());
  }

  public static void injectQueryHelper(VeListView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }
}
