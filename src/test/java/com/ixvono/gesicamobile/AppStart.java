package com.ixvono.gesicamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.SplashActivity;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.util.PermissionChecker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Tests' start of the app as Android runs it (App, SplashActivity, then the screen it opens), against
 * the stand-in back end, with the host's part done: the permissions allowed and location on.
 */
public final class AppStart {

    /** A reference and a device that the stand-in's directory and instance list. */
    public static final String REFERENCE = "REF-NORD";
    public static final String IMEI = "352099001761481";

    private AppStart() {
    }

    /** A fresh install: the configuration page. */
    public static MainActivity start() throws Exception {
        StandInBackEnd.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionChecker.getCriticalPermissions());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Android creates the manifest's providers at start; Robolectric creates this one on request.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A fresh process: FileProvider's static cache of roots forgets the earlier tests' temp folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** A technician configured before (what the configuration page saves): the planning page, its server calls over. */
    public static MainActivity startConfigured() throws Exception {
        return startConfigured(IMEI);
    }

    /** The same, on another device that the stand-in lists under the reference. */
    public static MainActivity startConfigured(String imei) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit()
                .putString("license", REFERENCE).putString("imei", imei).commit();
        MainActivity main = start();
        planningCallsOver(main);
        return main;
    }

    /**
     * Waits for the end of the server calls that the planning makes when it shows: the release notes' popup in
     * (shown once at a time) and the VE's progress closed, so that neither comes in the middle of the test's
     * own dialogs, or of the next test's.
     */
    public static void planningCallsOver(MainActivity main) {
        String progress = main.getString(R.string.inject_billings);
        Screen.until(() -> main.getSupportFragmentManager().findFragmentByTag(NewsDialog.class.getName()) != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && Screen.text(d.getWindow().getDecorView(), progress) != null));
    }

    /** A configured technician after the planning's sync: with no local interventions, the update is forced. */
    public static MainActivity startSynced() throws Exception {
        MainActivity main = startConfigured();
        Jobs jobs = App.get(main).component.provideJobs();
        SyncInfo info = StandInBackEnd.await(jobs.getSyncInfo(main)).get(0);
        info.updateInterventions = true;
        StandInBackEnd.await(jobs.sync(main, info));
        return main;
    }

    /** Waits for the splash to start the main screen (its server check runs in the background), then starts it. */
    public static MainActivity follow(Activity splash) {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() != null) next = started;
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
