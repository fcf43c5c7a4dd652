/*
 * Builds DadEventService objects for Dagger: get() calls the no-argument constructor, then fills
 * queryHelper and rxBus through DadEventService_MembersInjector.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DadEventService_Factory implements Factory<DadEventService> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public DadEventService_Factory(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public DadEventService get() {
    // Every get() yields a fresh service and reads both providers once more; because the fields
    // are written after construction, the constructor never sees them.
    DadEventService instance = newInstance();
    DadEventService_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    DadEventService_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  public static DadEventService_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    return new DadEventService_Factory(queryHelperProvider, rxBusProvider);
  }

  public static DadEventService newInstance() {
    return new DadEventService();
  }
}
