/*
 * Builds PlanningPresenter objects for dagger. get() creates an empty presenter with its
 * no-argument constructor, then fills fourteen fields through the static setters of
 * PlanningPresenter_MembersInjector, taking each value from the matching Provider at that moment.
 * The providers are fixed at construction and never change, so every get() draws fresh values from
 * the same sources. Whether two presenters share a dependency depends only on what those providers
 * return. Because the fields are set after construction, the presenter's constructor runs before
 * any dependency is in place.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.NotificationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlanningPresenter_Factory implements Factory<PlanningPresenter> {
  /**
   * One provider per presenter field. Values are not resolved here but on each get(), so building
   * the factory creates no dependencies.
   */
  private final Provider<Jobs> jobsProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InterventionDateAdapter> interventionDateAdapterProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  private final Provider<InfoPDA> infoPdaProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<GitlabClient> gitlabClientProvider;

  private final Provider<InstallApkUtil> installApkUtilProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Stores the providers as passed, without null checks; a null provider only fails later, when
   * get() calls it.
   */
  public PlanningPresenter_Factory(
      Provider<Jobs> jobsProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Networker> networkerProvider,
      Provider<FcmHelper> fcmHelperProvider,
      Provider<InfoPDA> infoPdaProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<GitlabClient> gitlabClientProvider,
      Provider<InstallApkUtil> installApkUtilProvider,
      Provider<RxBus> rxBusProvider) {
    this.jobsProvider = jobsProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.inflaterProvider = inflaterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.interventionDateAdapterProvider = interventionDateAdapterProvider;
    this.prefsProvider = prefsProvider;
    this.networkerProvider = networkerProvider;
    this.fcmHelperProvider = fcmHelperProvider;
    this.infoPdaProvider = infoPdaProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.gitlabClientProvider = gitlabClientProvider;
    this.installApkUtilProvider = installApkUtilProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public PlanningPresenter get() {
    // Each call builds a new presenter and nothing is cached in the factory, so two get() calls
    // give two separate objects.
    PlanningPresenter instance = newInstance();
    // Fields are filled one at a time in the same order as
    // PlanningPresenter_MembersInjector.injectMembers. If a provider throws, the presenter is
    // abandoned half filled and never returned.
    PlanningPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    PlanningPresenter_MembersInjector.injectNotificationHelper(instance, notificationHelperProvider.get());
    PlanningPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    PlanningPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    PlanningPresenter_MembersInjector.injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    PlanningPresenter_MembersInjector.injectPrefs(instance, prefsProvider.get());
    PlanningPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    PlanningPresenter_MembersInjector.injectFcmHelper(instance, fcmHelperProvider.get());
    PlanningPresenter_MembersInjector.injectInfoPda(instance, infoPdaProvider.get());
    PlanningPresenter_MembersInjector.injectAttachmentHelper(instance, attachmentHelperProvider.get());
    PlanningPresenter_MembersInjector.injectLocationService(instance, locationServiceProvider.get());
    PlanningPresenter_MembersInjector.injectGitlabClient(instance, gitlabClientProvider.get());
    PlanningPresenter_MembersInjector.injectInstallApkUtil(instance, installApkUtilProvider.get());
    // Adding a field to the presenter means adding a provider here, in the constructor, in create
    // and in the injector, in matching order.
    PlanningPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    // Returned only after all fourteen fields are assigned.
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor. Every parameter has a distinct type, so
   * passing providers in the wrong order fails to compile rather than mixing up fields.
   */
  public static PlanningPresenter_Factory create(
      Provider<Jobs> jobsProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InterventionDateAdapter> interventionDateAdapterProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Networker> networkerProvider,
      Provider<FcmHelper> fcmHelperProvider,
      Provider<InfoPDA> infoPdaProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<GitlabClient> gitlabClientProvider,
      Provider<InstallApkUtil> installApkUtilProvider,
      Provider<RxBus> rxBusProvider) {
    return new PlanningPresenter_Factory(jobsProvider, notificationHelperProvider, inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, prefsProvider, networkerProvider, fcmHelperProvider, infoPdaProvider, attachmentHelperProvider, locationServiceProvider, gitlabClientProvider, installApkUtilProvider, rxBusProvider);
  }

  /**
   * Constructs without injecting anything. A caller using this directly gets a presenter whose
   * dependency fields stay at their defaults until it calls the injector's setters itself.
   */
  public static PlanningPresenter newInstance() {
    return new PlanningPresenter();
  }
}
