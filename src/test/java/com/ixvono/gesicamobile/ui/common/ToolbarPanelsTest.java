/*
 * Drives MainActivity under Robolectric through the planning toolbar, the landscape dual-pane
 * layout, the popups the Container's show methods raise, and an activity recreation, and checks on
 * screen that each panel or dialog appears. Every helper reads the main field, so each test must
 * first set it with AppStart.startConfigured. menu() fires a toolbar item and drains the main
 * looper. panel(), the two shownDialog() helpers and shownFragment() then find what opened and,
 * except for panel(), dismiss it. Popups brought by the planning's server calls can arrive later
 * than the one a test waits for, so the helpers search among the shown dialogs and fragments
 * instead of trusting the latest one.
 */
package com.ixvono.gesicamobile.ui.common;

import static com.ixvono.gesicamobile.ui.Screen.find;
import static com.ixvono.gesicamobile.ui.Screen.text;
import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.dialog.AndroidVersionForceeDialog;
import com.ixvono.gesicamobile.ui.common.dialog.AndroidVersionMiniDialog;
import com.ixvono.gesicamobile.ui.common.dialog.DeprecatedAndroidVersionDialog;
import com.ixvono.gesicamobile.ui.common.dialog.EventRateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.NewsDialog;
import com.ixvono.gesicamobile.ui.common.dialog.RateDialog;
import com.ixvono.gesicamobile.ui.common.dialog.UpgradeDialog;
import com.ixvono.gesicamobile.ui.common.view.AboutView;
import com.ixvono.gesicamobile.ui.common.view.EmployeAttributsView;
import com.ixvono.gesicamobile.ui.common.view.LocalisationView;
import com.ixvono.gesicamobile.ui.releasenote.NewsView;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNoteView;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/** The planning toolbar's panels and dialogs, and the dialogs the sync opens, each seen on screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarPanelsTest {

    /**
     * Activity under test, set at the top of each test; the helpers use it and fail with a
     * NullPointerException if called before.
     */
    private MainActivity main;

    /**
     * Fires the toolbar item as a tap would, then runs all main-looper tasks due now, so views
     * added or fragments committed by the item exist before the test looks.
     */
    private void menu(int id) {
        main.getContainer().getToolbar().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the item's panel and searches the container's view tree for a view of the given class;
     * the assertion message is the class's simple name, so a failure names the missing panel.
     */
    private <T extends View> T panel(int id, Class<T> type) {
        menu(id);
        T panel = find(main.findViewById(R.id.container), type);
        assertNotNull(type.getSimpleName(), panel);
        return panel;
    }

    /**
     * Checks that the most recent dialog is showing, then dismisses it so the next menu item's
     * dialog becomes the latest one.
     */
    private void shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.dismiss();
    }

    /** The shown dialog whose view holds what the test looks for, or null. */
    private static Dialog shownDialog(Predicate<View> holds) {
        // Keeps the first dialog that is still showing and whose decor view satisfies the
        // predicate, so a late popup from the server calls does not hide the one the test wants.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && holds.test(d.getWindow().getDecorView())).findFirst().orElse(null);
    }

    /**
     * The result of until is not asserted: if the wait times out, the loop below finds nothing and
     * the AssertionError names the fragment class.
     */
    private void shownFragment(Class<? extends DialogFragment> type) {
        // the popups the planning brings come after its server calls
        com.ixvono.gesicamobile.ui.Screen.until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()));
        // Second pass over the fragments to get the instance to dismiss, since until only reports
        // that one is there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing()) {
                ((DialogFragment) f).dismissAllowingStateLoss();
                // Lets the fragment removal run before the caller opens or checks the next popup.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Each panel opened from the planning toolbar is checked, then left with onBackPressed before
     * the next is opened; the last three items open a dialog or a DialogFragment instead of a
     * panel.
     */
    @Test
    public void thePlanningMenuPanelsShow() throws Exception {
        main = AppStart.startConfigured();
        Container container = main.getContainer();

        AboutView about = panel(R.id.apropos, AboutView.class);
        assertNotNull(text(about, AppStart.REFERENCE));
        container.onBackPressed();
        panel(R.id.release_note, NewsView.class);
        container.onBackPressed();
        panel(R.id.geolocalisation, LocalisationView.class);
        container.onBackPressed();

        // the attributes, and the downloadable one's PDF handed to a viewer (external storage as in ConfigTest)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        EmployeAttributsView attributes = panel(R.id.attributs, EmployeAttributsView.class);
        // The attribute rows arrive after a load, so the test waits until one known label is
        // drawn.
        assertTrue(until(() -> text(attributes, "Travail en hauteur") != null));
        // Climbs from the label's text view up through its parents until it reaches the row that
        // holds the PDF button.
        View row = text(attributes, "Habilitation electrique");
        while (row.findViewById(R.id.imgShowPdf) == null) row = (View) row.getParent();
        row.findViewById(R.id.imgShowPdf).performClick();
        // One-element array so the lambda passed to until can store the intent it found.
        Intent[] viewer = new Intent[1];
        assertTrue(until(() -> (viewer[0] = shadowOf(main).getNextStartedActivity()) != null));
        // The started intent wraps the PDF viewing intent in EXTRA_INTENT, as a chooser intent
        // does, so the type is read from the inner one.
        Intent pdf = viewer[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        container.onBackPressed();

        menu(R.id.support);
        shownDialog();
        menu(R.id.legend);
        shownDialog();
        menu(R.id.rate);
        shownFragment(RateDialog.class);
    }

    /** On a tablet in landscape the panels open as dialogs over the planning. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void inLandscapeThePanelsOpenAsDialogs() throws Exception {
        // The w1280dp-h800dp-land qualifier must make MainActivity dual-pane; the release-notes
        // popup that comes with the planning is dismissed first.
        main = AppStart.startConfigured();
        assertTrue(main.isDualPane());
        shownFragment(NewsDialog.class);
        // Parallel arrays by index: menu item, a text expected in its view (null skips the text
        // check, as for the localisation view) and the view class its dialog holds.
        int[] ids = {R.id.apropos, R.id.release_note, R.id.geolocalisation, R.id.attributs};
        String[] shown = {AppStart.REFERENCE, "Points de controle photo par zone", null, "Travail en hauteur"};
        Class<?>[] views = {AboutView.class, ReleaseNoteView.class, LocalisationView.class, EmployeAttributsView.class};
        for (int i = 0; i < ids.length; i++) {
            menu(ids[i]);
            // the panel's dialog among the shown ones: a popup of the planning's server calls may come after it
            Class<?> type = views[i];
            Dialog[] d = {null};
            // Polls the shown dialogs for one whose view tree holds the expected class, storing it
            // in d[0] for the checks below.
            assertTrue(type.getSimpleName(), until(() -> (d[0] = shownDialog(v -> find(v, type) != null)) != null));
            View view = (View) find(d[0].getWindow().getDecorView(), type);
            String text = shown[i];
            assertTrue(text == null || until(() -> text(view, text) != null));
            // Dismissed so the next item's dialog is not confused with this one.
            d[0].dismiss();
        }
    }

    @Test
    public void theSyncsDialogsShowAndTheRedirectionOpensTheOtherApplication() throws Exception {
        // Each Container show method is called in turn, and its DialogFragment must appear and is
        // dismissed before the next call.
        main = AppStart.startConfigured();
        Container container = main.getContainer();

        // the server's release notes of this version pop up with the planning
        shownFragment(NewsDialog.class);
        container.showEventRateDialog(Constants.evenementialPopups[0]);
        shownFragment(EventRateDialog.class);
        // A SyncInfo saying an update to version 5.78 exists, the input showUpgradeAvailable
        // reads.
        SyncInfo info = new SyncInfo();
        info.gesica = new SyncInfo.App();
        info.gesica.update = true;
        info.gesica.version = "5.78";
        container.showUpgradeAvailable(info);
        shownFragment(UpgradeDialog.class);
        container.showAndroidVersionMini();
        shownFragment(AndroidVersionMiniDialog.class);
        // 86400000 ms is 24 h, so the forced-version date lies one day ahead.
        container.showAndroidVersionForcee(new java.util.Date(System.currentTimeMillis() + 86400000L));
        shownFragment(AndroidVersionForceeDialog.class);
        container.showDeprecatedAndroidVersion();
        shownFragment(DeprecatedAndroidVersionDialog.class);

        container.showMessageRedirection();
        shadowOf(Looper.getMainLooper()).idle();
        // The redirection dialog is a framework android.app.AlertDialog, not the AppCompat one
        // imported above, hence the fully qualified cast.
        android.app.AlertDialog redirection = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        redirection.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must start another activity and finish MainActivity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(main.isFinishing());
    }

    /** Turned or restored, the main screen shows the date notice again and leaves no network callback behind. */
    @Test
    public void aRecreatedMainScreenShowsItsNoticeAgainAndReleasesItsNetworkCallback() throws Exception {
        main = AppStart.startConfigured();
        ShadowConnectivityManager network = shadowOf(main.getSystemService(ConnectivityManager.class));
        // Callback count before the recreation; after it the count must be the same, so the
        // destroyed activity's registration was removed.
        int callbacks = network.getNetworkCallbacks().size();
        java.util.Date date = new java.util.Date(System.currentTimeMillis() + 86400000L);
        main.getContainer().showAndroidVersionForcee(date);
        shadowOf(Looper.getMainLooper()).idle();

        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // The notice shows the date as day/month/year, so the same formatting of the same date
        // finds its dialog.
        String day = new java.text.SimpleDateFormat("dd/MM/yyyy").format(date);
        Dialog notice = shownDialog(v -> text(v, day) != null);
        assertNotNull(notice);
        assertEquals(callbacks, network.getNetworkCallbacks().size());
        // The notice belongs to the recreated activity, so that instance is handed to
        // AppStart.planningCallsOver.
        AppStart.planningCallsOver((MainActivity) notice.getOwnerActivity());
    }
}
