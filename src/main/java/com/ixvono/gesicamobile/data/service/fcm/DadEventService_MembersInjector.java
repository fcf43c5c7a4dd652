/*
 * Writes queryHelper and rxBus onto a DadEventService created elsewhere; DadEventService_Factory
 * calls the static setters directly instead of building an injector.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DadEventService_MembersInjector implements MembersInjector<DadEventService> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public DadEventService_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<DadEventService> create(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    return new DadEventService_MembersInjector(queryHelperProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(DadEventService instance) {
    // Both providers are read on every call, so sharing of QueryHelper or RxBus between services
    // follows the providers' scope; calling again overwrites the earlier values.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectQueryHelper(DadEventService instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectRxBus(DadEventService instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
