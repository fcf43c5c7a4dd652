/*
 * Sets a DocActivity's injected fields from Dagger providers. injectMembers first fills the
 * AbsActivity fields through AbsActivity_MembersInjector, then DocActivity's own attachmentHelper
 * and reporter. A provider is asked for its value only at injection time, so the bindings behind
 * each provider decide whether instances are shared.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.SharedPreferences;
import android.location.LocationManager;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.base.AbsActivity_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.FeedbackUtil;
import com.ixvono.gesicamobile.util.PermissionChecker;
import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected field: twelve for the base class fields and two for
 * DocActivity's own fields.
 */
public final class DocActivity_MembersInjector implements MembersInjector<DocActivity> {
  private final Provider<FeedbackUtil> feedbackUtilProvider;
  private final Provider<QueryHelper> queryHelperProvider;
  private final Provider<InfoPDA> infoPdaProvider;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<RxBus> rxBusProvider;
  private final Provider<AnimationUtil> animationUtilProvider;
  private final Provider<PermissionChecker> permissionCheckerProvider;
  private final Provider<LocationService> locationServiceProvider;
  private final Provider<Networker> networkerProvider;
  private final Provider<Reporter> reporterProvider;
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<Jobs> jobsProvider;
  private final Provider<AttachmentHelper> attachmentHelperProvider;
  /**
   * Supplies DocActivity's own reporter field, apart from reporterProvider, which supplies the
   * base class reporter.
   */
  private final Provider<Reporter> docReporterProvider;

  public DocActivity_MembersInjector(Provider<FeedbackUtil> feedbackUtilProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider, Provider<RxBus> rxBusProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationService> locationServiceProvider, Provider<Networker> networkerProvider,
      Provider<Reporter> reporterProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Jobs> jobsProvider, Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<Reporter> docReporterProvider) {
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
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.docReporterProvider = docReporterProvider;
  }

  /**
   * Static factory; its argument order must match the constructor, because the providers are
   * passed through by position.
   */
  public static MembersInjector<DocActivity> create(
      Provider<FeedbackUtil> feedbackUtilProvider, Provider<QueryHelper> queryHelperProvider,
      Provider<InfoPDA> infoPdaProvider, Provider<SharedPreferences> prefsProvider,
      Provider<RxBus> rxBusProvider, Provider<AnimationUtil> animationUtilProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<LocationService> locationServiceProvider, Provider<Networker> networkerProvider,
      Provider<Reporter> reporterProvider, Provider<LocationManager> locationManagerProvider,
      Provider<Jobs> jobsProvider, Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<Reporter> docReporterProvider) {
    return new DocActivity_MembersInjector(feedbackUtilProvider, queryHelperProvider,
        infoPdaProvider, prefsProvider, rxBusProvider, animationUtilProvider,
        permissionCheckerProvider, locationServiceProvider, networkerProvider, reporterProvider,
        locationManagerProvider, jobsProvider, attachmentHelperProvider, docReporterProvider);
  }

  @Override
  public void injectMembers(DocActivity instance) {
    // Base class fields are set first, one by one, each from its provider.
    AbsActivity_MembersInjector.injectFeedbackUtil(instance, feedbackUtilProvider.get());
    AbsActivity_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    AbsActivity_MembersInjector.injectInfoPda(instance, infoPdaProvider.get());
    AbsActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AbsActivity_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    AbsActivity_MembersInjector.injectAnimationUtil(instance, animationUtilProvider.get());
    AbsActivity_MembersInjector.injectPermissionChecker(instance, permissionCheckerProvider.get());
    AbsActivity_MembersInjector.injectLocationService(instance, locationServiceProvider.get());
    AbsActivity_MembersInjector.injectNetworker(instance, networkerProvider.get());
    // Sets the reporter declared in the base class; DocActivity's own reporter is set at the end.
    AbsActivity_MembersInjector.injectReporter(instance, reporterProvider.get());
    AbsActivity_MembersInjector.injectLocationManager(instance, locationManagerProvider.get());
    AbsActivity_MembersInjector.injectJobs(instance, jobsProvider.get());
    // DocActivity's own fields are set after all base class fields.
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    // The value set here is the reporter used by onDocClick and the generate handler for their
    // events.
    injectReporter(instance, docReporterProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because this class is in the same
   * package as DocActivity.
   */
  public static void injectAttachmentHelper(DocActivity instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  /**
   * Writes DocActivity.reporter, the field that DocActivity's own code reads.
   */
  public static void injectReporter(DocActivity instance, Reporter reporter) {
    instance.reporter = reporter;
  }
}
