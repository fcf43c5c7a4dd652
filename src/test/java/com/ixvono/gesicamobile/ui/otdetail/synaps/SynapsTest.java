/*
 * Opens intervention 410002 on its Synaps tab after a sync and drives its checkpoints list. It
 * runs three steps: a camera photo that is cropped, geotagged and sent, a verdict overridden from
 * the photo dialog, and a pushed analysis that updates a row. Each step is checked against the
 * server's checkpoints for the intervention, the local database and the row's status icon. open()
 * sets main and server, and every later helper relies on them.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps;

import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.service.fcm.FirebaseService;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The Synaps checkpoints tab of an intervention synced from the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SynapsTest {

    /**
     * The intervention whose checkpoints are listed and looked up on the server.
     */
    static final int OT = 410002;

    /**
     * Both fields are set by open() and read by the helpers, so open() must run first.
     */
    MainActivity main;
    server.StandInServer server;

    @Test
    public void checkpointsByZonePhotoAnalysedOverriddenAndPushed() throws Exception {
        SynapsView view = open();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Forces a layout pass so that the item views exist as children; row() and Screen.text
        // only search children that have been laid out.
        layout(list);
        // one group per zone, each with its checkpoint
        assertNotNull(Screen.text(list, "Logement"));
        assertNotNull(Screen.text(list, "Palier"));
        // Two zone headers plus one checkpoint each gives 4 items.
        assertEquals(4, list.getAdapter().getItemCount());

        // the PTO has no photo yet: the camera, the crop, then the photo is sent with the fix and time
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        row(list, "PTO :").findViewById(R.id.item_checkpoint_picture).performClick();
        // A one-element array lets the lambda store the match, and the loop drains started
        // activities until it finds the image capture one.
        IntentForResult[] camera = {null};
        until(() -> {
            for (IntentForResult r; camera[0] == null && (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) camera[0] = r;
            }
            return camera[0] != null;
        });
        assertNotNull(camera[0]);
        // The app records the file path for the camera in the pendingFile preference, and the test
        // writes a real 200x150 JPEG there as the captured photo.
        File photo = new File(main.getSharedPreferences(com.ixvono.gesicamobile.Constants.PREFS, 0).getString("pendingFile", null));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera[0].intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // Builds the crop activity from the app's Intent and passes its result back to main, as if
        // the user had confirmed the crop.
        com.yalantis.ucrop.UCropActivity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).create().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        LocationManager lm = main.getSystemService(LocationManager.class);
        // The fix is only simulated after the app has registered a listener; before that it would
        // reach no one.
        until(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.6366);
        fix.setLongitude(3.0635);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The server must show pending with a send time, and the photo it stores must carry the
        // fix in its EXIF data.
        assertTrue(until(() -> "pending".equals(checkpoint("PC_PTO").path("statut").asText())));
        assertTrue(checkpoint("PC_PTO").path("sendAt").asText().length() > 0);
        // Downloads the photo from the URL the server gives and reads its GPS tags, accepting a
        // difference of up to 1e-4 degrees.
        ExifInterface exif = new ExifInterface(new java.net.URL(checkpoint("PC_PTO").path("urlPhoto").asText()).openStream());
        double[] latLong = exif.getLatLong();
        assertEquals(50.6366, latLong[0], 1e-4);
        assertEquals(3.0635, latLong[1], 1e-4);
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        QueryHelper queryHelper = App.get(main).component.provideQueryHelper();
        // The local checkpoint must reach pending too, and the row then shows the hourglass icon.
        assertTrue(until(() -> queryHelper.getCheckpoint(OT, "PC_PTO").getStatut() == Checkpoint.STATUT.pending));
        assertEquals(R.drawable.ic_baseline_hourglass_empty_24, status(list, "PTO :"));

        // its photo shown again: the technician overrides the verdict
        row(list, "PTO :").findViewById(R.id.item_checkpoint_picture).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(until(() -> "overridden".equals(checkpoint("PC_PTO").path("statut").asText())));

        // the analysis of the PBO pushed: its row follows
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        // Delivers a data message straight to the service, as a push would. The JSON holds the
        // checkpoint code, a status of success and the label.
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(Map.of("idOt", String.valueOf(OT),
                "pointControlesEvent", "{\"codePointControle\":\"PC_PBO\",\"status\":\"success\",\"url\":\"http://127.0.0.1/p.jpg\",\"reasons\":[],\"label\":\"PBO\"}")).build());
        // Lays the list out again on each poll so the rebound row is found with the new icon.
        assertTrue(until(() -> { layout(list); return status(list, "PBO :") == R.drawable.ic_baseline_check_24; }));
    }

    /** From the start: configured app, synced, the intervention opened on its Synaps tab. */
    SynapsView open() throws Exception {
        main = AppStart.startSynced();
        server = StandInBackEnd.start();
        main.getContainer().setIntervention(App.get(main).component.provideQueryHelper().getIntervention(OT));
        main.getContainer().show(2);
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        SynapsView view = null;
        for (int i = 0; view == null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            view = Screen.find(pager, SynapsView.class);
        }
        return view;
    }

    /**
     * Searches the server's checkpoints for OT by codePointControle and fails with the code if
     * none matches.
     */
    JsonNode checkpoint(String code) {
        for (JsonNode cp : server.state().snapshot().path("checkpoints").path(String.valueOf(OT))) {
            if (code.equals(cp.path("codePointControle").asText())) return cp;
        }
        throw new AssertionError(code);
    }

    /**
     * Only the RecyclerView's current children are searched, so layout() has to run first.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.text(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    static int status(RecyclerView list, String name) {
        ImageView icon = row(list, name).findViewById(R.id.item_checkpoint_icon_status);
        // Compares icons by the resource ID the drawable was created from, through its Robolectric
        // shadow.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static void idle() {
        // Runs every task posted to the main looper so views and callbacks are up to date.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
