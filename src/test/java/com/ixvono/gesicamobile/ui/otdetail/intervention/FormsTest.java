/*
 * Drives the intervention screen through InterventionScreen to check three things: a tab is sent
 * and its state then checked on the server, a tab with a mandatory field left empty is not sent,
 * and an unlock is cancelled. Each test opens an intervention from the planning, moves the
 * ViewPager to a tab index, idles the main looper and clicks a sub-toolbar item. Results are read
 * from the server's state snapshot through form() and from the database's synchro value.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The form tabs loaded from the database, sent as XML, checked on the server, unlocked. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Test
    public void tcLoadedFromTheDatabaseIsSentAndItsStateCheckedOnTheServer() throws Exception {
        // By the tab order noted in the next test, index 1 is the TC tab.
        InterventionScreen s = InterventionScreen.open(410002);
        ((ViewPager) s.tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The page change has to be processed before the sub-toolbar shows that tab's items.
        s.idle();

        s.menu(R.id.envoyer);
        // The send runs off the main thread, so the test polls until the server holds the form.
        s.until(() -> form(410002, "TC") != null);
        s.until(() -> s.text(s.activity.getString(R.string.send_success, "TC")) != null);
        // Without this wait, the synchro read below could still see the value from before the
        // send.
        s.sendOver();
        // 2 is the synchro value of a sent tab, here for form index 1.
        assertEquals(2, s.queryHelper.getSynchro(s.intervention(410002), 1));

        s.menu(R.id.check);
        // text() matches by prefix, so whatever follows "reçu le" does not matter.
        s.until(() -> s.text("TC reçu le ") != null);
    }

    @Test
    public void criWithAMissingMandatoryFieldIsNotSent() throws Exception {
        InterventionScreen s = InterventionScreen.open(410002);
        ((ViewPager) s.tabs.findViewById(R.id.viewPager)).setCurrentItem(3); // OT, TC, IAPHOTOS, CRI
        s.idle();

        s.menu(R.id.envoyer);

        // menu() has already idled, so a send that had started would have reached the server by
        // now.
        assertTrue(form(410002, "CRI") == null);
    }

    @Test
    public void unlockingASignedFormAsksFirstAndCancelledLeavesItLocked() throws Exception {
        InterventionScreen s = InterventionScreen.open(410003);
        ((ViewPager) s.tabs.findViewById(R.id.viewPager)).setCurrentItem(3); // OT, TC, DIFI, CVD
        s.idle();

        // The edit item asks for confirmation first, and the negative button answers no.
        s.menu(R.id.edit);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        s.idle();

        assertNotNull(s.text(s.activity.getString(R.string.modification_cancelled)));
    }

    /**
     * sent() follows path() calls, which give a missing node rather than null; mapping it to null
     * lets callers test with == null.
     */
    private static JsonNode form(int otId, String code) {
        JsonNode f = InterventionScreen.sent(otId, code);
        return f.isMissingNode() ? null : f;
    }
}
