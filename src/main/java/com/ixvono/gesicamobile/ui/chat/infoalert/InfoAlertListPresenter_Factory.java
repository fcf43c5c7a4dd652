/*
 * Builds an InfoAlertListPresenter for Dagger. get creates the presenter with its no-argument
 * constructor, then fills its seven fields by calling the static setters of
 * InfoAlertListPresenter_MembersInjector with one value from each held provider. Because injection
 * follows construction, the presenter's constructor cannot rely on any of these fields. Each get
 * call yields a distinct presenter object, since newInstance always calls new.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoAlertListPresenter_Factory implements Factory<InfoAlertListPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InterventionDateAdapter> interventionDateAdapterProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Holds providers rather than values, so every get call asks each provider again.
   */
  public InfoAlertListPresenter_Factory(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.interventionDateAdapterProvider = interventionDateAdapterProvider;
    this.networkerProvider = networkerProvider;
    this.fcmHelperProvider = fcmHelperProvider;
    this.jobsProvider = jobsProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public InfoAlertListPresenter get() {
    // The instance must exist before the setters can write into it. The setters then run in the
    // same sequence as InfoAlertListPresenter_MembersInjector.injectMembers. If a provider throws
    // partway, the half-filled presenter is never returned.
    InfoAlertListPresenter instance = newInstance();
    InfoAlertListPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    InfoAlertListPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    InfoAlertListPresenter_MembersInjector.injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    InfoAlertListPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    InfoAlertListPresenter_MembersInjector.injectFcmHelper(instance, fcmHelperProvider.get());
    InfoAlertListPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    InfoAlertListPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  public static InfoAlertListPresenter_Factory create(Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new InfoAlertListPresenter_Factory(inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, networkerProvider, fcmHelperProvider, jobsProvider, rxBusProvider);
  }

  /**
   * Plain construction with no fields set. Callers that use this directly must inject the fields
   * themselves.
   */
  public static InfoAlertListPresenter newInstance() {
    return new InfoAlertListPresenter();
  }
}
