/*
 * Builds the application's object graph from one App.Module. It wires module provider methods and
 * generated factories into providers, hands out shared objects through its provide methods, and
 * fills the fields of activities, dialogs, views, services and a monitor through its inject
 * methods. All providers are set up once in initialize, in dependency order, before any method can
 * use them. Objects wrapped with DoubleCheck are built on first request and then reused for the
 * life of the component. The rest, such as Context, system managers, Reporter, NotificationHelper
 * and the event services, are requested afresh each time.
 */
package com.ixvono.gesicamobile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.jobs.Jobs_Factory;
import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory_Factory;
import com.ixvono.gesicamobile.data.local.db.DbHelper;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.InfoPDA_Factory;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.xml.InterventionXmlParser;
import com.ixvono.gesicamobile.data.remote.xml.InterventionXmlParser_Factory;
import com.ixvono.gesicamobile.data.service.fcm.CimEventService;
import com.ixvono.gesicamobile.data.service.fcm.CimEventService_Factory;
import com.ixvono.gesicamobile.data.service.fcm.CimEventService_MembersInjector;
import com.ixvono.gesicamobile.data.service.fcm.DadEventService;
import com.ixvono.gesicamobile.data.service.fcm.DadEventService_Factory;
import com.ixvono.gesicamobile.data.service.fcm.DadEventService_MembersInjector;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.data.service.fcm.FirebaseService;
import com.ixvono.gesicamobile.data.service.fcm.FirebaseService_MembersInjector;
import com.ixvono.gesicamobile.data.service.fcm.InfoAlertEventService;
import com.ixvono.gesicamobile.data.service.fcm.InfoAlertEventService_Factory;
import com.ixvono.gesicamobile.data.service.fcm.InfoAlertEventService_MembersInjector;
import com.ixvono.gesicamobile.data.service.fcm.ItcdEventService;
import com.ixvono.gesicamobile.data.service.fcm.ItcdEventService_Factory;
import com.ixvono.gesicamobile.data.service.fcm.ItcdEventService_MembersInjector;
import com.ixvono.gesicamobile.ui.SplashActivity;
import com.ixvono.gesicamobile.ui.SplashActivity_MembersInjector;
import com.ixvono.gesicamobile.ui.common.dialog.CallDialog;
import com.ixvono.gesicamobile.ui.common.dialog.CallDialog_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBaseView_MembersInjector;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBlcView;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBloView;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavGcvView;
import com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity;
import com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity_MembersInjector;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.AnimationUtil_Factory;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor_MembersInjector;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.NotificationHelper;
import com.ixvono.gesicamobile.util.NotificationHelper_Factory;
import com.ixvono.gesicamobile.util.NotificationHelper_MembersInjector;
import com.ixvono.gesicamobile.util.Reporter;
import com.ixvono.gesicamobile.util.Reporter_Factory;
import com.ixvono.gesicamobile.util.Reporter_MembersInjector;
import com.ixvono.gesicamobile.util.StyleUtil;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApp_AppComponent implements App.AppComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() asks the module again; it is passed into the query
   * helper and InfoPDA factories.
   */
  private Provider<Context> provideContextProvider;

  private Provider<QueryHelper> provideQueryHelperProvider;

  /**
   * Unscoped like the context provider and consumed only by the networker factory;
   * provideConnectivityManager() does not use it and calls the module directly instead.
   */
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<Networker> provideNetworkerProvider;

  private Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private Provider<FcmHelper> provideFcmHelperProvider;

  private Provider<RxBus> provideRxBusProvider;

  private Provider<TelephonyManager> provideTelephonyManagerProvider;

  private Provider<InfoPDA> infoPDAProvider;

  /**
   * Holds a no-op injector, so injector() returns an object that leaves App members untouched.
   */
  private Provider<MembersInjector<App>> appMembersInjectorProvider;

  private Provider<AnimationUtil> animationUtilProvider;

  private Provider<StyleUtil> provideStyleUtilProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<AttachmentHelper> provideAttachmentHelperProvider;

  private Provider<DbHelper> provideDbHelperProvider;

  private Provider<InterventionXmlParser> interventionXmlParserProvider;

  private Provider<Jobs> jobsProvider;

  /**
   * Kept so that provision methods with no provider field, such as provideNotificationManager or
   * provideGitlabClient, can call the module's static factory helpers directly on every request.
   */
  private final App.Module module;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * module.
   */
  private DaggerApp_AppComponent(App.Module moduleParam) {
    this.module = moduleParam;
    initialize(moduleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each factory captures the provider fields passed to it when
   * it is created. A provider must therefore be assigned before any factory that lists it. For
   * example, the query helper comes after the context, attachment helper, preferences and db
   * helper, and jobs comes last. Moving a line above its dependencies would hand a null provider
   * to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final App.Module moduleParam) {

    // DoubleCheck caches the first value, so the query helper, networker, FCM helper, jobs,
    // reporters and activities all share one SharedPreferences object per component.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(App_Module_ProvideSharedPreferencesFactory.create(moduleParam));

    this.provideContextProvider = App_Module_ProvideContextFactory.create(moduleParam);

    this.provideAttachmentHelperProvider = DoubleCheck.provider(App_Module_ProvideAttachmentHelperFactory.create(moduleParam));

    this.provideDbHelperProvider = DoubleCheck.provider(App_Module_ProvideDbHelperFactory.create(moduleParam));

    // Because this provider is cached, every service, activity and helper injected by this
    // component sees the same QueryHelper instance.
    this.provideQueryHelperProvider = DoubleCheck.provider(App_Module_ProvideQueryHelperFactory.create(moduleParam, provideContextProvider, provideAttachmentHelperProvider, provideSharedPreferencesProvider, provideDbHelperProvider));

    this.provideConnectivityManagerProvider = App_Module_ProvideConnectivityManagerFactory.create(moduleParam);

    this.provideNetworkerProvider = DoubleCheck.provider(App_Module_ProvideNetworkerFactory.create(moduleParam, provideSharedPreferencesProvider, provideConnectivityManagerProvider, provideQueryHelperProvider));

    this.provideFcmHelperProvider = DoubleCheck.provider(App_Module_ProvideFcmHelperFactory.create(moduleParam, provideQueryHelperProvider, provideSharedPreferencesProvider));

    // Built by its own generated factory rather than the module, from the query and attachment
    // helpers. The same cached instance goes to Jobs and to the ITCD and info-alert event
    // services.
    this.batchExecutorFactoryProvider = DoubleCheck.provider(BatchExecutorFactory_Factory.create(provideQueryHelperProvider, provideAttachmentHelperProvider));

    this.provideRxBusProvider = DoubleCheck.provider(App_Module_ProvideRxBusFactory.create(moduleParam));

    this.provideTelephonyManagerProvider = App_Module_ProvideTelephonyManagerFactory.create(moduleParam);

    // Cached, so InfoPDA reads the context and telephony manager only once. Later provideInfoPDA
    // calls and monitor injections reuse that same object.
    this.infoPDAProvider = DoubleCheck.provider(InfoPDA_Factory.create(provideContextProvider, provideTelephonyManagerProvider));

    // InstanceFactory wraps a fixed object, so every injector() call returns the same no-op
    // injector.
    this.appMembersInjectorProvider = InstanceFactory.create(MembersInjectors.<App>noOp());

    this.animationUtilProvider = DoubleCheck.provider(AnimationUtil_Factory.create());

    this.provideStyleUtilProvider = DoubleCheck.provider(App_Module_ProvideStyleUtilFactory.create(moduleParam));

    this.interventionXmlParserProvider = DoubleCheck.provider(InterventionXmlParser_Factory.create());

    // Created last because it consumes six providers set above. Since all of them are cached, Jobs
    // shares its networker, query helper and FCM helper with the rest of the graph.
    this.jobsProvider = DoubleCheck.provider(Jobs_Factory.create(provideNetworkerProvider, provideQueryHelperProvider, provideSharedPreferencesProvider, batchExecutorFactoryProvider, interventionXmlParserProvider, provideFcmHelperProvider));
  }

  @Override
  public void inject(CallDialog Dialog) {
    injectCallDialog(Dialog);
  }

  @Override
  public void inject(DrawActivity Activity) {
    injectDrawActivity(Activity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  /**
   * Each call builds four new event services; see injectFirebaseService.
   */
  @Override
  public void inject(FirebaseService service) {
    injectFirebaseService(service);
  }

  /**
   * Uses the same member injection that getCimEventService applies to the instances it creates
   * itself.
   */
  @Override
  public void inject(CimEventService service) {
    injectCimEventService(service);
  }

  @Override
  public void inject(DocSavBloView docSavView) {
    injectDocSavBloView(docSavView);
  }

  @Override
  public void inject(DocSavBlcView docSavView) {
    injectDocSavBlcView(docSavView);
  }

  @Override
  public void inject(DocSavGcvView docSavView) {
    injectDocSavGcvView(docSavView);
  }

  @Override
  public void inject(GesicaMobileMonitor monitor) {
    injectGesicaMobileMonitor(monitor);
  }

  /**
   * The App object is never filled by this component, because the returned injector does nothing.
   */
  @Override
  public MembersInjector<App> injector() {
    return appMembersInjectorProvider.get();
  }

  @Override
  public QueryHelper provideQueryHelper() {
    return provideQueryHelperProvider.get();
  }

  @Override
  public InfoPDA provideInfoPDA() {
    return infoPDAProvider.get();
  }

  @Override
  public SharedPreferences provideSharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public RxBus provideRxBus() {
    return provideRxBusProvider.get();
  }

  @Override
  public Jobs provideJobs() {
    return jobsProvider.get();
  }

  @Override
  public AnimationUtil provideAnimationUtil() {
    return animationUtilProvider.get();
  }

  @Override
  public StyleUtil provideStyleUtil() {
    return provideStyleUtilProvider.get();
  }

  /**
   * Not cached: every call goes through the module again. The same holds for the power, location,
   * input method, connectivity, context, GitLab client and APK installer provision methods below.
   */
  @Override
  public NotificationManager provideNotificationManager() {
    return App_Module_ProvideNotificationManagerFactory.provideNotificationManager(module);
  }

  @Override
  public PowerManager providePowerManager() {
    return App_Module_ProvidePowerManagerFactory.providePowerManager(module);
  }

  @Override
  public LocationManager provideLocationManager() {
    return App_Module_ProvideLocationManagerFactory.provideLocationManager(module);
  }

  @Override
  public InputMethodManager provideInputMethodManager() {
    return App_Module_ProvideInputMethodManagerFactory.provideInputMethodManager(module);
  }

  @Override
  public ConnectivityManager provideConnectivityManager() {
    return App_Module_ProvideConnectivityManagerFactory.provideConnectivityManager(module);
  }

  @Override
  public Context provideContext() {
    return App_Module_ProvideContextFactory.provideContext(module);
  }

  @Override
  public Networker provideNetworker() {
    return provideNetworkerProvider.get();
  }

  @Override
  public AttachmentHelper provideAttachmentHelper() {
    return provideAttachmentHelperProvider.get();
  }

  @Override
  public FcmHelper provideFcmHelper() {
    return provideFcmHelperProvider.get();
  }

  @Override
  public GitlabClient provideGitlabClient() {
    return App_Module_ProvideGitlabClientFactory.provideGitlabClient(module);
  }

  @Override
  public InstallApkUtil provideInstallApkUtil() {
    return App_Module_ProvideInstallApkUtilFactory.provideInstallApkUtil(module);
  }

  /**
   * Preferences come from the shared cached provider, while the context is fetched from the module
   * on each call.
   */
  private Reporter injectReporter(Reporter instance) {
    Reporter_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    Reporter_MembersInjector.injectContext(instance, App_Module_ProvideContextFactory.provideContext(module));
    return instance;
  }

  /**
   * Unscoped, so each CallDialog or DrawActivity injection gets its own new Reporter.
   */
  private Reporter getReporter() {
    return injectReporter(Reporter_Factory.newInstance());
  }

  private CallDialog injectCallDialog(CallDialog instance) {
    CallDialog_MembersInjector.injectReporter(instance, getReporter());
    return instance;
  }

  private DrawActivity injectDrawActivity(DrawActivity instance) {
    DrawActivity_MembersInjector.injectReporter(instance, getReporter());
    DrawActivity_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The first networker request also builds the cached query helper if nothing has built it yet,
   * so both fields end up holding the shared instances.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    SplashActivity_MembersInjector.injectNetworker(instance, provideNetworkerProvider.get());
    return instance;
  }

  private NotificationHelper injectNotificationHelper(NotificationHelper instance) {
    NotificationHelper_MembersInjector.injectNotificationManager(instance, App_Module_ProvideNotificationManagerFactory.provideNotificationManager(module));
    NotificationHelper_MembersInjector.injectPowerManager(instance, App_Module_ProvidePowerManagerFactory.providePowerManager(module));
    NotificationHelper_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    NotificationHelper_MembersInjector.injectPrefs(instance, provideSharedPreferencesProvider.get());
    NotificationHelper_MembersInjector.injectContext(instance, App_Module_ProvideContextFactory.provideContext(module));
    return instance;
  }

  /**
   * A fresh NotificationHelper is created for every ItcdEventService built. Its five members are
   * set by injectNotificationHelper.
   */
  private NotificationHelper getNotificationHelper() {
    return injectNotificationHelper(NotificationHelper_Factory.newInstance());
  }

  private ItcdEventService injectItcdEventService(ItcdEventService instance) {
    ItcdEventService_MembersInjector.injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    ItcdEventService_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    ItcdEventService_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    ItcdEventService_MembersInjector.injectNotificationHelper(instance, getNotificationHelper());
    return instance;
  }

  /**
   * The constructor already receives the batch executor factory and RxBus, and member injection
   * then sets them again. Both come from cached providers, so the same objects are passed both
   * times.
   */
  private ItcdEventService getItcdEventService() {
    return injectItcdEventService(ItcdEventService_Factory.newInstance(batchExecutorFactoryProvider.get(), provideRxBusProvider.get()));
  }

  private CimEventService injectCimEventService(CimEventService instance) {
    CimEventService_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    CimEventService_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    return instance;
  }

  private CimEventService getCimEventService() {
    return injectCimEventService(CimEventService_Factory.newInstance());
  }

  private DadEventService injectDadEventService(DadEventService instance) {
    DadEventService_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    DadEventService_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    return instance;
  }

  private DadEventService getDadEventService() {
    return injectDadEventService(DadEventService_Factory.newInstance());
  }

  private InfoAlertEventService injectInfoAlertEventService(InfoAlertEventService instance) {
    InfoAlertEventService_MembersInjector.injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    InfoAlertEventService_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    InfoAlertEventService_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    return instance;
  }

  /**
   * Same pattern as getItcdEventService, but without a notification helper.
   */
  private InfoAlertEventService getInfoAlertEventService() {
    return injectInfoAlertEventService(InfoAlertEventService_Factory.newInstance(batchExecutorFactoryProvider.get(), provideRxBusProvider.get()));
  }

  /**
   * Each call builds a new instance of each of the four event services, while the FCM helper is
   * the shared cached one.
   */
  private FirebaseService injectFirebaseService(FirebaseService instance) {
    FirebaseService_MembersInjector.injectFcmHelper(instance, provideFcmHelperProvider.get());
    FirebaseService_MembersInjector.injectItcdEventService(instance, getItcdEventService());
    FirebaseService_MembersInjector.injectCimEventService(instance, getCimEventService());
    FirebaseService_MembersInjector.injectDadEventService(instance, getDadEventService());
    FirebaseService_MembersInjector.injectInfoAlertEventService(instance, getInfoAlertEventService());
    return instance;
  }

  /**
   * The three DocSav views are filled identically through the base view's injector, each receiving
   * the shared RxBus and attachment helper.
   */
  private DocSavBloView injectDocSavBloView(DocSavBloView instance) {
    DocSavBaseView_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    DocSavBaseView_MembersInjector.injectAttachmentHelper(instance, provideAttachmentHelperProvider.get());
    return instance;
  }

  private DocSavBlcView injectDocSavBlcView(DocSavBlcView instance) {
    DocSavBaseView_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    DocSavBaseView_MembersInjector.injectAttachmentHelper(instance, provideAttachmentHelperProvider.get());
    return instance;
  }

  private DocSavGcvView injectDocSavGcvView(DocSavGcvView instance) {
    DocSavBaseView_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    DocSavBaseView_MembersInjector.injectAttachmentHelper(instance, provideAttachmentHelperProvider.get());
    return instance;
  }

  private GesicaMobileMonitor injectGesicaMobileMonitor(GesicaMobileMonitor instance) {
    GesicaMobileMonitor_MembersInjector.injectFcmHelper(instance, provideFcmHelperProvider.get());
    GesicaMobileMonitor_MembersInjector.injectQueryHelper(instance, provideQueryHelperProvider.get());
    GesicaMobileMonitor_MembersInjector.injectInfoPDA(instance, infoPDAProvider.get());
    return instance;
  }

  /**
   * Collects the one required module before a component can be built.
   */
  public static final class Builder {
    private App.Module module;

    private Builder() {
    }

    /**
     * Rejects null immediately through Preconditions.checkNotNull, so a null module fails here
     * rather than in build().
     */
    public Builder module(App.Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Fails if module(...) was never called; otherwise it creates a new component. Each component
     * has its own set of cached objects, so two built components share none of them.
     */
    public App.AppComponent build() {
      Preconditions.checkBuilderRequirement(module, App.Module.class);
      return new DaggerApp_AppComponent(module);
    }
  }
}
