/*
 * Builds InfoAlertEventService for Dagger: the constructor receives a BatchExecutorFactory and
 * RxBus from the two Arg providers, then InfoAlertEventService_MembersInjector methods set
 * batchExecutorFactory, queryHelper and rxBus from three more providers.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoAlertEventService_Factory implements Factory<InfoAlertEventService> {
  /**
   * The Arg providers feed only the constructor; the unsuffixed ones feed field injection.
   */
  private final Provider<BatchExecutorFactory> batchExecutorFactoryArgProvider;

  private final Provider<RxBus> rxBusArgProvider;

  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  public InfoAlertEventService_Factory(
      Provider<BatchExecutorFactory> batchExecutorFactoryArgProvider,
      Provider<RxBus> rxBusArgProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    this.batchExecutorFactoryArgProvider = batchExecutorFactoryArgProvider;
    this.rxBusArgProvider = rxBusArgProvider;
    this.batchExecutorFactoryProvider = batchExecutorFactoryProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public InfoAlertEventService get() {
    // Field injection below replaces the constructor's batchExecutorFactory and rxBus with values
    // from the other providers, and queryHelper is set only there, so it is unset while the
    // constructor runs.
    InfoAlertEventService instance = newInstance(batchExecutorFactoryArgProvider.get(), rxBusArgProvider.get());
    InfoAlertEventService_MembersInjector.injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    InfoAlertEventService_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    // Each get() calls all five providers once and returns a new service.
    InfoAlertEventService_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  public static InfoAlertEventService_Factory create(
      Provider<BatchExecutorFactory> batchExecutorFactoryArgProvider,
      Provider<RxBus> rxBusArgProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<RxBus> rxBusProvider) {
    return new InfoAlertEventService_Factory(batchExecutorFactoryArgProvider, rxBusArgProvider, batchExecutorFactoryProvider, queryHelperProvider, rxBusProvider);
  }

  /**
   * Runs only the constructor, skipping the three field injections that get() performs.
   */
  public static InfoAlertEventService newInstance(BatchExecutorFactory batchExecutorFactory,
      RxBus rxBus) {
    return new InfoAlertEventService(batchExecutorFactory, rxBus);
  }
}
