/*
 * Exercises DocActivity, which lists document types, opens a form for the type picked and
 * generates a filled PDF from that form. setUp starts the configured app, runs a full intervention
 * sync only when no intervention is stored, and keeps intervention 410002; open() builds a fresh
 * DocActivity on it each time. The static helpers drive the UI from the test thread: pick() lays
 * out the list and taps a type's row, menu() fires a subtoolbar action, and waitFinish(), settle()
 * and answerLocation() spin the main looper against a deadline while background work completes.
 * The generated PDFs are read back with PdfReader to check form fields, button icons and embedded
 * files.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationButton;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * EasyDoc documents from the start: the configured app synchronised, then DocActivity opened with the intent the
 * attachments tab's "add document" builds (the intervention as the "intervention" extra, request 111).
 */
@RunWith(RobolectricTestRunner.class)
public class DocActivityTest {

    /**
     * Set in setUp and read by every test and helper.
     */
    MainActivity main;
    QueryHelper queryHelper;
    Intervention intervention;

    @Before
    public void setUp() throws Exception {
        main = AppStart.startConfigured();
        App.AppComponent c = App.get(main).component;
        queryHelper = c.provideQueryHelper();
        Jobs jobs = c.provideJobs();
        // The sync is skipped when interventions are already stored, so setUp does not repeat it.
        if (queryHelper.getInterventions().isEmpty()) {
            SyncInfo all = new SyncInfo();
            // Only the intervention update is requested from this sync.
            all.updateInterventions = true;
            await(jobs.sync(main, all));
        }
        // Keeps the last intervention with id 410002; the assertion below fails setUp if there is
        // none.
        for (Intervention i : queryHelper.getInterventions()) if (i.getOtId() == 410002) intervention = i;
        assertNotNull(intervention);
    }

    DocActivity open() {
        Intent intent = new Intent(main, DocActivity.class).putExtra("intervention", intervention);
        return Robolectric.buildActivity(DocActivity.class, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list's row of a type, as the user does. */
    static void pick(DocActivity activity, Doc.Type type) {
        RecyclerView list = activity.findViewById(R.id.list);
        // The list has no size until measured. A layout 100000 pixels tall binds every row, so
        // findViewHolderForAdapterPosition can return any of them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        // The row index is the enum ordinal, so the list must show the types in declaration order.
        int row = type.ordinal();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull(type.name(), holder);
        // Checks that the row tapped is labelled with the type's name string before clicking it.
        assertEquals(activity.getString(type.name), ((TextView) holder.itemView.findViewById(R.id.text)).getText().toString());
        holder.itemView.performClick();
        idle();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Any view that is not a TextView is treated as a ViewFormField, and a null value reads as
        // "null".
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(((ViewFormField) v).getValue());
    }

    @Test
    public void listShowsEveryTypeAndEachFormOpensPrefilled() {
        DocActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(Doc.Type.values().length, list.getAdapter().getItemCount());
        for (Doc.Type type : Doc.Type.values()) {
            pick(activity, type);
            assertEquals(type, activity.currentDoc);
            assertFalse(AndroidUtils.findViewsByClass(activity.container, DocWriter.class).isEmpty());
            // Back from a form returns to the list and clears currentDoc.
            activity.onBackPressed();
            idle();
            assertNull(activity.currentDoc);
        }
        pick(activity, Doc.Type.edsgc);
        // The form opens prefilled from the intervention's data.
        assertEquals(intervention.getNd(), text(activity, R.id.nd));
        assertEquals("Mme Petit", text(activity, R.id.nom_client));
    }

    static void menu(DocActivity activity, int id) {
        activity.subToolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void waitFinish(DocActivity activity) {
        // Spins for up to 20 seconds and returns without failing on timeout, so callers assert
        // isFinishing themselves. When generation is refused, it waits the full 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
    }

    @Test
    public void generateRefusesAMissingMandatoryFieldThenFillsTheTemplate() throws Exception {
        DocActivity activity = open();
        pick(activity, Doc.Type.edsgc);
        // The PDF is expected in the intervention's temporary attachment folder.
        File out = new File(new AttachmentHelper(activity).getTempInterventionPath(intervention), "EasyDoc-GC.pdf");
        ((ViewFormField) activity.findViewById(R.id.nom_client)).setValue("");
        // With the mandatory client field emptied, generation is refused.
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertFalse(activity.isFinishing());
        // A refused generation writes no file.
        assertFalse(out.exists());

        ((ViewFormField) activity.findViewById(R.id.nom_client)).setValue("Mme Petit-Durand");
        ((EditText) activity.findViewById(R.id.precisions)).setText("Chambre L2T cassée");
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The generated file becomes the activity's pending file.
        assertEquals(out.getPath(), activity.getPendingFile().getPath());

        PdfReader reader = new PdfReader(out.getPath());
        AcroFields fields = reader.getAcroFields();
        // The template's field names differ from the view ids, for example nom_client is written
        // to "client".
        assertEquals("Mme Petit-Durand", fields.getField("client"));
        assertEquals("Chambre L2T cassée", fields.getField("precisions"));
        assertEquals(intervention.getNd(), fields.getField("ND"));
        // This reference comes from the intervention's data; none of the form's fields was typed.
        assertEquals("SAV/59/000123", fields.getField("refGpc"));
        reader.close();
    }

    @Test
    public void savDraftIsSavedOnBackAndRestoredOnReopening() {
        DocActivity activity = open();
        pick(activity, Doc.Type.savbloUn);
        ((EditText) activity.findViewById(R.id.comments)).setText("câble coupé en façade");
        // a defect location typed under "Autre"
        Spinner location = activity.findViewById(R.id.defect_location);
        location.setSelection(((ArrayAdapter<String>) location.getAdapter()).getPosition("Autre"));
        ((EditText) activity.findViewById(R.id.other_defect_location)).setText("sous la chaussée");
        // Going back saves the form as a draft.
        activity.onBackPressed();
        idle();

        // A fresh activity reads the saved draft back.
        DocActivity again = open();
        pick(again, Doc.Type.savbloUn);
        assertEquals("câble coupé en façade", text(again, R.id.comments));
        assertEquals("Autre", ((Spinner) again.findViewById(R.id.defect_location)).getSelectedItem());
        assertEquals("sous la chaussée", text(again, R.id.other_defect_location));
        again.onBackPressed();
        // Another SAV type opens with empty comments, so drafts are kept per type.
        pick(again, Doc.Type.savbloDeux);
        assertEquals("", text(again, R.id.comments));
        again.onBackPressed(); // its form leaves the shared event bus (a later test takes photos)
    }

    /** Answers the pending location request with a fix in Lille, once the request reaches the LocationManager. */
    static void answerLocation(Activity activity) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // With six decimals, these coordinates show on a button as "50.636600, 3.063500".
        fix.setLatitude(50.6366);
        fix.setLongitude(3.0635);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager lm = shadowOf(activity.getApplication().getSystemService(LocationManager.class));
        // the permission check runs on a background scheduler before the request reaches the LocationManager
        for (long end = System.currentTimeMillis() + 10000; lm.getLocationUpdateListeners().isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
        // If the 10 seconds pass with no listener, the fix is still simulated, and the caller's
        // later assertions fail.
        lm.simulateLocation(fix);
        idle();
    }

    /** The platform geocoder with one address in Lille (GeoUtil makes a new Geocoder per call). */
    @Implements(Geocoder.class)
    public static class LilleGeocoder {
        /**
         * Reports a geocoder as present.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.FRANCE);
            a.setAddressLine(0, "12 Rue Nationale, 59000 Lille");
            a.setLocality("Lille");
            return Collections.singletonList(a);
        }
    }

    /**
     * The fault-location document's three position buttons take the device's fix (ShadowLocationManager), the
     * A and B positions bring their addresses (geocoder), and the document generated holds both.
     */
    @Test
    @Config(shadows = LilleGeocoder.class)
    public void positionsAndAddressesAreCapturedIntoTheGeneratedDocument() throws Exception {
        DocActivity activity = open();
        pick(activity, Doc.Type.locdef);
        // Each button asks for its own fix, so each click needs its own answer.
        for (int id : new int[]{R.id.posGps_defaut, R.id.posGps_adresseA, R.id.posGps_adresseB}) {
            LocationButton button = activity.findViewById(id);
            button.performClick();
            answerLocation(activity);
            assertEquals("50.636600, 3.063500", button.getText().toString());
        }
        TextInputLayoutFormField adresseA = activity.findViewById(R.id.adresseA);
        // The A position's address is written into its field by the geocoder.
        assertEquals("12 Rue Nationale, 59000 Lille", adresseA.getEditText().getText().toString());
        ((ViewFormField) activity.findViewById(R.id.constitutions)).setValue("112P");
        LocDefMesureView mesure = activity.findViewById(R.id.mesure1);
        // Fills the three inputs of the first measure row with 1, 2 and 3.
        for (int k = 0; k < 3; k++) ((EditText) mesure.getChildAt(k)).setText(String.valueOf(k + 1));
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertTrue(activity.isFinishing());

        PdfReader reader = new PdfReader(activity.getPendingFile().getPath());
        AcroFields fields = reader.getAcroFields();
        assertEquals("12 Rue Nationale, 59000 Lille", fields.getField("adresseA"));
        assertEquals("12 Rue Nationale, 59000 Lille", fields.getField("adresseB"));
        // Latitude 50.6366 puts 50 in the first latitude field.
        assertEquals("50", fields.getField("adresseBLat1"));
        assertEquals("Yes", fields.getField("posE"));
        reader.close();
    }

    /** Location refused while the form is open: the button keeps its placeholder and generating is refused. */
    @Test
    public void aRefusedLocationPermissionLeavesThePositionEmpty() throws Exception {
        DocActivity activity = open();
        pick(activity, Doc.Type.locdef);
        // The permission is denied before the button is tapped, so the request reaches the
        // permission prompt.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationButton button = activity.findViewById(R.id.posGps_defaut);
        button.performClick();
        // the user answers the system's request with "refuse"
        assertTrue(Screen.until(() -> activity.getFragmentManager().findFragmentByTag("RxPermissions") != null));
        // as on a device, the answer comes after the request has reached the permission's subject (io, then main thread)
        for (int k = 0; k < 10; k++) {
            Thread.sleep(20);
            idle();
        }
        // The refusal is delivered straight to the fragment the permission library added, as the
        // system would deliver it.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(
                1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The button keeps its three-dot placeholder and holds no location.
        assertEquals(activity.getString(R.string.three_dots), button.getText().toString());
        assertNull(button.getLocation());
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertFalse(activity.isFinishing());
        // The refusal names the missing fault position by its label.
        assertNotNull(Screen.text(activity.getWindow().getDecorView(), activity.getString(R.string.posgps_defaut)));
    }

    static File picked(DocActivity activity, ViewFormField field, File file) {
        // Child 2 of a file field opens the chooser, while child 1 opens the camera.
        field.getChildAt(2).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chosen file comes back as a file URI in the result's data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(field);
        return file;
    }

    /** Waits for the field's file (copied and resized in the background). */
    static void settle(ViewFormField field) {
        // Waits up to 10 seconds for a value. On timeout it returns, and the caller's assertions
        // then fail.
        for (long end = System.currentTimeMillis() + 10000; field.getValue() == null && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
    }

    static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 1600×1200 bitmap is compressed as a real JPEG at quality 90.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A camera picture whose EXIF date is blank, as the EXIF standard writes a date the camera doesn't know. */
    static File jpegOfUnknownDate(File f) throws Exception {
        // A valid JPEG is written first, then its bytes are reused after the added segment.
        byte[] image = java.nio.file.Files.readAllBytes(jpeg(f).toPath());
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new FileOutputStream(f))) {
            out.writeShort(0xFFD8);
            out.writeShort(0xFFE1); // APP1: its length, "Exif", then a TIFF header and one IFD with DateTime
            out.writeShort(54);
            out.writeBytes("Exif\0\0MM");
            out.writeShort(42);
            out.writeInt(8);
            out.writeShort(1);
            out.writeShort(0x0132); // DateTime, 20 ASCII characters at offset 26
            out.writeShort(2);
            out.writeInt(20);
            out.writeInt(26);
            out.writeInt(0);
            out.writeBytes("    :  :     :  :  \0");
            // The original's first two bytes are skipped, because the start marker has already
            // been written above.
            out.write(image, 2, image.length - 2);
        }
        return f;
    }

    /**
     * The civil-works document with a camera photo (cropped, captioned with the fix), a picked picture and a
     * picked PDF plan: the pictures become the push buttons' icons, the plan an embedded file attachment, and the
     * PDF a flagged pending attachment of the intervention.
     */
    @Test
    public void generateEmbedsPhotosAndAttachedPdf() throws Exception {
        DocActivity activity = open();
        // The camera permission is granted up front, so the camera button starts the capture
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(activity, Doc.Type.savgcvUn);
        answerLocation(activity); // the position asked at opening
        ((Spinner) activity.findViewById(R.id.spinnerTypeTravaux)).setSelection(4); // "Autre": no extra photo
        idle();

        ViewFormField avant = activity.findViewById(R.id.photoAvant);
        avant.getChildAt(1).performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The activity stores the capture's target path in the shared preferences under
        // "pendingFile". The test writes a JPEG there, as a camera would.
        File photo = jpeg(new File(activity.getSharedPreferences(Constants.PREFS, 0).getString("pendingFile", null)));
        // A null data intent matches a camera that wrote straight to the target path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop screen is only created, and whatever result it holds at that point is
        // forwarded.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        answerLocation(activity); // the photo's caption
        settle(avant);

        // A picked picture whose EXIF date is blank must still become a photo.
        picked(activity, activity.findViewById(R.id.photoApres), jpegOfUnknownDate(new File(activity.getCacheDir(), "IMG_0001.jpg")));
        File plan = new File(activity.getCacheDir(), "plan.pdf");
        // A one-paragraph PDF plan is built with the same PDF library.
        com.lowagie.text.Document d = new com.lowagie.text.Document();
        com.lowagie.text.pdf.PdfWriter.getInstance(d, new FileOutputStream(plan));
        d.open();
        d.add(new com.lowagie.text.Paragraph("Plan de la chambre L2T"));
        d.close();
        picked(activity, activity.findViewById(R.id.planLocTravaux), plan);

        menu(activity, R.id.generate);
        waitFinish(activity);
        assertTrue(activity.isFinishing());
        File out = activity.getPendingFile();
        // The name is derived from the reference and the city: "SAV/59/000123" becomes
        // "SAV_59_000123", followed by "_Lille_1".
        assertEquals(new File(new AttachmentHelper(activity).getTempInterventionPath(intervention), "CRIGCV_SAV_59_000123_Lille_1.pdf"), out);
        assertTrue(queryHelper.isFlaggedAttachmentFile(out));
        // The camera's temporary photo is deleted once the document is generated.
        assertFalse(photo.exists());

        PdfReader reader = new PdfReader(out.getPath());
        AcroFields fields = reader.getAcroFields();
        // The caption starts with the fix in degrees, minutes and seconds. 0.6366 × 60 = 38.196,
        // giving 38', and 0.196 × 60 = 11.76". The longitude 0.0635 gives 3' and 48.6".
        assertTrue(fields.getField("textPhotoAvant"), fields.getField("textPhotoAvant").startsWith("50°38'11.76\"N 3°3'48.6\"E - "));
        for (String button : new String[]{"photoAvant", "photoApres"}) {
            assertNotNull(button, fields.getFieldItem(button).getWidget(0).getAsDict(PdfName.MK).get(PdfName.I));
        }
        // The PDF plan gets no icon; it is embedded instead.
        assertNull(fields.getFieldItem("planLocTravaux").getWidget(0).getAsDict(PdfName.MK).get(PdfName.I));
        // Scans page 1's annotations for a file attachment and reads the file stream under FS, EF,
        // F.
        PdfArray annots = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
        byte[] embedded = null;
        for (int i = 0; i < annots.size(); i++) {
            PdfDictionary a = annots.getAsDict(i);
            if (PdfName.FILEATTACHMENT.equals(a.getAsName(PdfName.SUBTYPE))) {
                PdfDictionary ef = a.getAsDict(PdfName.FS).getAsDict(PdfName.EF);
                embedded = PdfReader.getStreamBytes((PRStream) PdfReader.getPdfObject(ef.get(PdfName.F)));
            }
        }
        // The embedded stream must match the picked plan byte for byte.
        assertArrayEquals(java.nio.file.Files.readAllBytes(plan.toPath()), embedded);
        reader.close();
    }
}
