/*
 * Sets batchExecutorFactory, queryHelper and rxBus on an InfoAlertEventService that already
 * exists; InfoAlertEventService_Factory uses its static setters right after construction.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoAlertEventService_MembersInjector implements MembersInjector<InfoAlertEventService> {
  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public InfoAlertEventService_MembersInjector(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    this.batchExecutorFactoryProvider = batchExecutorFactoryProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  /**
   * Returns a new injector on each call; the providers are kept and only read when injectMembers
   * runs.
   */
  public static MembersInjector<InfoAlertEventService> create(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    return new InfoAlertEventService_MembersInjector(batchExecutorFactoryProvider, queryHelperProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(InfoAlertEventService instance) {
    // Each call fetches all three providers anew and overwrites the fields, including any
    // batchExecutorFactory or rxBus the constructor already stored.
    injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectBatchExecutorFactory(InfoAlertEventService instance,
      BatchExecutorFactory batchExecutorFactory) {
    instance.batchExecutorFactory = batchExecutorFactory;
  }

  /**
   * In the factory above, queryHelper reaches the service only through this setter, since the
   * constructor call passes just batchExecutorFactory and rxBus.
   */
  public static void injectQueryHelper(InfoAlertEventService instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectRxBus(InfoAlertEventService instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
