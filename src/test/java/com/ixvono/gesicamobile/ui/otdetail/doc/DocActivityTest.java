package com.ixvono.gesicamobile.ui.otdetail.doc;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * EasyDoc documents from the start: the configured app synchronised, then DocActivity opened with the intent the
 * attachments tab's "add document" builds (the intervention as the "intervention" extra, request 111).
 */
@RunWith(RobolectricTestRunner.class)
public class DocActivityTest {

    MainActivity main;
    QueryHelper queryHelper;
    Intervention intervention;

    @Before
    public void setUp() throws Exception {
        main = AppStart.startConfigured();
        App.AppComponent c = App.get(main).component;
        queryHelper = c.provideQueryHelper();
        Jobs jobs = c.provideJobs();
        if (queryHelper.getInterventions().isEmpty()) {
            SyncInfo all = new SyncInfo();
            all.updateInterventions = true;
            await(jobs.sync(main, all));
        }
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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        int row = type.ordinal();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull(type.name(), holder);
        assertEquals(activity.getString(type.name), ((TextView) holder.itemView.findViewById(R.id.text)).getText().toString());
        holder.itemView.performClick();
        idle();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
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
            activity.onBackPressed();
            idle();
            assertNull(activity.currentDoc);
        }
        pick(activity, Doc.Type.edsgc);
        assertEquals(intervention.getNd(), text(activity, R.id.nd));
        assertEquals("Mme Petit", text(activity, R.id.nom_client));
    }

    static void menu(DocActivity activity, int id) {
        activity.subToolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void waitFinish(DocActivity activity) {
        for (long end = System.currentTimeMillis() + 20000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
    }

    @Test
    public void generateRefusesAMissingMandatoryFieldThenFillsTheTemplate() throws Exception {
        DocActivity activity = open();
        pick(activity, Doc.Type.edsgc);
        File out = new File(new AttachmentHelper(activity).getTempInterventionPath(intervention), "EasyDoc-GC.pdf");
        ((ViewFormField) activity.findViewById(R.id.nom_client)).setValue("");
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertFalse(activity.isFinishing());
        assertFalse(out.exists());

        ((ViewFormField) activity.findViewById(R.id.nom_client)).setValue("Mme Petit-Durand");
        ((EditText) activity.findViewById(R.id.precisions)).setText("Chambre L2T cassée");
        menu(activity, R.id.generate);
        waitFinish(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getPath(), activity.getPendingFile().getPath());

        PdfReader reader = new PdfReader(out.getPath());
        AcroFields fields = reader.getAcroFields();
        assertEquals("Mme Petit-Durand", fields.getField("client"));
        assertEquals("Chambre L2T cassée", fields.getField("precisions"));
        assertEquals(intervention.getNd(), fields.getField("ND"));
        assertEquals("SAV/59/000123", fields.getField("refGpc"));
        reader.close();
    }

    @Test
    public void savDraftIsSavedOnBackAndRestoredOnReopening() {
        DocActivity activity = open();
        pick(activity, Doc.Type.savbloUn);
        ((EditText) activity.findViewById(R.id.comments)).setText("câble coupé en façade");
        activity.onBackPressed();
        idle();

        DocActivity again = open();
        pick(again, Doc.Type.savbloUn);
        assertEquals("câble coupé en façade", text(again, R.id.comments));
        again.onBackPressed();
        pick(again, Doc.Type.savbloDeux);
        assertEquals("", text(again, R.id.comments));
    }

    /** The fault-location document's three position buttons take the device's fix (ShadowLocationManager). */
    @Test
    public void positionsAreCapturedIntoTheDocument() {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.6366);
        fix.setLongitude(3.0635);
        fix.setTime(System.currentTimeMillis());
        DocActivity activity = open();
        pick(activity, Doc.Type.locdef);
        org.robolectric.shadows.ShadowLocationManager lm =
                shadowOf(activity.getApplication().getSystemService(android.location.LocationManager.class));
        for (int id : new int[]{R.id.posGps_defaut, R.id.posGps_adresseA, R.id.posGps_adresseB}) {
            com.ixvono.gesicamobile.ui.otdetail.location.LocationButton button = activity.findViewById(id);
            button.performClick();
            // the permission check runs on the io scheduler before the request reaches the LocationManager
            for (long end = System.currentTimeMillis() + 10000; lm.getLocationUpdateListeners().isEmpty() && System.currentTimeMillis() < end; ) {
                idle();
                Thread.yield();
            }
            lm.simulateLocation(fix);
            idle();
            assertEquals("50.636600, 3.063500", button.getText().toString());
        }
    }
}
