/*
 * Drives intervention 410004 through InterventionScreen, which opens it, switches tabs by index
 * and waits with until for asynchronous results. After a send, what reached the server for a form
 * code is read back through InterventionScreen.sent, which shows a missing node while nothing has
 * been sent. The tests cover the CRF's rule that its up speeds go together and the CRE's loaded
 * measures. They also cover a CRI result still pending, and the CRE's signature round trip through
 * SignActivity, including locking and unlocking.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignActivity;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/**
 * Intervention 410004 (tabs OT, TC, CRF, CRE, CRI, Tests): the CRF's rules, the CRE signed,
 * measures and test results polled.
 */
@RunWith(RobolectricTestRunner.class)
public class CrfCreCriTest {

    /**
     * Index 2 is the CRF tab, counting OT as 0.
     */
    @Test
    public void crfUpSpeedsAreMandatoryTogetherAndSentWithTheTechnician() throws Exception {
        InterventionScreen s = InterventionScreen.open(410004);
        s.tab(2);
        // Waits until loading has filled the technician, so the edits below land on a loaded form.
        s.until(() -> "Martin".equals(s.edit("Technicien").getText().toString()));

        // one up speed given: the others of the group are wanted too
        s.edit("Debit montant RE").setText("20480");
        s.idle();
        s.menu(R.id.envoyer);
        // With only the RE speed given, the send is refused and no CRF is sent.
        assertTrue(crf().isMissingNode());

        s.edit("Debit montant PC").setText("18000");
        s.idle();
        // Runs the main looper's tasks that fall due in the next two seconds before sending again.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        s.menu(R.id.envoyer);
        s.until(() -> !crf().isMissingNode());
        assertEquals("20480", crf().path("values").path("FCURE").asText());
        assertEquals("18000", crf().path("values").path("FCUPC").asText());
        // The technician goes out with the speeds although this test never typed it.
        assertEquals("Martin", crf().path("values").path("FCNMTFT").asText());
    }

    @Test
    public void measuresFillTheCreAndARunningTestShowsOnTheCri() throws Exception {
        InterventionScreen s = InterventionScreen.open(410004);
        // Index 3 is the CRE tab, and index 4 is the CRI.
        s.tab(3);
        // initial measures (code LBE: the line is LBE) and the reliable ones
        s.until(() -> "-16".equals(s.edit("Puissance PM").getText().toString()));
        assertEquals("-21", s.edit("Puissance PTO").getText().toString());
        assertEquals("LBE", s.edit("Code mesure initiale").getText().toString());
        assertTrue(s.radio("Ligne LBE", R.id.radio1).isChecked());
        assertTrue(s.radio("Mesures fiabilisees", R.id.radio1).isChecked());
        // The initial measure code arrives from the load, and its field stays disabled.
        assertFalse(s.edit("Code mesure initiale").isEnabled());

        // the CRI's line test, still running on the server: the field shows it instead of a choice
        s.tab(4);
        View re = s.row("Resultat essai");
        s.until(() -> Screen.text(re, s.activity.getString(R.string.test_pending)) != null);
        // While the test is pending, the row shows the pending text and hides its spinner.
        assertEquals(View.GONE, re.findViewById(R.id.spinner).getVisibility());

        // the CRI, done, is sent meanwhile
        android.widget.Spinner result = s.row("Resultat").findViewById(R.id.spinner);
        // Position 0 of the result spinner is sent as "OK", as checked below.
        result.setSelection(0);
        s.idle();
        s.menu(R.id.envoyer);
        s.until(() -> !form("CRI").isMissingNode());
        assertEquals("OK", form("CRI").path("values").path("CRI_RESULTAT").asText());
    }

    /**
     * Native graphics mode lets the SignDrawer render the drawn stroke.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedCreIsLockedSentWithItsPointsAndUnlockedOnRequest() throws Exception {
        InterventionScreen s = InterventionScreen.open(410004);
        s.tab(3);
        Button sign = s.row("Signature du client").findViewById(R.id.btn);
        sign.performClick();
        // A one-element array lets the lambda keep the captured intent.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        s.until(() -> {
            ShadowActivity.IntentForResult r = shadowOf(s.activity).getNextStartedActivityForResult();
            // Other activities started meanwhile are passed over; only the SignActivity request is
            // kept.
            if (r != null && SignActivity.class.getName().equals(r.intent.getComponent().getClassName())) started[0] = r;
            return started[0] != null;
        });
        ShadowActivity.IntentForResult asked = started[0];
        assertEquals(102, asked.requestCode);

        // the client signs with one stroke
        SignActivity signing = Robolectric.buildActivity(SignActivity.class, asked.intent).setup().get();
        SignDrawer drawer = signing.findViewById(R.id.sign_drawer);
        // Gives the drawer a 416 by 290 size, since it is never laid out by a window.
        drawer.layout(0, 0, 416, 290);
        // Each pair is an action and an x; all share y 100, giving a horizontal stroke from x 20
        // to x 220.
        for (int[] t : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 220}, {MotionEvent.ACTION_UP, 220}}) {
            MotionEvent e = MotionEvent.obtain(0, 0, t[0], t[1], 100, 0);
            drawer.onTouchEvent(e);
            e.recycle();
        }
        // The submit action is looked up on the sub-toolbar, or on the main toolbar when there is
        // no sub-toolbar.
        androidx.appcompat.widget.Toolbar bar = signing.findViewById(R.id.subtoolbar);
        (bar != null ? bar : (androidx.appcompat.widget.Toolbar) signing.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.submit, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());
        Intent signed = shadowOf(signing).getResultIntent();
        // Hands the signed result back to the intervention screen under the request that started
        // SignActivity.
        shadowOf(s.activity).receiveResult(asked.intent, Activity.RESULT_OK, signed);
        s.idle();

        // signed: the fields up to the signature are locked, the points go with the form
        s.until(() -> !s.edit("Nom du technicien").isEnabled());
        assertFalse(sign.isEnabled());
        s.menu(R.id.envoyer);
        s.until(() -> !cre().isMissingNode());
        // The sent signature is exactly the "signature" extra that SignActivity returned.
        assertEquals(signed.getStringExtra("signature"), cre().path("values").path("CRE_SIGNATURE").asText());
        assertEquals("Martin", cre().path("values").path("CRENOMFT").asText());

        // unlocking, confirmed, clears the signature and opens the fields again
        s.menu(R.id.editCRE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.idle();
        assertTrue(s.edit("Nom du technicien").isEnabled());
        assertTrue(sign.isEnabled());
        assertEquals(s.activity.getString(R.string.sign_again), sign.getText().toString());
        // and sent again, unsigned
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        s.menu(R.id.envoyer);
        // Waits until a later send carries an empty CRE_SIGNATURE.
        s.until(() -> cre().path("values").path("CRE_SIGNATURE").asText().isEmpty());
    }

    private static JsonNode crf() {
        return form("CRF");
    }

    private static JsonNode cre() {
        return form("CRE");
    }

    /**
     * Every helper reads the sent forms of intervention 410004 only.
     */
    private static JsonNode form(String code) {
        return InterventionScreen.sent(410004, code);
    }
}
