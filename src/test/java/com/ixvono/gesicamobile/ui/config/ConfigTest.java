/*
 * Starts the app without configuration and works on its ConfigView, firing the items of the sub
 * toolbar and reading the app's shared preferences to see what was saved. The submit test walks
 * the validation steps: an empty licence, a missing IMEI, an unknown reference, and finally a
 * reference the server accepts, which opens the planning. The other tests check the built-in
 * licence list and the version list whose pick hands an APK to the installer. Every test gets a
 * new activity from setUp.
 */
package com.ixvono.gesicamobile.ui.config;

import static com.ixvono.gesicamobile.ui.Screen.find;
import static com.ixvono.gesicamobile.ui.Screen.text;
import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.planning.PlanningView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The configuration page of a fresh install: the reference and IMEI submitted, the licence list, the version change. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Activity from AppStart.start, which shows the configuration page in its container.
     */
    private MainActivity main;
    /**
     * The page under test; its licence and IMEI fields and its presenter are read directly.
     */
    private ConfigView config;

    @Before
    public void setUp() throws Exception {
        main = AppStart.start();
        config = find(main.findViewById(R.id.container), ConfigView.class);
        assertNotNull(config);
    }

    private void menu(int id) {
        // performIdentifierAction returns false when no item with this id exists or nothing
        // handles it, so a wrong id fails here rather than later.
        assertTrue(main.getContainer().getSubToolbar().getMenu().performIdentifierAction(id, 0));
    }

    private String saved(String key) {
        // Null when the key was never written, which is how the tests tell that nothing was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void emptyFieldsAndARefusedReferenceSaveNothingThenAnAcceptedOneOpensThePlanning() {
        // With both fields empty, the licence error is shown first.
        menu(R.id.submit);
        assertTrue(until(() -> text(main.getWindow().getDecorView(), main.getString(R.string.error_license_input)) != null));
        config.licenseTxt.setText("REF-INCONNUE");
        menu(R.id.submit);
        // A licence without an IMEI moves on to the IMEI error.
        assertTrue(until(() -> text(main.getWindow().getDecorView(), main.getString(R.string.error_imei_input)) != null));

        config.imeiTxt.setText(AppStart.IMEI);
        menu(R.id.submit);
        // With both filled but the reference unknown, the input error goes away, yet no licence is
        // saved, no user is logged in and the page stays.
        assertTrue(until(() -> text(main.getWindow().getDecorView(), main.getString(R.string.error_imei_input)) == null));
        assertNull(saved("license"));
        assertFalse(config.presenter.queryHelper.hasLoggedUser());
        assertNotNull(find(main.findViewById(R.id.container), ConfigView.class));

        config.licenseTxt.setText(AppStart.REFERENCE);
        menu(R.id.submit);
        // An accepted reference replaces the page with the planning; the licence and IMEI are then
        // saved.
        assertTrue(until(() -> find(main.findViewById(R.id.container), PlanningView.class) != null));
        AppStart.planningCallsOver(main);
        assertEquals(AppStart.REFERENCE, saved("license"));
        assertEquals(AppStart.IMEI, config.presenter.queryHelper.getUser().getImei());
    }

    @Test
    public void theBuiltInLicencesHoldNoKeySoAPickFillsNothing() {
        menu(R.id.display_licenses);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        // The dialog lists every entry of the licenses string array.
        assertEquals(main.getResources().getStringArray(R.array.licenses).length, items.getCount());
        shadowOf(items).performItemClick(0);
        // Picking the first entry leaves the licence field empty.
        assertEquals("", config.licenseTxt.getText().toString());
    }

    @Test
    public void changeVersionListsTheMergeRequestsAndHandsTheApkToTheInstaller() throws Exception {
        // As on a device, the public Downloads folder lies in the external storage that FileProvider's
        // external-path names (Robolectric puts them apart).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The download target folder must exist before the version is picked.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        menu(R.id.change_version);
        // The version list is shown once a list dialog is up, so the test polls for one.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Version 5.78", items.getItemAtPosition(0));
        assertEquals("Master Debug", items.getItemAtPosition(items.getCount() - 1));
        // Three entries: the newest version first and the debug build last.
        assertEquals(3, items.getCount());

        shadowOf(items).performItemClick(0);
        Intent[] install = new Intent[1];
        // Picking a version ends with an ACTION_VIEW intent typed as an Android package, the form
        // the installer accepts.
        assertTrue(until(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
