/*
 * Dagger members injector that fills the four package-private dependency fields of an existing
 * ItcdEventService. injectMembers pulls one value from each provider and hands it to the matching
 * static setter. ItcdEventService_Factory also calls those setters directly after construction.
 * The setters write the fields directly, which works only because this class shares the service's
 * package, so moving either class to another package breaks injection.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.util.NotificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItcdEventService_MembersInjector implements MembersInjector<ItcdEventService> {
  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public ItcdEventService_MembersInjector(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.batchExecutorFactoryProvider = batchExecutorFactoryProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.rxBusProvider = rxBusProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<ItcdEventService> create(
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<RxBus> rxBusProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ItcdEventService_MembersInjector(batchExecutorFactoryProvider, queryHelperProvider, rxBusProvider, notificationHelperProvider);
  }

  /**
   * Overwrites whatever the constructor set for batchExecutorFactory and rxBus. Running it twice
   * on one instance asks the providers again and replaces all four fields.
   */
  @Override
  public void injectMembers(ItcdEventService instance) {
    injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectRxBus(instance, rxBusProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
  }

  /**
   * Static so the factory can reuse it without building an injector; the value is stored as given.
   */
  public static void injectBatchExecutorFactory(ItcdEventService instance,
      BatchExecutorFactory batchExecutorFactory) {
    instance.batchExecutorFactory = batchExecutorFactory;
  }

  public static void injectQueryHelper(ItcdEventService instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectRxBus(ItcdEventService instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectNotificationHelper(ItcdEventService instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }
}
