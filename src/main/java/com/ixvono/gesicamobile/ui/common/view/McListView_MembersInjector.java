/*
 * A member injector in the Dagger style that sets McListView's queryHelper from a provider. It
 * calls get on each injection.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class McListView_MembersInjector implements MembersInjector<McListView> {
  private final Provider<QueryHelper> queryHelperProvider;

  public McListView_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  public static MembersInjector<McListView> create(Provider<QueryHelper> queryHelperProvider) {
    return new McListView_MembersInjector(queryHelperProvider);
  }

  @Override
  public void injectMembers(McListView instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
  }

  public static void injectQueryHelper(McListView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }
}
