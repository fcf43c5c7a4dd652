/*
 * Fills the injected fields of a WebTabView from Dagger providers. The constructor or create keeps
 * one provider per field. injectMembers takes a value from each provider in a fixed order: query
 * helper, connectivity manager, networker, bus. It passes each value to the matching static
 * setter, and any setter can also be called on its own.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.net.ConnectivityManager;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Writes the four dependencies straight into WebTabView fields, which therefore cannot be private.
 */
public final class WebTabView_MembersInjector implements MembersInjector<WebTabView> {
  /**
   * get() runs on each provider every time injectMembers runs, so whether values are shared is set
   * by the providers' scoping.
   */
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<RxBus> rxBusProvider;

  public WebTabView_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.networkerProvider = networkerProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<WebTabView> create(Provider<QueryHelper> queryHelperProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Networker> networkerProvider, Provider<RxBus> rxBusProvider) {
    return new WebTabView_MembersInjector(queryHelperProvider, connectivityManagerProvider, networkerProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(WebTabView instance) {
    // Fields are filled one after another; if a provider throws, the fields after it stay unset.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * The annotation names the exact field that the assignment below writes.
   */
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView.queryHelper")
  public static void injectQueryHelper(WebTabView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView.connectivityManager")
  public static void injectConnectivityManager(WebTabView instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView.networker")
  public static void injectNetworker(WebTabView instance, Networker networker) {
    instance.networker = networker;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView.rxBus")
  public static void injectRxBus(WebTabView instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
