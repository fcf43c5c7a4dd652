/*
 * Sets the queryHelper and rxBus fields on a CimEventService that already exists; its static
 * setters also let CimEventService_Factory set each field without an injector instance.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CimEventService_MembersInjector implements MembersInjector<CimEventService> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public CimEventService_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<CimEventService> create(Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider) {
    return new CimEventService_MembersInjector(queryHelperProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(CimEventService instance) {
    // Each call reads both providers anew, so whether services share one QueryHelper or RxBus
    // depends on how those providers are scoped; a later call replaces values set earlier.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectQueryHelper(CimEventService instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectRxBus(CimEventService instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
