/*
 * Sets FetchTestSubscriber's queryHelper field. injectMembers takes a value from the provider on
 * each call and passes it to the static injectQueryHelper, which can also be called directly with
 * an already-built QueryHelper.
 */
package com.ixvono.gesicamobile.data.jobs;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchTestSubscriber_MembersInjector
    implements MembersInjector<FetchTestSubscriber> {
  private final Provider<QueryHelper> queryHelperProvider;

  public FetchTestSubscriber_MembersInjector(Provider<QueryHelper> queryHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
  }

  public static MembersInjector<FetchTestSubscriber> create(
      Provider<QueryHelper> queryHelperProvider) {
    return new FetchTestSubscriber_MembersInjector(queryHelperProvider);
  }

  @Override
  public void injectMembers(FetchTestSubscriber instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
  }

  public static void injectQueryHelper(
      FetchTestSubscriber instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }
}
