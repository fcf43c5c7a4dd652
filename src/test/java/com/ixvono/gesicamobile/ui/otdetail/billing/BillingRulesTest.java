/*
 * Drives BillingActivity through its validation rules for billing types 0, 2 and 3, after a full
 * sync has filled the local catalogues. Every test first calls synced(), which starts the
 * configured app, waits for the sync job and for the VE catalogue row, then loads intervention
 * 410003. open() builds a fresh activity from BillingExtras on that intervention. refused() and
 * accepted() both submit from the toolbar: refused waits for an error text and checks the screen
 * stays open, while accepted waits for it to finish with RESULT_OK and returns the "product"
 * extra. type() idles the main looper after each edit so that watchers and lookups have run before
 * the next step.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

/** The billing screens' rules and their landscape layouts, on the catalogues synced from the server. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

    /**
     * Set by synced() and read by the helpers, so each test must call synced() before anything
     * else.
     */
    private MainActivity main;
    private QueryHelper queryHelper;
    private Intervention intervention;

    private void synced() throws Exception {
        main = AppStart.startConfigured();
        StandInBackEnd.await(App.get(main).component.provideJobs().sync(main, null));
        queryHelper = App.get(main).component.provideQueryHelper();
        // The VE10 row is polled for rather than assumed once await returns, so the VE checks
        // never run against a catalogue that is still empty.
        assertTrue(Screen.until(() -> queryHelper.getBilling(2, "VE10") != null)); // the planning's VE sync
        // Tests change this object (zone, stores) before open(), and those changes travel to the
        // activity inside the extras.
        intervention = queryHelper.getIntervention(410003);
    }

    @Test
    public void aspChecksStopAtTheFirstFaultAndTheMeasuresFollowTheArticle() throws Exception {
        synced();
        // Billing type 0 with form type 3 and no existing line, so the form starts empty.
        BillingActivity a = open(0, 3, null);
        // Each refused() call reports only the first failing rule, so the test fills one field at
        // a time to reach each check in turn.
        refused(a, R.string.error_missing_article_or_equipement);
        type(a, R.id.articleEditText, "ASP999");
        refused(a, R.string.error_asp_invalid);
        type(a, R.id.articleEditText, "ASP300"); // width and depth
        refused(a, R.string.error_missing_quantity_length);
        // A quantity that is present but not a number gets its own message, distinct from a
        // missing one.
        type(a, R.id.quantityEditText, "deux");
        refused(a, R.string.error_bad_quantity);
        type(a, R.id.quantityEditText, "2");
        refused(a, R.string.error_missing_width);
        // Changing the article re-evaluates which measures apply, and here width is disabled while
        // depth stays open.
        type(a, R.id.articleEditText, "ASP500"); // depth only
        assertFalse(a.findViewById(R.id.widthEditText).isEnabled());
        assertTrue(a.findViewById(R.id.depthEditText).isEnabled());
        type(a, R.id.depthEditText, "0.8");
        AspEquipmentBilling added = (AspEquipmentBilling) accepted(a);
        // The line's date is taken from the intervention, not from the form.
        assertEquals("0.8|" + intervention.getDate(), added.depth + "|" + added.date);

        // edited from the form's list: its one measure comes back into depth, the position is kept
        a = open(0, 3, AspEquipmentBilling.fromString(added.toString(), queryHelper));
        assertEquals("0.8", ((EditText) a.findViewById(R.id.depthEditText)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.widthEditText)).getText().toString());
        type(a, R.id.depthEditText, "1.2");
        AspEquipmentBilling edited = (AspEquipmentBilling) accepted(a);
        assertEquals("ASP500|2|1.2", edited.articleCode + "|" + edited.quantity + "|" + edited.depth);
        // The itemPosition of 3 that open() sets comes back in the result, so the form replaces
        // the same row.
        assertEquals(3, BillingExtras.get(shadowOf(a).getResultIntent().getExtras()).itemPosition);
    }

    @Test
    public void equipmentCodesAreCheckedLocallyThenOnTheServer() throws Exception {
        synced();
        assertTrue(Screen.until(() -> queryHelper.getBilling(1, "MAT001") != null)); // injected from the assets
        BillingActivity a = open(0, 3, null);
        type(a, R.id.equipmentEditText, "MAT999");
        refused(a, R.string.error_matos_invalid);
        // Exercises the server path: the code exists locally but is refused remotely, with a
        // message distinct from the local one.
        type(a, R.id.equipmentEditText, "MAT005"); // withdrawn: the server answers 410
        refused(a, R.string.error_matos_invalid_server);
        // A code refused by the server is also removed from the local catalogue.
        assertNull(queryHelper.getBilling(1, "MAT005"));
        type(a, R.id.equipmentEditText, "MAT001");
        type(a, R.id.quantityEditText, "1");
        // MAT001 requires every measure before it is accepted.
        type(a, R.id.widthEditText, "1");
        type(a, R.id.depthEditText, "1");
        assertEquals("MAT001", ((AspEquipmentBilling) accepted(a)).equipmentCode);
    }

    @Test
    public void mcCodeRefusedByTheServerIsDroppedAndTheDefaultStoreIsTaken() throws Exception {
        synced();
        // Two stores, of which only the second is marked as the default.
        Intervention.Magasin north = store("M1", false), south = store("M2", true);
        intervention.setListMagasins(List.of(north, south));

        BillingActivity a = open(3, 3, null);
        // The store spinner preselects index 1, the default store.
        assertEquals(1, ((Spinner) a.findViewById(R.id.magSpinner)).getSelectedItemPosition());
        type(a, R.id.mcEditText, "MC09"); // withdrawn: the server answers 410
        // The quantity is filled in so that only the code can fail on submit.
        type(a, R.id.quantityEditText, "1");
        refused(a, R.string.error_mc_invalid_server);
        assertNull(queryHelper.getBilling(3, "MC09"));
        // A code absent from the catalogue is refused locally, without asking the server.
        type(a, R.id.mcEditText, "MC99");
        refused(a, R.string.error_mc_invalid);

        type(a, R.id.mcEditText, "MC02");
        McBilling mc = (McBilling) accepted(a);
        // magasin holds the spinner index (1), and magasinTxt is built as "code / Secteur / Ville
        // (BU)", giving "M2 / Secteur / Lille (BU1)".
        assertEquals("1|M2 / Secteur / Lille (BU1)", mc.magasin + "|" + mc.magasinTxt);
    }

    @Test
    public void veOnTheCvdIsCheckedInOrderAndPricedInTheInterventionsZone() throws Exception {
        synced();
        // The zone is set before open() so that the price lookup uses zone 2.
        intervention.setZone(2);
        BillingActivity a = open(2, 9, null);
        refused(a, R.string.error_missing_ve);
        type(a, R.id.veEditText, "6300");
        refused(a, R.string.error_ve_forbidden);
        type(a, R.id.veEditText, "VE77"); // unknown: no price shown
        assertEquals(View.GONE, a.findViewById(R.id.priceField).getVisibility());
        type(a, R.id.quantityEditText, "100");
        // The upper bound 99 is the message's format argument. The quantity check fires before the
        // code check because VE77 is still unknown.
        refused(a, R.string.error_quantity_out_of_range, 99);
        type(a, R.id.quantityEditText, "2");
        refused(a, R.string.error_ve_invalid);
        type(a, R.id.veEditText, "VE10");
        // The price is shown in French format, so 45.0 appears as "45,00".
        assertNotNull(Screen.text(a.getWindow().getDecorView(), "45,00")); // zone 2
        refused(a, R.string.error_missing_ve_type);
        Spinner type = a.findViewById(R.id.veTypeSpinner);
        // Choosing type 1 reveals the EAN field. The idle lets the selection listener run.
        type.setSelection(1);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.eanCodeField).getVisibility());
        type(a, R.id.eanCode, "123");
        // An EAN of 3 digits is refused, and the required length 13 is passed as the format
        // argument.
        refused(a, R.string.error_ean_invalid, 13);
        type(a, R.id.eanCode, "3017620422003");
        VeBilling ve = (VeBilling) accepted(a);
        // veType stores the spinner index chosen, 1.
        assertEquals("VE10|2|45.0|1|3017620422003", ve.code + "|" + ve.quantity + "|" + ve.price + "|" + ve.veType + "|" + ve.eanCode);
    }

    @Test
    public void theSearchListKeepsCodesMatchingEveryTermAndFillsTheFormWithTheOnePicked() throws Exception {
        synced();
        BillingActivity a = open(2, 3, null);
        EditText code = a.findViewById(R.id.veEditText);
        // A down/up pair two pixels inside the code field's right edge opens the code list, so the
        // test depends on that hit area.
        long t = android.os.SystemClock.uptimeMillis();
        code.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, code.getWidth() - 2, 5, 0));
        code.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, code.getWidth() - 2, 5, 0));
        shadowOf(a.getMainLooper()).idle();
        BillingListView list = Screen.find(a.getWindow().getDecorView(), BillingListView.class);
        ListView rows = Screen.find(list, ListView.class);
        // The unfiltered count is kept so the test can check that clearing the filter restores it.
        int all = rows.getAdapter().getCount();
        // Two terms leave a single row; the test name states that every term must match.
        type(a, R.id.filterEditText, "heure SUP");
        assertTrue(Screen.until(() -> rows.getAdapter().getCount() == 1));
        type(a, R.id.filterEditText, "");
        assertTrue(Screen.until(() -> rows.getAdapter().getCount() == all));
        // The lower-case "ve20" still finds the VE20 code.
        type(a, R.id.filterEditText, "ve20");
        assertTrue(Screen.until(() -> rows.getAdapter().getCount() == 1));

        // A row is built with getView so that performItemClick fires the list's click listener as
        // a tap would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        shadowOf(a.getMainLooper()).idle();
        assertEquals("VE20", ((EditText) a.findViewById(R.id.veEditText)).getText().toString());
        // This test leaves the intervention in zone 1, so VE20 shows its zone 1 price.
        assertNotNull(Screen.text(a.getWindow().getDecorView(), "50,00")); // zone 1
    }

    @Test
    public void inLandscapeEachScreenShowsItsCodesBesideTheForm() throws Exception {
        synced();
        // The qualifier is set before any activity is built, so each screen inflates its landscape
        // layout.
        RuntimeEnvironment.setQualifiers("+land");
        for (int type : new int[]{0, 2, 3}) {
            BillingActivity a = open(type, 3, null);
            assertTrue(a.getContainer() instanceof DualPaneContainer);
            ListView rows = Screen.find(Screen.find(a.getWindow().getDecorView(), BillingListView.class), ListView.class);
            // The codes are loaded asynchronously, so the list is polled until it has an adapter
            // with rows.
            assertTrue(Screen.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        }
    }

    /**
     * fieldName and itemPosition are fixed values. A null existing means a new line rather than an
     * edit.
     */
    private BillingActivity open(int billingType, int formType, Serializable existing) {
        BillingExtras e = new BillingExtras();
        e.billingType = billingType;
        e.formType = formType;
        e.fieldName = "X";
        e.existingProduct = existing;
        e.itemPosition = 3;
        e.intervention = intervention;
        Intent intent = new Intent(main, BillingActivity.class).putExtras(e.bundle());
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(a.getMainLooper()).idle();
    }

    private static void submit(Activity a) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.submit, 0);
    }

    /**
     * The expected text is also the assertion message, so a failure names the error that was
     * awaited. args fill that message's placeholders.
     */
    private static void refused(Activity a, int message, Object... args) {
        submit(a);
        assertTrue(a.getString(message, args), Screen.until(() -> Screen.text(a.getWindow().getDecorView(), a.getString(message, args)) != null));
        assertFalse(a.isFinishing());
    }

    private static Object accepted(Activity a) {
        submit(a);
        // The result is read only after the screen is finishing, once setResult has been called.
        assertTrue(Screen.until(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getSerializableExtra("product");
    }

    private static Intervention.Magasin store(String code, boolean byDefault) {
        Intervention.Magasin m = new Intervention.Magasin();
        m.Code = code;
        m.Secteur = "Secteur";
        m.Ville = "Lille";
        m.BU = "BU1";
        m.Default = byDefault;
        return m;
    }
}
