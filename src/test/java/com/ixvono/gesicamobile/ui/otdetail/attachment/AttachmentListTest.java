package com.ixvono.gesicamobile.ui.otdetail.attachment;

import static com.ixvono.gesicamobile.ui.Screen.find;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The attachments tab of an intervention synced from the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentListTest {

    MainActivity main;
    QueryHelper queryHelper;
    Intervention intervention;
    server.StandInServer server;

    /** From the start: configured app, synced, the intervention opened on its attachments tab. */
    AttachmentListView open(int otId) throws Exception {
        // Android creates the manifest's providers at start; Robolectric creates this one on request.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        main = AppStart.startConfigured();
        server = com.ixvono.gesicamobile.StandInBackEnd.start();
        App.AppComponent c = App.get(main).component;
        queryHelper = c.provideQueryHelper();
        com.ixvono.gesicamobile.data.jobs.Jobs jobs = c.provideJobs();
        // as the planning does with an empty database: the server may remember an earlier test's sync
        com.ixvono.gesicamobile.data.remote.response.SyncInfo info = await(jobs.getSyncInfo(main)).get(0);
        info.updateInterventions = true;
        await(jobs.sync(main, info));
        intervention = queryHelper.getIntervention(otId);
        main.getContainer().setIntervention(intervention);
        main.getContainer().show(2);
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        return find(main.getWindow().getDecorView(), AttachmentListView.class);
    }

    @Test
    public void galleryThenAPhotoCroppedResizedPendingThenUploaded() throws Exception {
        AttachmentListView view = open(410002);
        int sent = server.state().snapshot().path("attachments").size();
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.list);
        assertEquals(1, view.attachments.size());

        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);

        // photo: the camera writes the pending file, the crop screen answers, then the resize
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        fab(view, R.id.shoot);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = next(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(main.getSharedPreferences(com.ixvono.gesicamobile.Constants.PREFS, 0).getString("pendingFile", null));
        writeJpeg(photo, 2000, 1500);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = next(null).intent;
        com.yalantis.ucrop.UCropActivity cropper = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).create().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        for (int k = 0; k < 100 && view.attachments.size() < 2; k++) { Thread.sleep(50); idle(); }
        assertEquals(2, view.attachments.size());
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photo.getPath(), o);
        assertTrue(o.outWidth + "x" + o.outHeight, Math.max(o.outWidth, o.outHeight) <= 1024);

        assertEquals(1, intervention(view).getSyncStates().get(8));

        // upload: both reach the server, and the database
        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.synchronise));
        for (int k = 0; k < 200 && intervention(view).getSyncStates().get(8) != 2; k++) { Thread.sleep(50); idle(); }
        assertEquals(2, intervention(view).getSyncStates().get(8));
        assertEquals(sent + 1, server.state().snapshot().path("attachments").size());
        assertEquals(2, queryHelper.getAttachments(intervention).size());
    }

    /** A file picked from another app, opened, deleted; an OT document downloaded, edited outside, kept as a copy. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a PDF is no picture
    public void aPickedFileIsPendingThenDeletedAndAnEditedDocumentIsCloned() throws Exception {
        AttachmentListView view = open(410002);
        int before = view.attachments.size();

        // the picker hands back a content URI the app reads through the content resolver
        fab(view, R.id.attach);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = next(Intent.ACTION_GET_CONTENT);
        File picked = new File(main.getCacheDir(), "picked/notes.txt");
        picked.getParentFile().mkdirs();
        java.nio.file.Files.write(picked.toPath(), "compte rendu".getBytes());
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(main, "com.ixvono.gesicamobile.files.release", picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idle();
        assertEquals(before + 1, view.attachments.size());
        File copy = new File(App.get(main).component.provideAttachmentHelper().getTempInterventionPath(intervention), "notes.txt");
        assertEquals("compte rendu", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
        assertEquals(1, intervention(view).getSyncStates().get(8));

        // the OT's plan is not on the device: downloaded, then handed to a viewer
        tap(view, "plan.pdf");
        button(android.content.DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.IntentForResult viewer = null;
        for (int k = 0; k < 200 && viewer == null; k++) { Thread.sleep(20); idle(); viewer = shadowOf(main).getNextStartedActivityForResult(); }
        assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
        assertEquals(109, viewer.requestCode);
        File plan = App.get(main).component.provideAttachmentHelper().getLocalFile(intervention, "plan.pdf");
        assertEquals(plan.length(), main.getContentResolver().openFileDescriptor(viewer.intent.getData(), "r").getStatSize());

        // the viewer edited it: an OT document is kept and a copy goes to the pending ones
        java.nio.file.Files.write(plan.toPath(), "annotated".getBytes());
        plan.setLastModified(System.currentTimeMillis() + 5000);
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 2, view.attachments.size());

        // the picked file deleted from its open/delete dialog
        tap(view, "notes.txt");
        button(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!copy.exists());
        assertEquals(before + 1, view.attachments.size());
    }

    /** Taps the row showing this name. */
    static void tap(AttachmentListView view, String name) {
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (com.ixvono.gesicamobile.ui.Screen.text(list.getChildAt(i), name) != null) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void button(int which) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The next activity started for a result with this action (any when null), the others passed. */
    org.robolectric.shadows.ShadowActivity.IntentForResult next(String action) {
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (action == null || action.equals(r.intent.getAction())) return r;
        }
        throw new AssertionError("not started: " + action);
    }

    /** A refused upload must not show the attachments as sent (the tab stays to be synced). */
    @Test
    public void aRefusedUploadLeavesTheTabToSync() throws Exception {
        AttachmentListView view = open(410002);
        int sent = server.state().snapshot().path("attachments").size();
        writeJpeg(new File(App.get(main).component.provideAttachmentHelper().getTempInterventionPath(intervention), "photo.jpg"), 10, 10);
        // the OT withdrawn from the technician on the server: it answers ERROR "OT inconnu"
        java.lang.reflect.Field data = server.StandInServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object d = data.get(server);
        java.lang.reflect.Field list = d.getClass().getDeclaredField("interventions");
        list.setAccessible(true);
        java.util.List<com.fasterxml.jackson.databind.node.ObjectNode> ots = (java.util.List) list.get(d);
        java.util.List<com.fasterxml.jackson.databind.node.ObjectNode> kept = new java.util.ArrayList<>(ots);
        ots.removeIf(i -> i.path("ID").asInt() == 410002);
        try {
            view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode)); // reloads the list
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            intervention(view).getSyncStates().set(8, 1); // as a new photo leaves it
            view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.synchronise));
            for (int k = 0; k < 100; k++) { Thread.sleep(30); idle(); }
        } finally {
            ots.clear();
            ots.addAll(kept);
        }

        assertEquals(sent, server.state().snapshot().path("attachments").size());
        assertEquals(1, intervention(view).getSyncStates().get(8));
    }

    /** Opens the floating menu and taps one of its buttons (they answer touches, not clicks). */
    static void fab(AttachmentListView view, int id) {
        view.floatingMenu.getChildAt(view.floatingMenu.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View b = view.floatingMenu.findViewById(id);
        b.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        b.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static Intervention intervention(AttachmentListView v) { return v.intervention; }

    static void writeJpeg(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
