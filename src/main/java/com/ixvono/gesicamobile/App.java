/*
 * Keeps one object graph for the whole process and hands it out through the static instance or
 * get(context). onCreate must finish before anything reads component. It builds the graph from
 * Module, then starts Firebase and passes the graph's Networker and QueryHelper to
 * GesicaMobileLogger. The WorkManager configuration reads the same two objects. The @Singleton
 * methods of Module yield one object per component, so the QueryHelper built from DbHelper,
 * AttachmentHelper and the preferences is the one the Networker, FcmHelper, logger and worker
 * factory all receive.
 */
package com.ixvono.gesicamobile;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.DbHelper;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.service.fcm.CimEventService;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.data.service.fcm.FirebaseService;
import com.ixvono.gesicamobile.ui.SplashActivity;
import com.ixvono.gesicamobile.ui.common.dialog.CallDialog;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBlcView;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBloView;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavGcvView;
import com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.StyleUtil;

import javax.inject.Singleton;

import dagger.MembersInjector;
import dagger.Provides;

/**
 * The application: builds the object graph (DaggerApp_AppComponent) that every activity component
 * depends on, then starts Firebase and the diagnostic logger. WorkManager is initialised on demand
 * with the logger's worker factory (Configuration.Provider).
 */
public class App extends Application implements Configuration.Provider {

    /**
     * Null until onCreate runs; getInstance returns this field as it is.
     */
    public static App instance;

    public AppComponent component;

    public static App get(Context context) {
        // Works from any Context of this app, activity or service, since each returns this
        // Application from getApplicationContext.
        return (App) context.getApplicationContext();
    }

    public static App getInstance() {
        return instance;
    }

    public AppComponent getComponent() {
        return component;
    }

    /** True when the app runs under a test harness (no Crashlytics user info is sent then). */
    public boolean isTesting() {
        return ActivityManager.isRunningInTestHarness();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The component is built before Firebase and the logger start, since the logger call below
        // reads two services from it.
        component = DaggerApp_AppComponent.builder().module(new Module(this)).build();
        component.injector().injectMembers(this);

        FirebaseApp.initializeApp(this);
        GesicaMobileLogger.onApplicationStart(this, component.provideNetworker(), component.provideQueryHelper());
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager calls this when it initialises on demand. It reads component, so WorkManager
        // must not be used before onCreate has built it.
        return new Configuration.Builder()
                .setWorkerFactory(new GesicaMobileLogger.MyWorkerFactory(
                        component.provideQueryHelper(), component.provideNetworker()))
                .build();
    }

    /**
     * Each inject method fills the injected members of the object passed in. Each of the other
     * methods returns an object of the graph.
     */
    public interface AppComponent {
        void inject(CallDialog dialog);

        void inject(DrawActivity activity);

        void inject(SplashActivity splashActivity);

        void inject(FirebaseService service);

        void inject(CimEventService service);

        void inject(DocSavBloView docSavView);

        void inject(DocSavBlcView docSavView);

        void inject(DocSavGcvView docSavView);

        void inject(GesicaMobileMonitor monitor);

        /**
         * Used in onCreate to inject App itself, once the component exists.
         */
        MembersInjector<App> injector();

        QueryHelper provideQueryHelper();

        InfoPDA provideInfoPDA();

        SharedPreferences provideSharedPreferences();

        RxBus provideRxBus();

        Jobs provideJobs();

        AnimationUtil provideAnimationUtil();

        StyleUtil provideStyleUtil();

        NotificationManager provideNotificationManager();

        PowerManager providePowerManager();

        LocationManager provideLocationManager();

        InputMethodManager provideInputMethodManager();

        ConnectivityManager provideConnectivityManager();

        Context provideContext();

        Networker provideNetworker();

        AttachmentHelper provideAttachmentHelper();

        FcmHelper provideFcmHelper();

        GitlabClient provideGitlabClient();

        InstallApkUtil provideInstallApkUtil();
    }

    @dagger.Module
    public static class Module {

        /**
         * The Application, used as the Context for every system service and helper below.
         */
        private final App app;

        public Module(App app) {
            this.app = app;
        }

        @Provides
        @Singleton
        SharedPreferences provideSharedPreferences() {
            // The one preferences object shared by QueryHelper, Networker and FcmHelper.
            return app.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);
        }

        @Provides
        Context provideContext() {
            // Always the Application itself, never an activity.
            return app;
        }

        @Provides
        @Singleton
        AttachmentHelper provideAttachmentHelper() {
            return new AttachmentHelper(app);
        }

        @Provides
        @Singleton
        DbHelper provideDbHelper() {
            return new DbHelper(app);
        }

        @Provides
        @Singleton
        QueryHelper provideQueryHelper(Context context, AttachmentHelper attachmentHelper,
                                       SharedPreferences prefs, DbHelper dbHelper) {
            // QueryHelper asks for Context, AttachmentHelper, prefs and DbHelper, so its first
            // request builds those singletons first.
            return new QueryHelper(context, attachmentHelper, prefs, dbHelper);
        }

        @Provides
        ConnectivityManager provideConnectivityManager() {
            return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Provides
        @Singleton
        Networker provideNetworker(SharedPreferences prefs, ConnectivityManager connectivityManager,
                                   QueryHelper queryHelper) {
            // Networker needs QueryHelper, so the first Networker request also builds QueryHelper
            // and DbHelper if they are not built yet.
            return new Networker(prefs, connectivityManager, queryHelper);
        }

        @Provides
        @Singleton
        FcmHelper provideFcmHelper(QueryHelper queryHelper, SharedPreferences prefs) {
            return new FcmHelper(queryHelper, prefs);
        }

        @Provides
        @Singleton
        RxBus provideRxBus() {
            // The scope keeps the first object that RxBus.instance() returns for the life of the
            // component.
            return RxBus.instance();
        }

        @Provides
        TelephonyManager provideTelephonyManager() {
            // Unscoped, like the other getSystemService lookups: each request asks the Application
            // again.
            return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        }

        @Provides
        @Singleton
        StyleUtil provideStyleUtil() {
            return new StyleUtil(app);
        }

        @Provides
        NotificationManager provideNotificationManager() {
            return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Provides
        PowerManager providePowerManager() {
            return (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        }

        @Provides
        LocationManager provideLocationManager() {
            return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        }

        @Provides
        InputMethodManager provideInputMethodManager() {
            return (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        @Provides
        GitlabClient provideGitlabClient() {
            // Unscoped: each request gets a new GitlabClient.
            return new GitlabClient();
        }

        @Provides
        InstallApkUtil provideInstallApkUtil() {
            // Unscoped: each request constructs a new InstallApkUtil around the Application.
            return new InstallApkUtil(app);
        }
    }
}
