/*
 * Drives FirebaseService.onMessageReceived with data maps wrapped in RemoteMessage, after
 * AppStart.startSynced. It then checks what lands in QueryHelper, the notification manager and the
 * server started by StandInBackEnd. Most pushes go through push, which sends one key whose JSON
 * carries idOt, while alert and checkpoint pushes add idOt as a key of its own. Some effects are
 * read right after the call; others only through until, which idles the main looper until the rows
 * appear.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import static com.ixvono.gesicamobile.ui.Screen.until;
import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.OriginAlert;
import com.ixvono.gesicamobile.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Push messages as the push host hands them to FirebaseService, after a configured start (technician T101). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseServiceTest {

    /**
     * The intervention every push targets; the synced start is expected to have stored it.
     */
    static final int OT = 410002;

    MainActivity activity;
    QueryHelper queryHelper;
    FirebaseService service;

    @Before
    public void setUp() throws Exception {
        // Starts configured and synced, so the intervention and the user exist before each test.
        activity = AppStart.startSynced();
        queryHelper = App.get(activity).component.provideQueryHelper();
        // Built through Robolectric so the service's create step runs before any message is handed
        // to it.
        service = Robolectric.buildService(FirebaseService.class).create().get();
    }

    @Test
    public void itcdMessageInBackgroundMarksTheInterventionStoresTheMessageAndNotifies() {
        // The app in the background: its process no longer in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The shadow ActivityManager's process list becomes this one cached entry named after the
        // package, which puts the app in the background for this test; a notification is then
        // expected.
        process.processName = "com.ixvono.gesicamobile";
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // Messages may already exist from the sync, so the check counts one more, not an absolute
        // number.
        int before = queryHelper.getMessages(OT).size();

        push("itcdEvent", "{\"idOt\":" + OT + ",\"messageContent\":\"Passez par le portail\",\"timestamp\":1797400900000}");

        Intervention i = queryHelper.getIntervention(OT);
        assertTrue(i.isItcdUnreadMessage());
        assertEquals("Passez par le portail", i.getLastMessageContent());
        // The message row appears later than the intervention flags, so until polls for it.
        assertTrue(until(() -> queryHelper.getMessages(OT).size() == before + 1));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void cimAndDadEventsReachTheFormAndTheIntervention() {
        // The codes land as form values read with 3: codeReleve in U, codeCause in Y, true majFO
        // as "Oui", numPB as is, and CRI_CIMV set to "Oui" with no key for it in the JSON.
        push("cimEvent", "{\"idOt\":" + OT + ",\"codeReleve\":\"R12\",\"codeCause\":\"C3\",\"criFtth\":{\"majFO\":true,\"numPB\":\"PB-7\"}}");
        assertEquals("R12", queryHelper.getFieldValue(OT, 3, "U"));
        assertEquals("C3", queryHelper.getFieldValue(OT, 3, "Y"));
        assertEquals("Oui", queryHelper.getFieldValue(OT, 3, "FTTH_UP_AFFR"));
        assertEquals("PB-7", queryHelper.getFieldValue(OT, 3, "FTTH_UP_AFNP"));
        assertEquals("Oui", queryHelper.getFieldValue(OT, 3, "CRI_CIMV"));
        // a blank service date leaves that field out, not the other codes
        push("cimEvent", "{\"idOt\":" + OT + ",\"codeReleve\":\"R13\",\"criFtth\":{\"dateMiseEnService\":\"\"}}");
        assertEquals("R13", queryHelper.getFieldValue(OT, 3, "U"));

        push("dadEvent", "{\"idOt\":" + OT + ",\"arrivalDateTime\":\"2026-12-17T09:05:00+01:00\"}");
        assertEquals("2026-12-17T09:05:00+01:00", queryHelper.getIntervention(OT).getDadArrivalDateTime());
    }

    @Test
    public void infoAlertAndFailedCheckpointAreStored() {
        // One map holds idOt next to the alert JSON, which push cannot build.
        Map<String, String> data = new HashMap<>();
        data.put("idOt", String.valueOf(OT));
        data.put("alertInformation", "{\"message\":\"Coupure secteur\",\"url\":\"http://127.0.0.1/a\",\"from\":\"CRC Nord\"}");
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        assertTrue(until(() -> queryHelper.getInfoAlerts().size() == 1));
        InfoAlert crc = queryHelper.getInfoAlerts().get(0);
        // A from of "CRC Nord" is stored as OriginAlert.CRC; message becomes the information text.
        assertEquals(OriginAlert.CRC, crc.getOriginAlert());
        assertEquals("Coupure secteur", crc.getInformation());

        // Cleared so the alert key is not sent again with the checkpoint.
        data.clear();
        data.put("idOt", String.valueOf(OT));
        data.put("pointControlesEvent", "{\"codePointControle\":\"PC_PTO\",\"status\":\"failed\",\"url\":\"http://127.0.0.1/p.jpg\",\"reasons\":[\"Photo floue\"],\"label\":\"PTO\"}");
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        Checkpoint cp = queryHelper.getCheckpoint(OT, "PC_PTO");
        assertEquals(Checkpoint.STATUT.failed, cp.getStatut());
        assertEquals("http://127.0.0.1/p.jpg", cp.getUrlPhoto());
        // A failed checkpoint also adds a second info alert, whose text starts with the label,
        // "Résultat: NOK", a blank line and the reasons.
        assertTrue(until(() -> queryHelper.getInfoAlerts().size() == 2));
        assertTrue(queryHelper.getInfoAlerts().get(1).getInformation().startsWith("PTO\nRésultat: NOK\n\nPhoto floue"));
    }

    @Test
    public void newTokenIsSavedAndRegisteredAtTheNextSync() throws Exception {
        service.onNewToken("token-2");
        // The token is saved only once the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-2", queryHelper.getUser().getFcmToken());

        StandInServer server = StandInBackEnd.start();
        // Waits for the sync; only the server's recorded state is checked afterwards.
        await(App.get(activity).component.provideJobs().getSyncInfo(activity));
        assertTrue(until(() -> server.state().snapshot().path("subscriptions").has("token-2")));
    }

    /**
     * Sends one key with its JSON and returns without idling the main looper.
     */
    private void push(String key, String json) {
        Map<String, String> data = new HashMap<>();
        data.put(key, json);
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
    }
}
