/*
 * Presenter for the configuration screen. takeView sets up the toolbar menus and a
 * camera-permission-guarded QR scanner, pre-fills the form when a user is already logged in, and
 * listens for QR scan events. submit checks the license and IMEI, initialises networking, saves
 * the user, resets and syncs when needsReset says so, and then opens the planning screen. The
 * presenter also offers a license picker and a way to install a build chosen from GitLab merge
 * requests. takeView must run before dropView, because it creates the subject that dropView
 * completes.
 */
package com.ixvono.gesicamobile.ui.config;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.License;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.QRCodeScanEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.AbsGitlabClient;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.gitlab.model.MergeRequest;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.Container;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.PermissionChecker;
import com.ixvono.gesicamobile.util.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Completable;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class ConfigPresenter extends Presenter<ConfigView> {

    @Inject
    public Jobs jobs;
    @Inject
    public QueryHelper queryHelper;
    @Inject
    public InfoPDA infoPda;
    @Inject
    public SharedPreferences prefs;
    @Inject
    public Networker networker;
    @Inject
    public PermissionChecker permissionChecker;
    @Inject
    GitlabClient gitlabClient;
    @Inject
    InstallApkUtil installApkUtil;
    @Inject
    AnimationUtil animationUtil;
    /**
     * Holds the scanner subscription so dropView can release it.
     */
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Set in takeView from whether a user is already logged in, and passed to jobs.reset during a
     * submit.
     */
    private boolean firstLaunch;
    /**
     * Each menu "scan" click emits here. The permission check sits between the click and the
     * scanner launch.
     */
    private PublishSubject<Object> openScanner;
    @Inject
    RxBus rxBus;

    @Override
    public void takeView(final ConfigView view) {
        super.takeView(view);
        final MainActivity activity = view.getActivity();
        final Toolbar mainToolbar = activity.getContainer().getToolbar();
        final Toolbar subToolbar = activity.getContainer().getSubToolbar();
        mainToolbar.getMenu().clear();
        subToolbar.getMenu().clear();
        mainToolbar.inflateMenu(R.menu.help);
        mainToolbar.setOnMenuItemClickListener(item -> activity.getContainer().menuClick(item.getItemId()));
        subToolbar.inflateMenu(R.menu.config);
        // Both menus are inflated into the same sub toolbar, so one listener handles items from
        // both.
        subToolbar.inflateMenu(R.menu.config_extra);
        subToolbar.setOnMenuItemClickListener(item -> {
            final int id = item.getItemId();
            switch (id) {
                case R.id.display_licenses:
                    displayLicenses();
                    return true;
                case R.id.change_version:
                    changeVersion();
                    return true;
                case R.id.scan:
                    openScanner.onNext(null);
                    return true;
                case R.id.submit:
                    submit(getConfig());
                    return true;

                default:
                    return activity.getContainer().menuClick(id);
            }
        });
        // Created before subscribing. Clicks only arrive after takeView returns, so the listener
        // above never sees this field null.
        openScanner = PublishSubject.create();
        // When permission is granted the QR scanner opens; when it is refused an error is shown
        // instead.
        subs.add(openScanner.compose(activity.permissions().ensure(Manifest.permission.CAMERA)).subscribe(granted -> {
            if (granted) {
                activity.scanConfigQRCode();
            } else {
                activity.showError(R.string.permission_denied);
            }
        }));
// Premier affichage
        firstLaunch = !queryHelper.hasLoggedUser();
        // The closed option is the default; a stored user with the OT section enabled switches it
        // to open below.
        view.otSectionGroup.check(R.id.section_ot_closed_radio);
        if (firstLaunch) {

            subToolbar.setTitle(R.string.welcome);
            mainToolbar.setNavigationIcon(null);
            view.configExplain.setVisibility(View.VISIBLE);

        } else {
            subToolbar.setTitle(R.string.configuration);
            mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
            mainToolbar.setNavigationOnClickListener(v -> activity.getContainer().show(Container.SCREEN_PLANNING));
            view.configExplain.setVisibility(View.GONE);
            // The non-first-launch branch relies on a logged user existing, since hasLoggedUser
            // returned true.
            User user = queryHelper.getUser();
            view.imeiTxt.setText(user.getImei());
            view.licenseTxt.setText(user.getLicense());

            view.otSectionGroup.check(R.id.section_ot_closed_radio);
            if (user.isOtSection()) {
                view.otSectionGroup.check(R.id.section_ot_open_radio);
            }
        }
        // Registered under this presenter as key, which is what lets dropView's unsubscribe(this)
        // remove it.
        rxBus.subscribe(this, QRCodeScanEvent.class, this::onQRCodeScan);
    }

    private void onSyncFlagChanged(CompoundButton buttonView, boolean isChecked) {
        prefs.edit().putBoolean("syncFlagDisabled", isChecked).apply();
    }

    @Override
    public void dropView() {
        super.dropView();
        rxBus.unsubscribe(this);
        openScanner.onCompleted();
        subs.clear();
    }

    @SuppressWarnings("unused")
    private void onQRCodeScan(QRCodeScanEvent event) {
        final ConfigView view = getView();
        if (view == null) {
            return;
        }
        if (StrUtils.isEmpty(event.getLicense()) || StrUtils.isEmpty(event.getImei())) {
            view.getActivity().showError(R.string.error_qrcode);
            return;
        }
        view.licenseTxt.setText(event.getLicense());
        submit(getConfig());
    }

    public void submit(final Config config) {
        // getConfig returns null only when there is no view, and that same check returns first
        // here, so config is never dereferenced as null.
        final ConfigView view = getView();
        if (view == null) {
            return;
        }
        final MainActivity activity = view.getActivity();
        // License is checked before IMEI, so when both are empty only the license error is shown.
        if (StrUtils.isEmpty(config.license)) {
            activity.showError(R.string.error_license_input);
            return;
        }
        if (StrUtils.isEmpty(config.imei)) {
            activity.showError(R.string.error_imei_input);
            return;
        }
        activity.showProgressBar();
        // Steps run in order: the network init must complete before the user is saved. doOnError
        // only logs; the error still ends the chain and reaches the error handler.
        networker.init(config.license, config.imei)
                .doOnError(throwable -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._1000, ConfigPresenter.class, "submit", new Exception(throwable)))
                .andThen(saveUser(config))
                // 2. puis stocker les paramètres,
                // 3. puis recréer la BDD si nécessaire
                .andThen(Observable.defer(() -> {
                    // Because of defer, needReset is evaluated only after init and save have
                    // succeeded. Example: stored license "A" and entered "B" gives a reset
                    // followed by an empty sync. With no change, just(null) emits one item so the
                    // success handler still runs.
                    if (config.needReset()) {
                        return jobs.reset(activity, firstLaunch).doOnError(Throwable::printStackTrace)
                                // 4. puis synchroniser à vide
                                .andThen(jobs.sync(activity, null));
                    }
                    return Observable.just(null);
                }))
                .compose(activity.bind())
                .subscribe(aVoid -> {
                    activity.hideProgressBar();
                    activity.getContainer().show(Container.SCREEN_PLANNING);
                }, throwable -> {
                    activity.showError(throwable.getMessage());
                });
    }

    private Completable saveUser(final Config config) {
        // fromAction defers the write until the chain reaches this step, so nothing is saved when
        // networker.init fails.
        return Completable.fromAction(() -> {
            User user = queryHelper.getUser();
            user.setLicense(config.license);
            user.setImei(config.imei);
            user.setOtSection(config.otSectionEnabled);
            // The FCM token is cleared on each save, so after any submit the user has no stored
            // token.
            user.setFcmToken(null);
            queryHelper.saveUser(user);
            // Mirrors the saved values into preferences. The OT section flag is stored under
            // "geoloc", and "lastPutPda" is removed.
            prefs.edit()
                    .putString("license", user.getLicense())
                    .putString("imei", user.getImei())
                    .putBoolean("geoloc", user.isOtSection())
                    .remove("lastPutPda")
                    .apply();
        });
    }

    private Config getConfig() {
        final ConfigView view = getView();
        if (view == null) {
            return null;
        }
        final Config config = new Config();
        config.license = view.licenseTxt.getText().toString();
        config.imei = view.imeiTxt.getText().toString();
        // Tracking is always enabled; no form field controls it.
        config.trackingEnabled = true;

        config.otSectionEnabled = view.otSectionGroup.getCheckedRadioButtonId() == R.id.section_ot_open_radio;
        // The stored user is captured here, and needReset compares the entered values against it.
        config.user = queryHelper.getUser();
        return config;
    }

    void displayLicenses() {
        final ConfigView view = getView();
        if (view == null) {
            return;
        }
        new AlertDialog.Builder(view.getActivity()).setItems(R.array.licenses, (dialog, which) -> {
            String license = view.getActivity().getResources().getStringArray(R.array.licenses)[which];
            // Takes the first parenthesised, whitespace-free token of the chosen entry as the
            // license value. Entries with no match leave the form untouched.
            Matcher m = Pattern.compile("\\((\\S+\\))").matcher(license);
            if (m.find()) {
                License l = new License(m.group(1));
                // Picking a production license also ticks the sync flag checkbox.
                if (l.isProduction()) {
                    view.syncFlagCheckbox.setChecked(true);
                }
                view.licenseTxt.setText(l.value);
            }
        })
                .create().show();
    }

    void changeVersion() {
        final ConfigView view = getView();
        if (view == null) {
            return;
        }
        final MainActivity activity = view.getActivity();
        activity.showProgressDialogIndeterminate(R.string.requesting_gitlab, false);
        gitlabClient.getMergeRequests()
                .compose(activity.bind(true, false))
                .map(mergeRequests -> {
                    List<MergeRequest> mergeRequestList = new ArrayList<>();
                    // projectId ends up as that of the last merge request in the response, or 0
                    // when the response is empty.
                    int projectId = 0;
                    for (MergeRequest mergeRequest : mergeRequests) {
                        projectId = mergeRequest.getProjectId();
                        // Work-in-progress merge requests are dropped from the choice.
                        if (!mergeRequest.isWorkInProgress()) {
                            mergeRequestList.add(mergeRequest);
                        }
                    }
                    // The develop and master entries are always appended, so the dialog is never
                    // empty even when no merge request qualifies.
                    mergeRequestList.add(new MergeRequest(0, projectId, "develop", "Develop", false));
                    mergeRequestList.add(new MergeRequest(0, projectId, "master", "Master Debug", false));
                    return mergeRequestList;
                })
                .subscribe(mergeRequests -> {
                    List<String> titles = new ArrayList<>();
                    for (MergeRequest m : mergeRequests) {
                        titles.add(m.getTitle());
                    }
                    // Dialog positions match mergeRequests, since titles was built from that list
                    // in the same order.
                    final Dialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.choose_apk)
                            .setItems(titles.toArray(new CharSequence[titles.size()]), (d1, which) -> {
                                activity.showProgressDialogIndeterminate(R.string.download_apk_in_progress, false);
                                MergeRequest mergeRequest = mergeRequests.get(which);
                                // The chosen entry's project, branch and derived configuration
                                // select the APK to download, which is then handed to the
                                // installer.
                                gitlabClient.downloadApk(mergeRequest.getProjectId(), mergeRequest.getSourceBranch(), AbsGitlabClient.Configuration.fromMR(mergeRequest))
                                        .compose(activity.bind(true, false))
                                        .subscribe(installApkFile -> installApkUtil.installApk(activity, installApkFile, false), throwable -> {
                                            activity.dismissProgressDialog();
                                            throwable.printStackTrace();
                                        });
                            })
                            .create();
                    // The "requesting" progress dialog is dismissed only once the list is ready,
                    // just before the chooser appears.
                    activity.dismissProgressDialog();
                    dialog.show();
                }, throwable -> {
                    throwable.printStackTrace();
                    activity.showError(R.string.error_gitlab_apk);
                });
    }
}
