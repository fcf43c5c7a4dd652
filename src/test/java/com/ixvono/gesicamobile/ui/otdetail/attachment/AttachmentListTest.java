/*
 * Opens intervention 410002 on its attachments tab after a synced start, and drives that tab with
 * taps, fake started-activity results and Robolectric shadows. It checks the results on the server
 * snapshot, in the database, on files and on bitmap pixels. open() must run first: it sets main,
 * server, queryHelper and intervention, which every later helper and assertion uses. Most work is
 * queued on the main looper, which Robolectric runs only when told, so steps end with idle() or
 * idleFor(). Some work finishes later still, so the tests poll by sleeping and idling in a loop.
 * Sync state index 8 reads 1 after a new local attachment and 2 after a successful upload, as the
 * asserts show.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import static com.ixvono.gesicamobile.ui.Screen.find;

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

    /**
     * Set by open() and read by every helper that looks at started activities or resources.
     */
    MainActivity main;
    /**
     * Taken from the app's component, so it reads the same database the screen writes.
     */
    QueryHelper queryHelper;
    /**
     * The row loaded by open(); the view keeps its own reference, read through intervention(view).
     */
    Intervention intervention;
    /**
     * Started in open() after the synced start; tests read its state snapshot and its data field.
     */
    server.StandInServer server;

    /** From the start: configured app, synced, the intervention opened on its attachments tab. */
    AttachmentListView open(int otId) throws Exception {
        main = AppStart.startSynced();
        // A fresh server per open() call, so counts taken from its snapshot start from its own
        // data.
        server = com.ixvono.gesicamobile.StandInBackEnd.start();
        App.AppComponent c = App.get(main).component;
        queryHelper = c.provideQueryHelper();
        intervention = queryHelper.getIntervention(otId);
        main.getContainer().setIntervention(intervention);
        // Shows the intervention screen before its pager is looked up.
        main.getContainer().show(2);
        idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The attachments tab is the pager's last page; no smooth scroll, so there is no animation
        // to wait for.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        return find(main.getWindow().getDecorView(), AttachmentListView.class);
    }

    @Test
    public void galleryThenAPhotoCroppedResizedPendingThenUploaded() throws Exception {
        AttachmentListView view = open(410002);
        // Server-side attachment count before anything is sent, the base for the check after the
        // upload.
        int sent = server.state().snapshot().path("attachments").size();
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.list);
        // The intervention starts with one attachment.
        assertEquals(1, view.attachments.size());

        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode));
        // idleFor moves the looper clock one second ahead, so delayed tasks such as animations
        // also run, which idle() alone would not.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);

        // photo: the camera writes the pending file, the crop screen answers, then the resize
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        fab(view, R.id.shoot);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = next(MediaStore.ACTION_IMAGE_CAPTURE);
        // The pending file's path is taken from the PREFS key pendingFile, and the test writes a
        // 2000×1500 JPEG there in place of the camera.
        File photo = new File(main.getSharedPreferences(com.ixvono.gesicamobile.Constants.PREFS, 0).getString("pendingFile", null));
        writeJpeg(photo, 2000, 1500);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The next activity started for a result, whatever its action, is the crop screen.
        Intent crop = next(null).intent;
        // UCropActivity is created from that intent, and its result code and data are fed back to
        // main as if it had finished.
        com.yalantis.ucrop.UCropActivity cropper = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).create().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Polls up to 100 times, 50 ms apart (about 5 s), idling each time, until the cropped
        // photo joins the list.
        for (int k = 0; k < 100 && view.attachments.size() < 2; k++) { Thread.sleep(50); idle(); }
        assertEquals(2, view.attachments.size());
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photo.getPath(), o);
        // Only the bounds are decoded; the 2000×1500 input must come back with its longer side at
        // most 1024.
        assertTrue(o.outWidth + "x" + o.outHeight, Math.max(o.outWidth, o.outHeight) <= 1024);

        assertEquals(1, intervention(view).getSyncStates().get(8));

        // upload: both reach the server, and the database
        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.synchronise));
        // Waits up to 200 × 50 ms (10 s) for the state to reach 2.
        for (int k = 0; k < 200 && intervention(view).getSyncStates().get(8) != 2; k++) { Thread.sleep(50); idle(); }
        assertEquals(2, intervention(view).getSyncStates().get(8));
        // One more attachment on the server than before, and two in the database.
        assertEquals(sent + 1, server.state().snapshot().path("attachments").size());
        assertEquals(2, queryHelper.getAttachments(intervention).size());
    }

    /** A file picked from another app, opened, deleted; an OT document downloaded, edited outside, kept as a copy. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a PDF is no picture
    public void aPickedFileIsPendingThenDeletedAndAnEditedDocumentIsCloned() throws Exception {
        AttachmentListView view = open(410002);
        // Base count; the picked file and the edited copy each add one.
        int before = view.attachments.size();

        // the picker hands back a content URI the app reads through the content resolver
        fab(view, R.id.attach);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = next(Intent.ACTION_GET_CONTENT);
        // The picked file lies in the cache dir, and a FileProvider URI for it stands for what a
        // picker would return.
        File picked = new File(main.getCacheDir(), "picked/notes.txt");
        picked.getParentFile().mkdirs();
        java.nio.file.Files.write(picked.toPath(), "compte rendu".getBytes());
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(main, "com.ixvono.gesicamobile.files.release", picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idle();
        assertEquals(before + 1, view.attachments.size());
        // The tab copies the picked content into the intervention's temp folder under the same
        // name.
        File copy = new File(App.get(main).component.provideAttachmentHelper().getTempInterventionPath(intervention), "notes.txt");
        assertEquals("compte rendu", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
        assertEquals(1, intervention(view).getSyncStates().get(8));

        // the OT's plan is not on the device: downloaded, then handed to a viewer
        tap(view, "plan.pdf");
        // The positive button of the tapped row's dialog starts the download and then the viewer.
        button(android.content.DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.IntentForResult viewer = null;
        // Polls up to 200 times, 20 ms apart, for the viewer started for a result.
        for (int k = 0; k < 200 && viewer == null; k++) { Thread.sleep(20); idle(); viewer = shadowOf(main).getNextStartedActivityForResult(); }
        assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
        assertEquals(109, viewer.requestCode);
        File plan = App.get(main).component.provideAttachmentHelper().getLocalFile(intervention, "plan.pdf");
        // The viewer's URI opens a file of exactly the downloaded size, so it points to the local
        // plan.
        assertEquals(plan.length(), main.getContentResolver().openFileDescriptor(viewer.intent.getData(), "r").getStatSize());

        // the viewer edited it: an OT document is kept and a copy goes to the pending ones
        java.nio.file.Files.write(plan.toPath(), "annotated".getBytes());
        // The modification time is pushed 5 s ahead so the file is clearly newer than when the
        // viewer was started.
        plan.setLastModified(System.currentTimeMillis() + 5000);
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        idle();
        // The returned edit adds one pending copy and keeps the plan itself.
        assertEquals(before + 2, view.attachments.size());

        // the picked file deleted from its open/delete dialog
        tap(view, "notes.txt");
        button(android.content.DialogInterface.BUTTON_NEGATIVE);
        // Deleting from the dialog removes the temp copy and its row.
        assertTrue(!copy.exists());
        assertEquals(before + 1, view.attachments.size());
    }

    /** A photo annotated with each tool, undone, cleared, shared to the image host and chat room, saved over the file. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPhotoAnnotatedSharedAndSavedOverItsFile() throws Exception {
        AttachmentListView view = open(410002);
        File photo = new File(App.get(main).component.provideAttachmentHelper().getTempInterventionPath(intervention), "photo.jpg");
        // A white 400×300 JPEG whose pixels the saved result is compared with at the end.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap white = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            white.eraseColor(android.graphics.Color.WHITE);
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode));
        // Each layout_mode press reloads the list, as the refused-upload test relies on, so the
        // photo written above shows up as a row.
        view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(view, "photo.jpg");
        button(android.content.DialogInterface.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = next(null);
        // The assertion message prints the intent so a wrong start is visible.
        assertEquals(edit.intent.toString(), 111, edit.requestCode);
        com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity draw = org.robolectric.Robolectric
                .buildActivity(com.ixvono.gesicamobile.ui.otdetail.draw.DrawActivity.class, edit.intent).setup().get();
        idle();
        button(android.content.DialogInterface.BUTTON_POSITIVE); // the first-use warning
        androidx.appcompat.widget.Toolbar toolbar = draw.findViewById(R.id.toolbar);
        android.widget.ImageView img = draw.findViewById(R.id.img);
        // The bitmap the drawing is painted on; the assertions below read its pixels directly.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) img.getDrawable()).getBitmap();

        // red, stroke 10, then pen, arrow and line strokes and a circle
        popup(toolbar, R.id.pick_color).findViewById(R.id.red).performClick();
        android.widget.SeekBar stroke = popup(toolbar, R.id.pick_tool).findViewById(R.id.stroke_width);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to
        // apply width 10.
        stroke.setProgress(10);
        shadowOf(stroke).getOnSeekBarChangeListener().onStopTrackingTouch(stroke);
        // Each stroke runs from x 40 to 160 on its own row, so x 100 is on all three; the circle
        // drag goes from 300,80 to 340,80.
        stroke(img, 40, 40, 160, 40);
        tool(toolbar, R.id.tool_arrow);
        stroke(img, 40, 120, 160, 120);
        tool(toolbar, R.id.tool_line);
        stroke(img, 40, 200, 160, 200);
        tool(toolbar, R.id.tool_circle);
        stroke(img, 300, 80, 340, 80);
        int red = draw.getResources().getColor(R.color.draw_red);
        // Midpoints of the three strokes and the point the circle drag ended on must all be pure
        // red.
        for (int[] p : new int[][] {{100, 40}, {100, 120}, {100, 200}, {340, 80}}) {
            assertEquals(p[0] + "," + p[1], red, shown.getPixel(p[0], p[1]));
        }
        // The 20×20 square around the circle drag's start stays white, so the circle is drawn as
        // an outline.
        assertEquals(0, inked(shown, 290, 70, 310, 90)); // a ring

        // a text typed in, then moved down with the move tool
        tool(toolbar, R.id.tool_text);
        // With the text tool a touch opens a dialog asking for the text.
        touch(img, android.view.MotionEvent.ACTION_DOWN, 300, 220);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ask.findViewById(R.id.text)).setText("OK");
        button(android.content.DialogInterface.BUTTON_POSITIVE);
        // More than 20 non-white pixels in the box around the touch point show the text was drawn.
        assertTrue(inked(shown, 280, 190, 320, 225) > 20);
        tool(toolbar, R.id.tool_move);
        // The drag from y 215 to 280 moves the text 65 px down, so the old box empties and the
        // lower one fills.
        touch(img, android.view.MotionEvent.ACTION_DOWN, 300, 215);
        touch(img, android.view.MotionEvent.ACTION_MOVE, 300, 280);
        touch(img, android.view.MotionEvent.ACTION_UP, 300, 280);
        assertEquals(0, inked(shown, 280, 190, 320, 225));
        assertTrue(inked(shown, 280, 250, 320, 290) > 20);

        // undo takes the text away, clear everything (and greys undo out)
        toolbar.getMenu().performIdentifierAction(R.id.undo, 0);
        assertEquals(0, inked(shown, 280, 250, 320, 290));
        // Undo removed only the last change: the first stroke's midpoint is still red.
        assertEquals(red, shown.getPixel(100, 40));
        toolbar.getMenu().performIdentifierAction(R.id.clear, 0);
        assertEquals(0, inked(shown, 0, 0, 400, 300));
        // After clear the whole 400×300 area is white and undo is disabled.
        assertTrue(!toolbar.getMenu().findItem(R.id.undo).isEnabled());

        // shared: the image host keeps the picture, the chat room its link
        tool(toolbar, R.id.tool_line);
        stroke(img, 20, 150, 380, 150);
        // Image count before sharing; the new image is at this index.
        int images = server.state().snapshot().path("images").size();
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        // Waits until the server holds one more image and the rooms text contains that image's id.
        assertTrue(com.ixvono.gesicamobile.ui.Screen.until(() -> server.state().snapshot().path("images").size() == images + 1
                && server.state().snapshot().path("rooms").toString().contains(server.state().snapshot().path("images").get(images).asText())));
        String id = server.state().snapshot().path("images").get(images).asText();
        // Fetches the uploaded PNG from the server's imgur path and checks the line drawn across y
        // 150.
        Bitmap kept = android.graphics.BitmapFactory.decodeStream(new java.net.URL(server.url() + "/imgur/i/" + id + ".png").openStream());
        assertEquals(red, kept.getPixel(200, 150));

        // done: saved over the file, and the attachments tab takes it as a change
        toolbar.getMenu().performIdentifierAction(R.id.done, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        assertTrue(draw.isFinishing());
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(photo.getPath());
        assertEquals(400, saved.getWidth());
        assertTrue(android.graphics.Color.red(saved.getPixel(200, 150)) > 200 && android.graphics.Color.green(saved.getPixel(200, 150)) < 80);
        // OR with 0x0F0F0F sets the low four bits of each channel, so JPEG noise near white, such
        // as 0xF5 or 0xFA, compares equal to WHITE.
        assertEquals(android.graphics.Color.WHITE, saved.getPixel(200, 40) | 0x0F0F0F);
    }

    /**
     * Opens a toolbar item that shows a popup window and returns that window's content view.
     */
    static View popup(androidx.appcompat.widget.Toolbar toolbar, int item) {
        toolbar.getMenu().performIdentifierAction(item, 0);
        idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void tool(androidx.appcompat.widget.Toolbar toolbar, int tool) {
        popup(toolbar, R.id.pick_tool).findViewById(tool).performClick();
        // Gives the popup's delayed tasks 200 ms of looper time after the tool is picked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** A finger on the image at these picture pixels, through the view's image matrix. */
    static void touch(android.widget.ImageView img, int action, float x, float y) {
        float[] p = {x, y};
        // Turns picture pixels into view coordinates through the image matrix, so points name
        // bitmap pixels whatever the view scale.
        img.getImageMatrix().mapPoints(p);
        img.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
        idle();
    }

    /**
     * One DOWN, then 10 MOVE points at equal steps, then UP; from x 40 to 160 the moves land at
     * 52, 64 and so on up to 160.
     */
    static void stroke(android.widget.ImageView img, float x0, float y0, float x1, float y1) {
        touch(img, android.view.MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) touch(img, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        touch(img, android.view.MotionEvent.ACTION_UP, x1, y1);
    }

    /** Pixels of the area that are not white. */
    static int inked(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        // OR with 0x070707 counts a channel of 0xF8 or more as white; 0xFA passes, while 0xF7
        // counts as ink.
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if ((b.getPixel(x, y) | 0x070707) != 0xFFFFFFFF) n++;
        return n;
    }

    /** Taps the row showing this name. */
    static void tap(AttachmentListView view, String name) {
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.list);
        // Measured and laid out 1080×4000 so the RecyclerView creates child rows to search;
        // unlaid-out, it has none.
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
        // Drains the started-for-result queue, skipping entries with another action, so earlier
        // starts cannot hide the wanted one.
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
        // A small JPEG in the temp folder gives the tab something to upload.
        writeJpeg(new File(App.get(main).component.provideAttachmentHelper().getTempInterventionPath(intervention), "photo.jpg"), 10, 10);
        // the OT withdrawn from the technician on the server: it answers ERROR "OT inconnu"
        java.lang.reflect.Field data = server.StandInServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object d = data.get(server);
        java.lang.reflect.Field list = d.getClass().getDeclaredField("interventions");
        list.setAccessible(true);
        java.util.List<com.fasterxml.jackson.databind.node.ObjectNode> ots = (java.util.List) list.get(d);
        // Copy kept so the finally block can put the list back as it was, even when a step in try
        // throws.
        java.util.List<com.fasterxml.jackson.databind.node.ObjectNode> kept = new java.util.ArrayList<>(ots);
        ots.removeIf(i -> i.path("ID").asInt() == 410002);
        try {
            view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.layout_mode)); // reloads the list
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            intervention(view).getSyncStates().set(8, 1); // as a new photo leaves it
            view.menuClick(new org.robolectric.fakes.RoboMenuItem(R.id.synchronise));
            // A refusal changes nothing visible, so the test waits a fixed 100 × 30 ms (3 s) and
            // then checks that nothing moved.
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
        // The last child of the floating menu is the button that opens it; the wanted button is
        // touched once it is open.
        view.floatingMenu.getChildAt(view.floatingMenu.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View b = view.floatingMenu.findViewById(id);
        b.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        b.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static Intervention intervention(AttachmentListView v) { return v.intervention; }

    /**
     * Only the size matters here; the pixels are left as the new bitmap holds them.
     */
    static void writeJpeg(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static void idle() {
        // Runs the main-looper tasks due now, but not delayed ones, which need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
