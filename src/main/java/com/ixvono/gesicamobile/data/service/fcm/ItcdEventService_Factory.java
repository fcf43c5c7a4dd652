/*
 * Dagger factory that builds a fully wired ItcdEventService. get() first calls the two-argument
 * constructor with a BatchExecutorFactory and an RxBus. It then uses the static setters of
 * ItcdEventService_MembersInjector to fill all four injectable fields. So the second
 * BatchExecutorFactory and RxBus providers supply the values the service keeps, replacing the ones
 * handed to the constructor. create and newInstance are static entry points for building the
 * factory and the bare service.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.NotificationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItcdEventService_Factory implements Factory<ItcdEventService> {
  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Read after construction; its value overwrites the batchExecutorFactory that the constructor
   * set.
   */
  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider2;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider2;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public ItcdEventService_Factory(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider2,
      Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider2,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.batchExecutorFactoryProvider = batchExecutorFactoryProvider;
    this.rxBusProvider = rxBusProvider;
    this.batchExecutorFactoryProvider2 = batchExecutorFactoryProvider2;
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider2 = rxBusProvider2;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  /**
   * Each call asks every provider for a value, so whether instances are shared depends on the
   * providers. Injection must follow construction, and the injected values win over the
   * constructor's.
   */
  @Override
  public ItcdEventService get() {
    ItcdEventService instance = newInstance(batchExecutorFactoryProvider.get(), rxBusProvider.get());
    ItcdEventService_MembersInjector.injectBatchExecutorFactory(instance, batchExecutorFactoryProvider2.get());
    ItcdEventService_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    ItcdEventService_MembersInjector.injectRxBus(instance, rxBusProvider2.get());
    ItcdEventService_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    return instance;
  }

  public static ItcdEventService_Factory create(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<RxBus> rxBusProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider2,
      Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider2,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ItcdEventService_Factory(batchExecutorFactoryProvider, rxBusProvider, batchExecutorFactoryProvider2, queryHelperProvider, rxBusProvider2, notificationHelperProvider);
  }

  /**
   * Builds the service with only batchExecutorFactory and rxBus set; queryHelper and
   * notificationHelper stay null until injected.
   */
  public static ItcdEventService newInstance(BatchExecutorFactory batchExecutorFactory,
      RxBus rxBus) {
    return new ItcdEventService(batchExecutorFactory, rxBus);
  }
}
