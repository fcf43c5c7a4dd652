/*
 * Abstract base for the app's activities. In onCreate it builds a per-activity Dagger component
 * that joins this activity's Module to the application component, injects the shared services, and
 * installs a common root layout with a progress bar that subclass layouts are inflated into. It
 * offers Rx helpers: bind() ties an Observable to the activity's life through stopBoundSubject and
 * moves work to io with results on the main thread, withProgressBar() drives the bar, and dialogs
 * and location requests are exposed as Observables. onResume checks GPS and registers a provider
 * receiver, onPause undoes that and posts a PauseEvent, and onDestroy ends every bound stream.
 * Barcode and QR scans return through onActivityResult.
 */
package com.ixvono.gesicamobile.ui.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixvono.LiveBarcodeScanningActivity;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.FetchTestSubscriber;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.PauseEvent;
import com.ixvono.gesicamobile.data.model.event.QRCodeScanEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.form.AspField;
import com.ixvono.gesicamobile.data.model.form.FormFields;
import com.ixvono.gesicamobile.data.model.form.FtthField;
import com.ixvono.gesicamobile.data.model.form.ListField;
import com.ixvono.gesicamobile.data.model.form.McField;
import com.ixvono.gesicamobile.data.model.form.VeField;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.SplashActivity;
import com.ixvono.gesicamobile.ui.chat.BottomChatDrawer;
import com.ixvono.gesicamobile.ui.chat.infoalert.InfoAlertListView;
import com.ixvono.gesicamobile.ui.chat.menuchat.MenuChatView;
import com.ixvono.gesicamobile.ui.chat.message.MessageListView;
import com.ixvono.gesicamobile.ui.common.LandscapeContainer;
import com.ixvono.gesicamobile.ui.common.PortraitContainer;
import com.ixvono.gesicamobile.ui.common.dialog.CameraLocationRequiredDialog;
import com.ixvono.gesicamobile.ui.common.dialog.LocationRequiredDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.ui.common.dialog.UpgradeDialog;
import com.ixvono.gesicamobile.ui.common.view.AboutView;
import com.ixvono.gesicamobile.ui.common.view.AspListView;
import com.ixvono.gesicamobile.ui.common.view.EmployeAttributsView;
import com.ixvono.gesicamobile.ui.common.view.FloatingMenuButtons;
import com.ixvono.gesicamobile.ui.common.view.FtthListView;
import com.ixvono.gesicamobile.ui.common.view.GotoAddressView;
import com.ixvono.gesicamobile.ui.common.view.McListView;
import com.ixvono.gesicamobile.ui.common.view.VeListView;
import com.ixvono.gesicamobile.ui.config.ConfigView;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentAdapter;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentItem;
import com.ixvono.gesicamobile.ui.otdetail.attachment.AttachmentListView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingAspView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingItem;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingListView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingMcView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingVeView;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocActivity;
import com.ixvono.gesicamobile.ui.otdetail.doc.DocSavBloView;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthActivity;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.FormView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.OTView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;
import com.ixvono.gesicamobile.ui.otdetail.intervention.WebTabView;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignView;
import com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView;
import com.ixvono.gesicamobile.ui.otselect.OTSelectView;
import com.ixvono.gesicamobile.ui.planning.InterListView;
import com.ixvono.gesicamobile.ui.planning.PlanningView;
import com.ixvono.gesicamobile.ui.releasenote.NewsView;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNoteView;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.FeedbackUtil;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.OrientationUtil;
import com.ixvono.gesicamobile.util.PermissionChecker;
import com.ixvono.gesicamobile.util.Reporter;
import com.ixvono.gesicamobile.util.RxUtils;
import com.ixvono.gesicamobile.util.StrUtils;
import com.ixvono.gesicamobile.util.permissions.RxPermissions;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

import javax.inject.Inject;

import dagger.Provides;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * Subclasses must call super.onCreate before their own setContentView, because rootLayout and the
 * injected fields are only set there.
 */
public abstract class AbsActivity extends AppCompatActivity {
    /**
     * Installer package name that getInstalledFrom reports as "Market".
     */
    private static final String GOOGLE_PLAY_PKG = "com.android.vending";
    @Inject
    protected Networker networker;
    @Inject
    protected LocationManager locationManager;
    @Inject
    protected QueryHelper queryHelper;
    @Inject
    protected AnimationUtil animationUtil;
    @Inject
    protected FeedbackUtil feedbackUtil;
    @Inject
    public Jobs jobs;
    @Inject
    protected InfoPDA infoPda;
    @Inject
    protected SharedPreferences prefs;
    @Inject
    protected Reporter reporter;
    @Inject
    protected RxBus rxBus;
    @Inject
    protected LocationService locationService;
    @Inject
    protected PermissionChecker permissionChecker;
    /**
     * Built in onCreate only when still null, so a component passed to setComponent before
     * onCreate is used in its place.
     */
    private ActivityComponent component;
    /**
     * Container from abs_act; the overridden setContentView inflates subclass layouts into it.
     */
    private ViewGroup rootLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the component or any layout is created, so the requested orientation is
        // applied from the start.
        determineScreenOrientation();

        // Module(this) supplies the activity-bound FeedbackUtil and LayoutInflater, and the
        // application component supplies everything else.
        if (component == null)
            component = DaggerAbsActivity_ActivityComponent.builder()
                .module(new Module(this))
                .appComponent(App.get(this).component)
                .build();

        component.inject(this);

        // When a critical permission is missing, the splash screen is started in a cleared task
        // and this activity finishes. The rest of onCreate still runs.
        if (!permissionChecker.checkCriticalPermissions(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Calls the superclass directly, because the override below would inflate into rootLayout,
        // which is still null here.
        super.setContentView(R.layout.abs_act);
        rootLayout = findViewById(R.id.root_layout);
        progressBar = findViewById(R.id.progressBar);
        // Starts hidden; showProgressBar and hideProgressBar fade it in and out.
        progressBar.setVisibility(View.GONE);
        brandGlowEffect();

        // Crashlytics keys are set only when the critical permissions are granted, tested again at
        // this point.
        if (permissionChecker.checkCriticalPermissions(this)) {
            setCrashlyticsInfo();
        }
    }

    /**
     * Asks for fine location, then shows an indeterminate progress dialog whose cancellable flag
     * is b and requests the current fix. take(1) keeps only the first location. doOnTerminate
     * dismisses the dialog on success or error. bind() is composed on the permission stream, so
     * onDestroy stops the chain.
     */
    public Observable<Location> getLocation(boolean b) {
        return permissions().request(Manifest.permission.ACCESS_FINE_LOCATION)
            .compose(bind())
            .flatMap(granted -> {
                if (granted) {
                    showProgressDialogIndeterminate(R.string.localisation_in_progress, b);
                    return locationService.requestCurrentLocation();
                }
                return null;
            })
            .take(1)
            .doOnTerminate(this::dismissProgressDialog);
    }

    /**
     * Same as getLocation(true): the progress dialog can be cancelled.
     */
    public Observable<Location> getLocation() {
        return getLocation(true);
    }

    /**
     * Same chain as getLocation but without a progress dialog. doOnTerminate still hides the
     * progress bar and any open dialog.
     */
    public Observable<Location> getLocationSilently() {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2476, getClass(), "getLocationSilently");
        return permissions().request(Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(bind())
                .flatMap(granted -> {
                    if (granted) {
                        return locationService.requestCurrentLocation();
                    }
                    return null;
                })
                .take(1)
                .doOnTerminate(this::dismissProgressDialog);
    }

    /**
     * Stores the path under the "pendingFile" preference key. apply() writes asynchronously, and
     * the value outlives this activity instance.
     */
    public void savePendingFile(File file) {
        String path = file.getPath();
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AbsActivity.class, "savePendingFile", "File : " + path);
        prefs.edit().putString("pendingFile", path).apply();
    }

    /**
     * One-shot read: the key is removed on every call, so a second call returns null until
     * savePendingFile runs again. A missing or empty path also gives null.
     */
    public File getPendingFile() {
        String path = prefs.getString("pendingFile", null);
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AbsActivity.class, "getPendingFile", "File : " + path);
        prefs.edit().remove("pendingFile").apply();
        return TextUtils.isEmpty(path) ? null : new File(path);
    }


    /**
     * Dismisses any earlier dialog first, so repeated calls from onResume and gpsReceiver never
     * stack dialogs. Returns false, with a new dialog showing, when isGpsEnabled is false.
     */
    private boolean checkGPSStatus() {
        if (locationRequiredDialog != null) {
            locationRequiredDialog.dismiss();
            locationRequiredDialog = null;
        }

        if (!isGpsEnabled(this)) {
            locationRequiredDialog = new LocationRequiredDialog(this);
            locationRequiredDialog.show();
            return false;
        }
        return true;
    }

    public User getLoggedUser() {
        return queryHelper.getUser();
    }

    /**
     * Only the sensors-only and high-accuracy modes count as enabled. Battery-saving mode,
     * location off and a missing setting all return false.
     */
    public static boolean isGpsEnabled(final Context context) {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                || locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    /**
     * The two dialogs are kept so the next check can dismiss them before showing a new one.
     */
    private LocationRequiredDialog locationRequiredDialog;
    private CameraLocationRequiredDialog cameraLocationRequiredDialog;
    /**
     * Registered in onResume and unregistered in onPause, so provider changes are acted on only
     * while the activity is in the foreground.
     */
    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED"))
                checkGPSStatus();
        }
    };

    /**
     * Any earlier camera dialog is dismissed first. If the camera app found lacks fine location
     * permission, a dialog naming its package is shown. When no app handles ACTION_IMAGE_CAPTURE,
     * nothing happens.
     */
    private void checkCameraGPSStatus() {
        if (cameraLocationRequiredDialog != null) {
            cameraLocationRequiredDialog.dismiss();
            cameraLocationRequiredDialog = null;
        }

        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only the first camera app able to handle the capture intent is checked
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        if (iterator.hasNext()) {
            String packageName = iterator.next().activityInfo.packageName;
            if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) != PackageManager.PERMISSION_GRANTED) {
                cameraLocationRequiredDialog = new CameraLocationRequiredDialog(this, packageName);
                cameraLocationRequiredDialog.show();
            }
        }
    }

    /**
     * Returns a new RxPermissions on each call, bound to this activity.
     */
    public RxPermissions permissions() {
        return new RxPermissions(this);
    }

    /**
     * Forces portrait only when the portrait_only resource flag is true. Otherwise the requested
     * orientation is left unchanged.
     */
    protected void determineScreenOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reads the in_landscape resource flag for the current configuration, not the device sensor.
     */
    public boolean inLandscape() {
        return getResources().getBoolean(R.bool.in_landscape);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera check runs only when GPS is on, so the two location dialogs are never shown
        // together.
        if (checkGPSStatus())
            checkCameraGPSStatus();
        // Each registration here must be matched by the unregisterReceiver in onPause.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog, hides the bar and tells bus subscribers the activity is
        // pausing.
        dismissProgressDialog();
        rxBus.post(new PauseEvent());
        unregisterReceiver(gpsReceiver);
    }

    @Override
    public void setContentView(int id) {
        // Inflates into rootLayout instead of replacing it, so the shared progress bar from
        // abs_act stays on screen above subclass content.
        View.inflate(this, id, rootLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FeedbackUtil comes from this activity's Module, so its messages are dismissed along with
        // the activity.
        feedbackUtil.dismissMessages();
        cancelPendingSubscriptions();
    }

    private void cancelPendingSubscriptions() {
        // Every Observable composed with bind() uses takeUntil on this subject, so one emission
        // completes them all. A PublishSubject does not replay, so streams subscribed after this
        // emission are not stopped.
        stopBoundSubject.onNext(null);
    }

    public ActivityComponent getComponent() {
        return component;
    }

    public void setComponent(ActivityComponent component) {
        this.component = component;
    }

    public FeedbackUtil getFeedbackUtil() {
        return feedbackUtil;
    }

    /**
     * Each showError, showMessage and showSuccess variant hides the progress bar before showing
     * feedback.
     */
    public void showError(String msg) {
        hideProgressBar();
        feedbackUtil.error(msg);
    }

    public void showError(final int msgId, final Object... args) {
        hideProgressBar();
        feedbackUtil.error(getString(msgId, args));
    }

    public void showError(final ResponseV5 responseV5) {
        hideProgressBar();
        feedbackUtil.error(responseV5.getErrorLabel());
    }

    public void showError(final Response response) {
        hideProgressBar();

        // An empty data field falls back to the generic conversion error string.
        if (StrUtils.isEmpty(response.data))
            feedbackUtil.error(R.string.error_server_conversion);
        else
            feedbackUtil.error(response.data);
    }

    public void showMessage(int msgId) {
        hideProgressBar();
        feedbackUtil.show(msgId);
    }

    public void showMessage(String msg) {
        hideProgressBar();
        feedbackUtil.show(msg);
    }

    public void showSuccess(int msgId) {
        hideProgressBar();
        feedbackUtil.success(msgId);
    }

    public void showSuccess(String msg) {
        hideProgressBar();
        feedbackUtil.success(msg);
    }

    /**
     * Wrapped in runOnUiThread so it can be called from background threads, such as a
     * doOnSubscribe running on the io scheduler.
     */
    public void showProgressBar() {
        runOnUiThread(() -> animationUtil.fadeIn(progressBar));
    }

    public void hideProgressBar() {
        runOnUiThread(() -> animationUtil.fadeOut(progressBar));
    }

    public void showProgressDialogIndeterminate(final int msgId, final boolean cancellable) {
        feedbackUtil.showProgressDialogIndeterminate(msgId, cancellable);
    }

    public void showProgressDialog(final int iconObj, String progressMessage, final boolean cancellable) {
        // Passes -1 as the first argument and forwards the icon, message and cancellable flag.
        feedbackUtil.showProgressDialog(-1, iconObj, progressMessage, cancellable);
    }

    /**
     * Hides the inline bar as well as the dialog, so one call clears both kinds of progress.
     */
    public void dismissProgressDialog() {
        hideProgressBar();
        feedbackUtil.dismissProgressDialog();
    }

    /**
     * Request code REQUEST_SCAN_BARCODE is matched in onActivityResult, which finds the target TextView by the
     * "viewId" extra of the result intent and writes the "barcode" extra into it.
     */
    public void scanBarcodeTo(final int viewId) {
        Intent intent = new Intent(this, LiveBarcodeScanningActivity.class);
        intent.putExtra("viewId", viewId);
        startActivityForResult(intent, Constants.REQUEST_SCAN_BARCODE);
    }

    /**
     * Request code REQUEST_SCAN_QRCODE expects the scanned text to be JSON with "licence" and "imei" fields.
     */
    public void scanConfigQRCode() {
        Intent intent = new Intent(this, LiveBarcodeScanningActivity.class);
        startActivityForResult(intent, Constants.REQUEST_SCAN_QRCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, including crop results, are left to the superclass.
        switch (requestCode) {
            case Constants.REQUEST_SCAN_BARCODE:
                if (resultCode == RESULT_OK) {
                    // If the result carries no viewId, the default 0 is used for the lookup.
                    TextView targetView = findViewById(data.getIntExtra("viewId", 0));
                    targetView.setText(data.getStringExtra("barcode"));
                }
                break;
            case Constants.REQUEST_SCAN_QRCODE:
                if (resultCode == RESULT_OK) {
                    String qr = data.getStringExtra("barcode");
                    try {
                        // Example: scanned text {"licence":"L1","imei":"123"} posts
                        // QRCodeScanEvent("L1","123"). Non-JSON text, or a missing field
                        // (Jackson's get returns null), throws and is shown as error_qrcode.
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode node = mapper.readTree(qr);
                        rxBus.post(new QRCodeScanEvent(node.get("licence").asText(), node.get("imei").asText()));
                    } catch (Exception e) {
                        showError(R.string.error_qrcode);
                    }
                }
                break;
        }
    }

    /**
     * Emitted once in onDestroy through cancelPendingSubscriptions to end every stream built with
     * bind().
     */
    private final PublishSubject<Void> stopBoundSubject = PublishSubject.create();

    /**
     * Unsubscribe the Subscription after the onDestroy method of the Activity
     * <p/>
     * This works like takeUntil().
     *
     * @param <T> the type of the Observable
     * @return returns the transformer that will be used on the Observable.compose operation
     */
    public <T> Observable.Transformer<T, T> bind() {
        // Locks orientation and reports network errors.
        return bind(true, true);
    }

    /**
     * Order matters. takeUntil is applied first so the destroy signal cuts off upstream work.
     * subscribeOn moves subscription to io and observeOn delivers results on the main thread. The
     * orientation lock lasts from subscribe to unsubscribe. Errors go to
     * RxUtils.swallowHandledErrors, which receives the showNetworkError flag.
     */
    public <T> Observable.Transformer<T, T> bind(final boolean lockOrientation, final boolean showNetworkError) {
        return observable -> observable
            .takeUntil(stopBoundSubject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> {
                if (lockOrientation)
                    OrientationUtil.lock(AbsActivity.this);
            })
            .doOnUnsubscribe(() -> {
                if (lockOrientation)
                    OrientationUtil.unlock(AbsActivity.this);
            })
            .onErrorResumeNext(RxUtils.swallowHandledErrors(AbsActivity.this, showNetworkError));
    }

    /**
     * Shows the progress bar when the stream is subscribed and hides it after completion or error.
     */
    public <T> Observable.Transformer<T, T> withProgressBar() {
        return observable -> observable
            .doOnSubscribe(this::showProgressBar)
            .doAfterTerminate(this::hideProgressBar);
    }

    protected void setCrashlyticsInfo() {
        // Crash reporting keys are skipped entirely when the App reports it is testing.
        if (App.get(this).isTesting()) {
            return;
        }

        // Uses the stored user's IMEI and licence, and the device id as the Crashlytics user id.
        User user = queryHelper.getUser();
        FirebaseCrashlytics.getInstance().setUserId(infoPda.getDeviceId());
        FirebaseCrashlytics.getInstance().setCustomKey("imei", user.getImei());
        FirebaseCrashlytics.getInstance().setCustomKey("license", user.getLicense());
        // Installer label from getInstalledFrom; heap size below is the per-app memory class in
        // megabytes from ActivityManager.
        FirebaseCrashlytics.getInstance().setCustomKey("install", getInstalledFrom());
        FirebaseCrashlytics.getInstance().setCustomKey("version", "5.77.3");
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        FirebaseCrashlytics.getInstance().setCustomKey("heapSize", activityManager.getMemoryClass());
        FirebaseCrashlytics.getInstance().setCustomKey("gitSha", "38e4b48ba");
        FirebaseCrashlytics.getInstance().setCustomKey("buildTime", "12/03/2024 13:27");
    }

    private void brandGlowEffect() {
        // Only before Lollipop: tints the overscroll glow and edge drawables grey. A missing
        // drawable resource is caught and printed. On newer versions the method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Resources res = getResources();
                int color = res.getColor(R.color.grey);
                Drawable mEdge = res.getDrawable(res.getIdentifier("overscroll_glow", "drawable", "android"));
                mEdge.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                Drawable mGlow = res.getDrawable(res.getIdentifier("overscroll_edge", "drawable", "android"));
                mGlow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Warning title with OK and Cancel: emits true or false.
     */
    public Observable<Boolean> alertDialog(final String message) {
        return dialog(R.drawable.ic_alert, R.string.warning, message, android.R.string.ok, true);
    }

    /**
     * Empty title and no Cancel button, so only true can be emitted.
     */
    public Observable<Boolean> infoDialog(final String message) {
        return dialog(R.drawable.ic_alert, R.string.empty, message, android.R.string.ok, false);
    }

    /**
     * Emits true from the positive button or false from the negative one, then completes.
     * Unsubscribing dismisses the dialog through the added subscription. subscribeOn the main
     * thread builds and shows the dialog on the UI thread. Closing the dialog another way, such as
     * the back button, emits nothing.
     */
    public Observable<Boolean> dialog(final int iconId, final int title, final String message, final int okBtnLabelId, final boolean showNegativeButton) {
        return Observable.<Boolean>create(subscriber -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(AbsActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okBtnLabelId, (dialog1, which) -> {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                });
            if (showNegativeButton) {
                builder.setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                });
            }
            final AlertDialog alertDialog = builder.create();
            subscriber.add(Subscriptions.create(alertDialog::dismiss));
            alertDialog.show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null installer package gives a fixed label, the GOOGLE_PLAY_PKG installer gives "Market",
     * and any other installer returns its package name.
     */
    public String getInstalledFrom() {
        PackageManager packageManager = getPackageManager();
        String source = packageManager.getInstallerPackageName(getPackageName());

        if (source == null)
            return "Ixvono";
        else
            return GOOGLE_PLAY_PKG.equals(source) ? "Market" : source;
    }

    /**
     * Opens UCrop with JPEG output at quality 90, a result no larger than 1024 by 1024 pixels, and
     * orange toolbar and status bar. The result is delivered back to this activity through
     * onActivityResult.
     */
    protected void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setToolbarWidgetColor(ContextCompat.getColor(getBaseContext(), android.R.color.white));
        options.setToolbarTitle(getString(R.string.ucrop_picture_edit));
        options.setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
        options.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
        options.withMaxResultSize(1024, 1024);
        // The cropped picture overwrites the source
        UCrop.of(uri, uri).withOptions(options).start(this);
    }

    /**
     * Each class listed can be injected from one activity's component. A new class that needs
     * activity-scoped objects must have an inject method added here.
     */
    @PerActivity
    public interface ActivityComponent {
        void inject(FetchTestSubscriber fetchTestSubscriber);
        void inject(AspField aspField);
        void inject(FormFields formFields);
        void inject(FtthField formFtthFieldFields);
        void inject(ListField listField);
        void inject(McField mcField);
        void inject(VeField formVeFields);
        void inject(MainActivity mainActivity);
        void inject(AbsActivity absActivity);
        void inject(BottomChatDrawer bottomChatDrawer);
        void inject(InfoAlertListView infoAlertListView);
        void inject(MenuChatView menuChatView);
        void inject(MessageListView messageListView);
        void inject(LandscapeContainer landscapeContainer);
        void inject(PortraitContainer portraitContainer);
        void inject(NavigateDialog navigateDialog);
        void inject(NewsDialog newsDialog);
        void inject(UpgradeDialog upgradeDialog);
        void inject(AboutView aboutView);
        void inject(AspListView aspListView);
        void inject(EmployeAttributsView employeAttributsView);
        void inject(FloatingMenuButtons floatingMenuButtons);
        void inject(FtthListView ftthListView);
        void inject(GotoAddressView gotoAddressView);
        void inject(McListView mcListView);
        void inject(VeListView veListView);
        void inject(ConfigView configView);
        void inject(AttachmentAdapter attachmentAdapter);
        void inject(AttachmentItem attachmentItem);
        void inject(AttachmentListView attachmentListView);
        void inject(BillingAspView billingAspView);
        void inject(BillingItem billingItem);
        void inject(BillingListView billingListView);
        void inject(BillingMcView billingMcView);
        void inject(BillingVeView billingVeView);
        void inject(DocActivity docActivity);
        void inject(DocSavBloView docSavBloView);
        void inject(FtthActivity ftthActivity);
        void inject(FtthView ftthView);
        void inject(FormView formView);
        void inject(OTView oTView);
        void inject(TabView tabView);
        void inject(WebTabView webTabView);
        void inject(SignView signView);
        void inject(SynapsView synapsView);
        void inject(OTSelectView oTSelectView);
        void inject(InterListView interListView);
        void inject(PlanningView planningView);
        void inject(NewsView newsView);
        void inject(ReleaseNoteView releaseNoteView);
    }

    /**
     * Scope for the activity component: objects provided with it are created once per component.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PerActivity {
    }

    /**
     * Provides objects bound to the activity. The FeedbackUtil made here is the one injected into
     * AbsActivity's feedbackUtil field and dismissed in onDestroy.
     */
    @dagger.Module
    public static class Module {
        final AbsActivity activity;

        public Module(AbsActivity activity) {
            this.activity = activity;
        }

        @Provides
        @PerActivity
        LayoutInflater provideLayoutInflater() {
            return LayoutInflater.from(activity);
        }

        @Provides
        @PerActivity
        FeedbackUtil provideFeedbackUtil() {
            return new FeedbackUtil(activity);
        }
    }
}
