/*
 * Drives BottomChatDrawer from the synced MainActivity. Pushes go through FirebaseService, then
 * the test clicks the drawer's views and reads their rows, the QueryHelper rows and the messages
 * the back end recorded. The first test opens the drawer, reads a conversation and sends a
 * message. The second opens the info-alert list and checks what it shows and drops.
 */
package com.ixvono.gesicamobile.ui.chat;

import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.OriginAlert;
import com.ixvono.gesicamobile.data.service.fcm.FirebaseService;
import com.ixvono.gesicamobile.ui.MainActivity;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The chat drawer at the bottom of the planning, after a configured start (T101: 410002 and 410003 are today's TCD interventions). */
@RunWith(RobolectricTestRunner.class)
public class BottomChatDrawerTest {

    MainActivity activity;
    QueryHelper queryHelper;
    BottomChatDrawer drawer;
    FirebaseService push;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.startSynced();
        queryHelper = App.get(activity).component.provideQueryHelper();
        // The drawer belongs to the activity, so it shows what the synced database holds.
        drawer = activity.getChatDrawer();
        push = Robolectric.buildService(FirebaseService.class).create().get();
        // Android creates the image loader's provider at start (Picasso.get() needs it).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ixvono.gesicamobile.com.squareup.picasso");
    }

    @Test
    public void todaysConversationsUnreadMarkAndSendingAMessage() throws Exception {
        push("itcdEvent", "{\"idOt\":410002,\"messageContent\":\"Le client est absent\",\"timestamp\":1797400900000}");
        TextView title = drawer.findViewById(R.id.chat_title);
        // The pushed itcd message makes one unread conversation, which the title counts.
        assertEquals("Messages (1 non lus)", title.getText().toString());

        // Opening the header gives state 3 and shows the content; closing it later gives state 4
        // and hides it.
        drawer.findViewById(R.id.chat_header).performClick();
        assertEquals(3, drawer.getState());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.chat_content).getVisibility());

        ListView menu = drawer.findViewById(R.id.message_list_view);
        // One row per intervention of the day, two here.
        assertEquals(2, menu.getAdapter().getCount());
        View row = menu.getAdapter().getView(0, null, menu);
        assertTrue(((TextView) row.findViewById(R.id.ot_infos)).getText().toString().contains("0320000002"));
        assertEquals("Le client est absent", ((TextView) row.findViewById(R.id.last_message_preview)).getText().toString());
        // Only the conversation with the pushed message shows the unread icon; the other keeps it
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_icon).getVisibility());
        View other = menu.getAdapter().getView(1, null, menu);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.unread_icon).getVisibility());

        // Opening the conversation reads it.
        menu.performItemClick(row, 0, menu.getAdapter().getItemId(0));
        // Runs the opening posted on the main looper before the drawer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(410002, drawer.getIntervention().getOtId());
        assertFalse(queryHelper.getIntervention(410002).isItcdUnreadMessage());
        assertEquals("Messages - 0320000002", title.getText().toString());
        // The same list view now shows the messages of the opened conversation.
        ListView conversation = drawer.findViewById(R.id.message_list_view);
        int shown = conversation.getAdapter().getCount();
        assertEquals(queryHelper.getMessages(410002).size(), shown);

        ((EditText) drawer.findViewById(R.id.message_edit_text)).setText("J'arrive dans 10 minutes");
        drawer.findViewById(R.id.message_send_button).performClick();
        // Sending is asynchronous, so until waits for the new row.
        assertTrue(until(() -> conversation.getAdapter().getCount() == shown + 1));
        assertEquals("J'arrive dans 10 minutes", queryHelper.getIntervention(410002).getLastMessageContent());
        boolean sent = false;
        // The back end's state snapshot lists the messages it received; the loop looks for the
        // sent text under idOt 410002.
        for (JsonNode m : StandInBackEnd.start().state().snapshot().path("messages")) {
            sent |= "J'arrive dans 10 minutes".equals(m.path("message").asText()) && m.path("idOt").asInt() == 410002;
        }
        assertTrue(sent);

        // Going back clears the open intervention before the drawer is collapsed.
        drawer.findViewById(R.id.chat_back).performClick();
        assertNull(drawer.getIntervention());
        drawer.findViewById(R.id.chat_header).performClick();
        assertEquals(4, drawer.getState());
        assertEquals(View.GONE, drawer.findViewById(R.id.chat_content).getVisibility());
    }

    @Test
    public void infoAlertsListShowsLinksAndImagesAndDropsOldOnes() {
        // An alert six days old, written straight through the DAO.
        InfoAlert old = new InfoAlert();
        old.setIdOt(410003);
        old.setOriginAlert(OriginAlert.CRC);
        old.setInformation("Ancienne alerte");
        old.setTimeStamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));
        queryHelper.infoAlertDao.create(old);

        Map<String, String> data = new HashMap<>();
        data.put("idOt", "410003");
        data.put("alertInformation", "{\"message\":\"Travaux rue Nationale\",\"url\":\"http://127.0.0.1/travaux\",\"from\":\"CRC\"}");
        // One push carries an alert and a failed checkpoint, each stored as an info alert, so
        // there are three in all.
        data.put("pointControlesEvent", "{\"codePointControle\":\"PC_X\",\"status\":\"failed\",\"url\":\"http://127.0.0.1/p.png\",\"label\":\"Boitier\"}");
        push.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        assertTrue(until(() -> queryHelper.infoAlertDao.countOf() == 3));

        // Opening the list drops the old alert, from both the list and the table.
        drawer.findViewById(R.id.chat_info_alerts).performClick();
        assertFalse(drawer.findViewById(R.id.chat_info_alerts).isSelected());
        ListView list = drawer.findViewById(R.id.infoalert_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, queryHelper.infoAlertDao.countOf());

        // Row 0, the pushed alert, shows its text and link and no image.
        View crc = list.getAdapter().getView(0, null, list);
        assertEquals("Travaux rue Nationale", ((TextView) crc.findViewById(R.id.content)).getText().toString());
        assertEquals("CRC - 0320000003", ((TextView) crc.findViewById(R.id.from_label)).getText().toString());
        assertEquals("http://127.0.0.1/travaux", ((TextView) crc.findViewById(R.id.url_view)).getText().toString());
        assertEquals(View.VISIBLE, crc.findViewById(R.id.url_view).getVisibility());
        assertEquals(View.GONE, crc.findViewById(R.id.image_view).getVisibility());
        // Row 1, from the checkpoint, shows the photo and no link.
        View synaps = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, synaps.findViewById(R.id.url_view).getVisibility());
        assertEquals(View.VISIBLE, synaps.findViewById(R.id.image_view).getVisibility());
    }

    /**
     * Unlike the service test's helper, this one idles the main looper, so the drawer has updated
     * when the call returns.
     */
    private void push(String key, String json) {
        Map<String, String> data = new HashMap<>();
        data.put(key, json);
        push.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
