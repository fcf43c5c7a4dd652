/*
 * Walks the intervention screen's tabs as a user would. open() taps a form field's button.
 * started() builds the activity the screen launched for a result. submit() presses the toolbar's
 * submit and feeds the result back to the screen. shows() waits until the field's list displays
 * the returned line. The request field holds the last launch so that submit() can answer it, which
 * means every open() or started() must be followed by its submit(). One test adds ASP, VE, MC and
 * FTTH lines and then edits an FTTH product; the other checks the CVD totals after a single VE
 * line.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.data.model.FtthProduct;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.view.FixedListView;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthActivity;
import com.ixvono.gesicamobile.ui.otdetail.intervention.InterventionScreen;
import com.ixvono.gesicamobile.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Billing lines and FTTH products entered from the forms' lists and returned to them. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The screen under test, opened on intervention 410003.
     */
    private InterventionScreen s;
    /**
     * The launch that submit() answers, replaced by each started().
     */
    private ShadowActivity.IntentForResult request;

    @Test
    public void linesEnteredInTheBillingScreensComeBackToTheFormsLists() throws Exception {
        s = InterventionScreen.open(410003);
        ((ViewPager) s.tabs.findViewById(R.id.viewPager)).setCurrentItem(4); // OT, TC, DIFI, CVD, CRI
        // The idle lets the pager build the tab at index 4 before its field labels are searched.
        s.idle();
        // The line's expected date is read from the same intervention the screen shows.
        String date = s.intervention(410003).getDate();

        // ASP: an article measured in width and depth (ASP300), checked on the server
        BillingActivity a = open("Articles et materiels");
        type(a, R.id.articleEditText, "ASP300");
        type(a, R.id.quantityEditText, "2");
        type(a, R.id.widthEditText, "1.5");
        type(a, R.id.depthEditText, "0.8");
        AspEquipmentBilling asp = (AspEquipmentBilling) submit(a);
        assertEquals("ASP300|2|1.5|0.8|" + date, asp.articleCode + "|" + asp.quantity + "|" + asp.width + "|" + asp.depth + "|" + asp.date);
        // The list's value is compared with toString(), the text the form keeps for a line.
        shows("Articles et materiels", asp.toString());

        // VE: the unit price of the intervention's zone (1) shows and is kept
        a = open("Valorisations");
        type(a, R.id.veEditText, "VE10");
        assertTrue(Screen.text(a.getWindow().getDecorView(), "35,00") != null);
        type(a, R.id.quantityEditText, "2");
        VeBilling ve = (VeBilling) submit(a);
        // The zone 1 price, 35.0, is stored on the line itself.
        assertEquals("VE10|2|35.0", ve.code + "|" + ve.quantity + "|" + ve.price);
        shows("Valorisations", ve.toString());

        // MC: no store on this intervention, none asked
        a = open("Materiels consommables");
        type(a, R.id.mcEditText, "MC01");
        type(a, R.id.quantityEditText, "3");
        McBilling mc = (McBilling) submit(a);
        // With no stores on the intervention, magasin stays at -1 and its text stays empty.
        assertEquals("MC01|3|-1|", mc.equipmentCode + "|" + mc.quantity + "|" + mc.magasin + "|" + mc.magasinTxt);
        shows("Materiels consommables", mc.toString());

        // FTTH: a TV decoder added, then its place changed; the edit shows the saved choices
        FtthActivity f = open("Produits FTTH");
        // choose() asserts that each selection stuck, so it fails if a code is missing from that
        // spinner's options.
        choose(f, R.id.product, "TV");
        choose(f, R.id.place, "SAL");
        choose(f, R.id.connectic, "HDMI");
        choose(f, R.id.device, "DEC6");
        choose(f, R.id.bouquet, "PREM");
        FtthProduct added = (FtthProduct) submit(f);
        assertEquals("TV|SAL|HDMI|DEC6|PREM", codes(added));
        shows("Produits FTTH", added.toString());

        // Tapping row 0 opens a dialog, and its positive button starts the edit screen for that
        // product.
        list("Produits FTTH").performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        f = started();
        // The idle lets the edit screen's spinners load the saved codes before they are read.
        s.idle();
        assertEquals("TV|SAL|HDMI|DEC6|PREM", String.join("|", code(f, R.id.product), code(f, R.id.place),
                code(f, R.id.connectic), code(f, R.id.device), code(f, R.id.bouquet)));
        choose(f, R.id.place, "BUR");
        FtthProduct edited = (FtthProduct) submit(f);
        // Only the place differs, so the edit kept the other four choices.
        assertEquals("TV|BUR|HDMI|DEC6|PREM", codes(edited));
        shows("Produits FTTH", edited.toString());
    }

    /** The CVD's totals, HT from the lines' own prices, TTC from the catalogue's prices with tax. */
    @Test
    public void cvdTotalsFollowItsLines() throws Exception {
        s = InterventionScreen.open(410003);
        ((ViewPager) s.tabs.findViewById(R.id.viewPager)).setCurrentItem(3); // OT, TC, DIFI, CVD
        s.idle();
        BillingActivity a = open("Prestations");
        type(a, R.id.veEditText, "VE10"); // zone 1: 35 + 20 tax
        type(a, R.id.quantityEditText, "2");
        ((Spinner) a.findViewById(R.id.veTypeSpinner)).setSelection(0);
        // veType 0 is selected before submitting, and the line then goes back to the CVD's list.
        shows("Prestations", submit(a).toString());

        // HT is 2 × 35 = 70, TVA is 2 × 20 = 40, and TTC is 70 + 40 = 110. The first total is
        // polled because the totals update after the list; the other two are read afterwards.
        s.until(() -> AndroidUtils.formatPriceWithEuro(70).equals(edit("Total HT")));
        assertEquals(AndroidUtils.formatPriceWithEuro(40), edit("TVA"));
        assertEquals(AndroidUtils.formatPriceWithEuro(110), edit("Total TTC"));
    }

    private String edit(String label) {
        // The value field is found beside the label, under the label's parent.
        return ((EditText) ((View) Screen.text(s.tabs, label).getParent()).findViewById(R.id.edit)).getText().toString();
    }

    private <A extends Activity> A open(String field) {
        // Tab contents may appear after the pager settles, so the label is awaited before its
        // button is tapped.
        s.until(() -> Screen.text(s.tabs, field) != null);
        ((View) Screen.text(s.tabs, field).getParent()).findViewById(R.id.btn).performClick();
        return started();
    }

    @SuppressWarnings("unchecked")
    private <A extends Activity> A started() {
        s.idle();
        request = shadowOf(s.activity).getNextStartedActivityForResult();
        // The class is chosen from the launched component's name: anything not ending in
        // FtthActivity is built as a BillingActivity.
        Class<? extends Activity> type = request.intent.getComponent().getClassName().endsWith("FtthActivity") ? FtthActivity.class : BillingActivity.class;
        return (A) Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Submits from the screen's toolbar and hands its result to the form, as Android does. */
    private Object submit(AbsActivity a) {
        // Whichever toolbar the screen has is used: the subtoolbar when present, otherwise the
        // main toolbar.
        Toolbar toolbar = a.findViewById(R.id.subtoolbar) != null ? a.findViewById(R.id.subtoolbar) : a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.submit, 0);
        s.until(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is matched to request.intent, the last launch, so it reaches the form field
        // that asked for it.
        shadowOf(s.activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        s.idle();
        return result.getSerializableExtra("product");
    }

    /** The form's list shows the value once the result has gone through the event bus. */
    private void shows(String field, String value) {
        s.until(() -> value.equals(list(field).getValue()));
    }

    private FixedListView<?> list(String field) {
        // The list sits two levels above the label, beside the label's own row.
        return ((View) Screen.text(s.tabs, field).getParent().getParent()).findViewById(R.id.list);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        s.idle();
    }

    private void choose(Activity a, int id, String code) {
        Spinner spinner = a.findViewById(id);
        // The loop does not stop at a match, so if a code were listed twice the last position
        // would be selected.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (code.equals(((FieldContent) spinner.getAdapter().getItem(i)).getCode())) spinner.setSelection(i);
        }
        s.idle();
        assertEquals(code, code(a, id));
    }

    private static String code(Activity a, int id) {
        FieldContent c = (FieldContent) ((Spinner) a.findViewById(id)).getSelectedItem();
        // Returns null when the spinner has no selection.
        return c == null ? null : c.getCode();
    }

    private static String codes(FtthProduct p) {
        return p.productCode + "|" + p.placeCode + "|" + p.connecticCode + "|" + p.deviceCode + "|" + p.bouquetCode;
    }
}
