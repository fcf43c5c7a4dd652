/*
 * Assigns the networker and rxBus fields of EmployeAttributsView from two Dagger providers. create
 * wraps the providers in an injector. Its injectMembers reads each provider once per call and
 * hands the values to static setters, which write the package-visible fields directly.
 */
package com.ixvono.gesicamobile.ui.common.view;

import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmployeAttributsView_MembersInjector implements MembersInjector<EmployeAttributsView> {
  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  public EmployeAttributsView_MembersInjector(Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider) {
    this.networkerProvider = networkerProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<EmployeAttributsView> create(Provider<Networker> networkerProvider,
      Provider<RxBus> rxBusProvider) {
    return new EmployeAttributsView_MembersInjector(networkerProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(EmployeAttributsView instance) {
    // Networker is set before RxBus; whether get returns a new or shared instance depends on the
    // provider's scope.
    injectNetworker(instance, networkerProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  public static void injectNetworker(EmployeAttributsView instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectRxBus(EmployeAttributsView instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
