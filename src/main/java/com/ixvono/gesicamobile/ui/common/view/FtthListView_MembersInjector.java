package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that assigns the package-visible queryHelper field from its provider.
 */
public final class FtthListView_MembersInjector implements MembersInjector<FtthListView> {
  private final Provider<QueryHelper> queryHelperProvider;

  public FtthListView_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  public static MembersInjector<FtthListView> create(Provider<QueryHelper> queryHelperProvider) {
    return new FtthListView_MembersInjector(queryHelperProvider);
  }

  @Override
  public void injectMembers(FtthListView instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
  }

  public static void injectQueryHelper(FtthListView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }
}
