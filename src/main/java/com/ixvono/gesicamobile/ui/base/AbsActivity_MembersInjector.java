/*
 * Fills the dependency fields of an AbsActivity from twelve Dagger Provider objects, one per
 * field. The constructor or create captures the providers. injectMembers then asks each provider
 * for a value and hands it to a matching static setter, which writes straight into the activity's
 * field. Those static setters can also be called on their own to set a single field. Nothing is
 * cached here, so every injectMembers call queries every provider again.
 */
package com.ixvono.gesicamobile.ui.base;

import android.content.SharedPreferences;
import android.location.LocationManager;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.FeedbackUtil;
import com.ixvono.gesicamobile.util.PermissionChecker;
import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsActivity_MembersInjector implements MembersInjector<AbsActivity> {
  /**
   * Providers are held rather than their values, so no lookup happens until injectMembers runs.
   * The field order here differs from the constructor's parameter order, and callers must follow
   * the constructor's order.
   */
  private final Provider<AnimationUtil> animationUtilProvider;

  private final Provider<FeedbackUtil> feedbackUtilProvider;

  private final Provider<InfoPDA> infoPdaProvider;

  private final Provider<Jobs> jobsProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<Reporter> reporterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<RxBus> rxBusProvider;

  /**
   * Each argument goes to the field of the same type. All twelve provider types differ, so an
   * argument in the wrong position fails to compile instead of wiring the wrong dependency.
   */
  public AbsActivity_MembersInjector(Provider<FeedbackUtil> feedbackUtilProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider, Provider<RxBus> rxBusProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationService> locationServiceProvider, Provider<Networker> networkerProvider,
      Provider<Reporter> reporterProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Jobs> jobsProvider) {
    // Only the provider references are stored here, and none of their get methods runs until
    // injectMembers.
    this.feedbackUtilProvider = feedbackUtilProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.infoPdaProvider = infoPdaProvider;
    this.prefsProvider = prefsProvider;
    this.rxBusProvider = rxBusProvider;
    this.animationUtilProvider = animationUtilProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.networkerProvider = networkerProvider;
    this.reporterProvider = reporterProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.jobsProvider = jobsProvider;
  }

  /**
   * Static entry point equivalent to the constructor. It returns the object typed as the
   * MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<AbsActivity> create(Provider<FeedbackUtil> feedbackUtilProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider, Provider<RxBus> rxBusProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationService> locationServiceProvider, Provider<Networker> networkerProvider,
      Provider<Reporter> reporterProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Jobs> jobsProvider) {
    return new AbsActivity_MembersInjector(feedbackUtilProvider, queryHelperProvider,
        infoPdaProvider, prefsProvider, rxBusProvider, animationUtilProvider,
        permissionCheckerProvider, locationServiceProvider, networkerProvider,
        reporterProvider, locationManagerProvider, jobsProvider);
  }

  @Override
  public void injectMembers(AbsActivity instance) {
    // Fields are set in this fixed sequence, with one provider get per field. If a provider
    // throws, the fields assigned above stay set and the ones below keep their previous values.
    injectFeedbackUtil(instance, feedbackUtilProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInfoPda(instance, infoPdaProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectRxBus(instance, rxBusProvider.get());
    injectAnimationUtil(instance, animationUtilProvider.get());
    injectPermissionChecker(instance, permissionCheckerProvider.get());
    injectLocationService(instance, locationServiceProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectReporter(instance, reporterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectJobs(instance, jobsProvider.get());
  }

  /**
   * Writes the field directly, so that field on AbsActivity must be visible to this package. A
   * null argument is stored as it is, with no check.
   */
  public static void injectFeedbackUtil(AbsActivity instance, FeedbackUtil feedbackUtil) {
    instance.feedbackUtil = feedbackUtil;
  }

  public static void injectQueryHelper(AbsActivity instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectInfoPda(AbsActivity instance, InfoPDA infoPda) {
    instance.infoPda = infoPda;
  }

  public static void injectPrefs(AbsActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectRxBus(AbsActivity instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectAnimationUtil(AbsActivity instance, AnimationUtil animationUtil) {
    instance.animationUtil = animationUtil;
  }

  public static void injectPermissionChecker(AbsActivity instance,
      PermissionChecker permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }

  public static void injectLocationService(AbsActivity instance,
      LocationService locationService) {
    instance.locationService = locationService;
  }

  public static void injectNetworker(AbsActivity instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectReporter(AbsActivity instance, Reporter reporter) {
    instance.reporter = reporter;
  }

  public static void injectLocationManager(AbsActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * Jobs is the last field injectMembers sets, so it is the one left unassigned if any earlier
   * provider throws.
   */
  public static void injectJobs(AbsActivity instance, Jobs jobs) {
    instance.jobs = jobs;
  }
}
