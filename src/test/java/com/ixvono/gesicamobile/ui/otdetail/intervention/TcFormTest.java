/*
 * Sets the JVM's default zone so that the device clock reads about 10:02, then fills in and sends
 * the TC of intervention 410004. The first test types times with the time picker, saves them by
 * changing tabs, and goes through a local refusal and a server warning before the send goes
 * through. The second test sends an affinage slot and then checks that a second send within two
 * minutes is held back. Server state is read through InterventionScreen's snapshot.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/**
 * The TC of 410004 (tabs OT, TC, CRF, CRE, CRI, Tests), typed by the user and sent to
 * the stand-in. The device's clock shows about 10:02 (time zone chosen for it), where the affinage
 * and the server's time checks are defined.
 */
@RunWith(RobolectricTestRunner.class)
public class TcFormTest {

    private TimeZone zone;

    @Before
    public void tenInTheMorning() {
        zone = TimeZone.getDefault();
        // Offset in minutes between 10:02 and the current UTC time. For example, at 07:30 UTC it
        // is 602 - 450 = 152, which gives GMT+02:32.
        int minutes = (10 * 60 + 2) - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        if (minutes > 14 * 60) minutes -= 24 * 60;
        // Keeps the offset within a zone's usual range. For example, at 23:00 UTC it is 602 - 1380
        // = -778, which becomes 662, so GMT+11:02 shows 10:02 on the next day.
        if (minutes < -12 * 60) minutes += 24 * 60;
        // Builds a custom GMT±hh:mm ID from the sign and the absolute hours and minutes.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    @After
    public void back() {
        // Without this, later tests in the same JVM would run in the shifted zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void typedTimesAreSavedOnTabChangeRefusedWarnedThenAccepted() throws Exception {
        // An arrival at 09:00 and a departure at 23:00, with the clock near 10:02, puts the
        // departure in the future.
        InterventionScreen s = InterventionScreen.open(410004);
        s.tab(1);
        pickTime(s, "Heure d'arrivee", 9, 0);
        pickTime(s, "Heure de depart", 23, 0);

        // leaving the tab saves what was typed, the tab is marked as to send
        s.tab(2);
        // Times are stored as HH:mm:ss, and synchro 1 marks form index 1 as waiting to be sent.
        assertEquals("23:00:00", s.queryHelper.getFieldValues(s.intervention(410004), 1).get("TC_DEPART"));
        assertEquals(1, s.queryHelper.getSynchro(s.intervention(410004), 1));
        s.tab(1);

        // a departure still to come: refused, nothing kept
        s.menu(R.id.envoyer);
        // This refusal comes from the app, so the server receives nothing, as checked next.
        s.until(() -> s.text("Heure de départ à venir : 23:00:00") != null);
        assertTrue(tc().isMissingNode());

        // a departure before the arrival, once the send item is back (2 s): the server's
        // warning, confirmed, sends again
        pickTime(s, "Heure de depart", 8, 30);
        // idleFor moves the main looper's clock forward by two seconds instead of sleeping in real
        // time.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        s.menu(R.id.envoyer);
        // The warning only appears after the server answers, so the test polls until the
        // AlertDialog is showing.
        s.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(Screen_text(warning, "Départ (08:30:00) avant l'arrivée (09:00:00)"));
        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.until(() -> !tc().isMissingNode());
        // The accepted form holds the corrected departure together with the earlier arrival.
        assertEquals("08:30:00", tc().path("values").path("TC_DEPART").asText());
        assertEquals("09:00:00", tc().path("values").path("TC_ARRIVEE").asText());
        // The synchro value changes to 2 only after the app's task completes, which is after the
        // server already has the form.
        s.until(() -> s.queryHelper.getSynchro(s.intervention(410004), 1) == 2);
    }

    @Test
    public void affinageSentWithItsSlotThenHeldBackForTwoMinutes() throws Exception {
        InterventionScreen s = InterventionScreen.open(410004);
        s.tab(1);
        // the default arrival: the next quarter hour, plus a quarter
        ((View) s.text("Envoi").getParent()).findViewById(R.id.radio2).performClick();
        s.idle();
        // Worked example: at 10:02 the next quarter hour is 10:15, a further quarter gives 10:30,
        // and the slot ends at 10:45.
        s.until(() -> s.text("10:30    /   10:45") != null);

        s.menu(R.id.envoyer);
        s.until(() -> s.text(s.activity.getString(R.string.affinage_sent)) != null);
        JsonNode sent = affinages(410004);
        assertEquals(1, sent.size());
        // LocalDate.now uses the default zone set in @Before, so it gives the device's date.
        String day = LocalDate.now().toString();
        assertEquals(day + "T10:30:00.000", sent.get(0).path("arrivalTime").path("arrivalBegin").asText());
        assertEquals(day + "T10:45:00.000", sent.get(0).path("arrivalTime").path("arrivalEnd").asText());
        assertEquals("ONTIME", sent.get(0).path("arrivalTime").path("type").asText()); // the OT's hour is 10:30

        s.menu(R.id.envoyer);
        // The second send within two minutes is refused in the app, and the server's count stays
        // at 1.
        s.until(() -> s.text("Vous ne pourrez renvoyer un affinage qu'à partir de ") != null);
        assertEquals(1, affinages(410004).size());
    }

    /**
     * Opens the row's time picker, sets the time and confirms it, idling after each step so the
     * dialog and the stored value are up to date.
     */
    private static void pickTime(InterventionScreen s, String label, int hour, int minute) {
        s.row(label).findViewById(R.id.time_btn).performClick();
        s.idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        s.idle();
    }

    private static TextView Screen_text(Dialog d, String text) {
        return com.ixvono.gesicamobile.ui.Screen.text(d.getWindow().getDecorView(), text);
    }

    private static JsonNode tc() {
        return InterventionScreen.sent(410004, "TC");
    }

    /**
     * Gathers into a new array the server's affinages whose idOt is otId; the array is empty if
     * there are none.
     */
    private static JsonNode affinages(int otId) {
        com.fasterxml.jackson.databind.node.ArrayNode out = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.arrayNode();
        for (JsonNode a : InterventionScreen.serverState().path("affinages")) if (a.path("idOt").asInt() == otId) out.add(a);
        return out;
    }
}
