/*
 * Fills the dependency fields of a PlanningPresenter that already exists. There are two paths:
 * injectMembers resolves each of its fourteen stored providers and assigns the results, while each
 * static injectX method assigns one already-resolved value and is also called by
 * PlanningPresenter_Factory.get(). Each setter writes the presenter field directly, so those
 * fields must stay non-private and in this package. Nothing is read back or checked; the injector
 * only overwrites state that the presenter owns afterwards.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanningPresenter_MembersInjector implements MembersInjector<PlanningPresenter> {
  /**
   * Same providers, in the same order, as the factory holds; the two classes take matching
   * argument lists and must stay in step.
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
   * Keeps the providers as given; no value is requested until injectMembers runs.
   */
  public PlanningPresenter_MembersInjector(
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

  /**
   * Returns the MembersInjector interface rather than this class, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<PlanningPresenter> create(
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
    return new PlanningPresenter_MembersInjector(jobsProvider, notificationHelperProvider, inflaterProvider, queryHelperProvider, interventionDateAdapterProvider, prefsProvider, networkerProvider, fcmHelperProvider, infoPdaProvider, attachmentHelperProvider, locationServiceProvider, gitlabClientProvider, installApkUtilProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(PlanningPresenter instance) {
    // Every call asks each provider once and overwrites the field. Injecting the same presenter
    // twice therefore replaces all fourteen dependencies with whatever the providers return the
    // second time.
    injectJobs(instance, jobsProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
    injectInflater(instance, inflaterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInterventionDateAdapter(instance, interventionDateAdapterProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectFcmHelper(instance, fcmHelperProvider.get());
    injectInfoPda(instance, infoPdaProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectLocationService(instance, locationServiceProvider.get());
    injectGitlabClient(instance, gitlabClientProvider.get());
    injectInstallApkUtil(instance, installApkUtilProvider.get());
    // If any earlier provider throws, this field and every later one keep their previous values,
    // since assignments are not rolled back.
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * Plain assignment with no null check; a null argument is stored as is and replaces any earlier
   * value.
   */
  public static void injectJobs(PlanningPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  /**
   * Static so the factory can reuse it with a value it resolved itself, without creating an
   * injector.
   */
  public static void injectNotificationHelper(PlanningPresenter instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectInflater(PlanningPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  /**
   * Like every setter here, it touches only its own field and can be called in any order relative
   * to the others.
   */
  public static void injectQueryHelper(PlanningPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectInterventionDateAdapter(PlanningPresenter instance,
      InterventionDateAdapter interventionDateAdapter) {
    instance.interventionDateAdapter = interventionDateAdapter;
  }

  /**
   * The presenter receives whichever SharedPreferences instance the provider yields; this class
   * does not choose a file or mode.
   */
  public static void injectPrefs(PlanningPresenter instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectNetworker(PlanningPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectFcmHelper(PlanningPresenter instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }

  /**
   * infoPda is assigned exactly as returned by its provider, so whether presenters share it
   * depends on that provider's scope.
   */
  public static void injectInfoPda(PlanningPresenter instance, InfoPDA infoPda) {
    instance.infoPda = infoPda;
  }

  public static void injectAttachmentHelper(PlanningPresenter instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  public static void injectLocationService(PlanningPresenter instance,
      LocationService locationService) {
    // Sets the reference only; no location work starts here.
    instance.locationService = locationService;
  }

  public static void injectGitlabClient(PlanningPresenter instance, GitlabClient gitlabClient) {
    instance.gitlabClient = gitlabClient;
  }

  public static void injectInstallApkUtil(PlanningPresenter instance,
      InstallApkUtil installApkUtil) {
    instance.installApkUtil = installApkUtil;
  }

  public static void injectRxBus(PlanningPresenter instance, RxBus rxBus) {
    // Last in both injection orders. Only the reference is stored; no subscription to the bus is
    // made here.
    instance.rxBus = rxBus;
  }
}
