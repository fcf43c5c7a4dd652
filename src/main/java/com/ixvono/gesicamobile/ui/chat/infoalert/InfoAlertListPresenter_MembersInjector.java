/*
 * Sets the seven dependency fields of an existing InfoAlertListPresenter from Dagger Provider
 * objects: the layout inflater, query helper, intervention date adapter, networker, FCM helper,
 * jobs and event bus. injectMembers pulls one value from each provider per call and hands it to
 * the matching static setter. InfoAlertListPresenter_Factory.get calls the same public static
 * setters after constructing a presenter. Both paths therefore fill the fields the same way and in
 * the same order.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoAlertListPresenter_MembersInjector implements MembersInjector<InfoAlertListPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InterventionDateAdapter> interventionDateAdapterProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Argument order is inflater, query helper, adapter, networker, FCM helper, jobs, bus. All seven
   * provider types differ, so a swapped argument is a compile error.
   */
  public InfoAlertListPresenter_MembersInjector(Provider<LayoutInflater> inflaterProvider,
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

  public static MembersInjector<InfoAlertListPresenter> create(
      Provider<LayoutInflater> inflaterProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<Networker> networkerProvider, Provider<FcmHelper> fcmHelperProvider,
      Provider<Jobs> jobsProvider, Provider<RxBus> rxBusProvider) {
    return new InfoAlertListPresenter_MembersInjector(inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, networkerProvider, fcmHelperProvider, jobsProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(InfoAlertListPresenter instance) {
    // Each provider is queried once per injectMembers call. If one throws, the fields assigned
    // above keep their new values while the rest keep their old ones.
    injectInflater(instance, inflaterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectFcmHelper(instance, fcmHelperProvider.get());
    injectJobs(instance, jobsProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * Direct field write, so the presenter's fields must be reachable from this package. Null is
   * stored without complaint.
   */
  public static void injectInflater(InfoAlertListPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  public static void injectQueryHelper(InfoAlertListPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  /**
   * Called by both injectMembers and InfoAlertListPresenter_Factory.get, so changing its signature
   * affects both.
   */
  public static void injectInterventionDateAdapter(InfoAlertListPresenter instance,
      InterventionDateAdapter interventionDateAdapter) {
    instance.interventionDateAdapter = interventionDateAdapter;
  }

  public static void injectNetworker(InfoAlertListPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectFcmHelper(InfoAlertListPresenter instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }

  public static void injectJobs(InfoAlertListPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectRxBus(InfoAlertListPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
