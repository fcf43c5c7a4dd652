/*
 * Runs the start as Robolectric builds it: SplashActivity, the permission request it opens, then
 * MainActivity through AppStart.follow. Before each test the back end is started and location is
 * set to high accuracy. The tests differ in the permission answer and in whether a license and
 * IMEI are already in preferences. answerPermissions plays the system's reply to the request.
 */
package com.ixvono.gesicamobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.ui.config.ConfigView;
import com.ixvono.gesicamobile.ui.planning.PlanningView;
import com.ixvono.gesicamobile.util.PermissionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start as Android runs it: the Application, then SplashActivity, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInBackEnd.start();
        app = RuntimeEnvironment.getApplication();
        // Location is on by default; the third test turns it off to see its prompt.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @Test
    public void freshInstallAsksThePermissionsAndARefusalOffersToAskAgain() {
        // With a rationale allowed for every critical permission, a refusal is expected to bring
        // the ask-again text.
        for (String p : PermissionChecker.getCriticalPermissions()) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answerPermissions(splash, false);
        // Runs main-looper work posted up to a second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertNotNull(findText(splash.getWindow().getDecorView(), app.getString(R.string.reask)));
        // Drains every started activity; each must have no component, so no screen of the app was
        // opened.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null);
        }
    }

    @Test
    public void grantedPermissionsOpenTheConfigurationPage() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        answerPermissions(splash, true);
        MainActivity main = AppStart.follow(splash);

        assertNotNull(main.findViewById(R.id.container));
        // With no stored license, the container is expected to hold the configuration view.
        assertNotNull(Screen.find(main.findViewById(R.id.container), ConfigView.class));
    }

    @Test
    public void aConfiguredUserOpensThePlanningAndLocationOffShowsItsPrompt() {
        // commit writes at once, before the splash reads the license and IMEI.
        app.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE).edit()
                .putString("license", AppStart.REFERENCE).putString("imei", AppStart.IMEI).commit();
        // Permissions are granted up front, so no request needs an answer in this test.
        shadowOf(app).grantPermissions(PermissionChecker.getCriticalPermissions());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

        MainActivity main = AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertNotNull(Screen.find(main.findViewById(R.id.container), PlanningView.class));
        // the prompt stays over the popups that the planning's server calls bring
        AppStart.planningCallsOver(main);
        // Searches every shown dialog for the location text; that dialog must still be showing.
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> Screen.text(d.getWindow().getDecorView(),
                app.getString(R.string.location_required_content)) != null).findFirst().orElse(null);
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    /** Answers the system's permission dialog that RxPermissions opened. */
    private static void answerPermissions(Activity activity, boolean granted) {
        // The request RxPermissions started for a result, with the permission names in its extras.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // 0 and -1 are PackageManager's granted and denied values.
        java.util.Arrays.fill(results, granted ? 0 : -1);
        if (granted) {
            // Also grants in the shadow application, so later permission checks agree with the
            // answer.
            shadowOf((Application) activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one, unlike Screen.text,
     * which matches part of it.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
