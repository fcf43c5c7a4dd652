package com.ixvono.gesicamobile.data.jobs;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.XmlUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The sync jobs as the planning screen runs them, against the stand-in back end (technician T101: 5 interventions). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Device identifier sent on init; the server records the synchronisation under it.
     */
    static final String IMEI = "352099001761481";

    StandInServer server;
    MainActivity activity;
    Jobs jobs;
    Networker networker;
    QueryHelper queryHelper;

    @Before
    public void setUp() throws Exception {
        server = StandInBackEnd.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.AppComponent c = App.get(activity).component;
        jobs = c.provideJobs();
        networker = c.provideNetworker();
        queryHelper = c.provideQueryHelper();
        // Init is awaited here, with a 20-second bound, so every job in a test runs after the
        // instance and endpoint are resolved.
        networker.init("REF-NORD", IMEI).await(20, TimeUnit.SECONDS);
    }

    private Intervention intervention(int otId) {
        // Linear scan over every stored intervention. An otId that is not in the database fails
        // the test with an AssertionError instead of returning null.
        for (Intervention i : queryHelper.getInterventions()) if (i.getOtId() == otId) return i;
        throw new AssertionError("no intervention " + otId);
    }

    @Test
    public void syncInfoThenFullSyncIntoTheDatabase() throws Exception {
        // getSyncInfo emits a single SyncInfo. Beyond asking for an interventions update, the call
        // is expected to save the gateway URL that the server advertises.
        SyncInfo info = await(jobs.getSyncInfo(activity)).get(0);
        assertTrue(info.updateInterventions);
        assertEquals(server.gatewayUrl(), networker.readSavedGatewayInfo().url);

        // The full sync uses that SyncInfo; afterwards there are 5 interventions for T101, one
        // field and list row per stub record, and the fixed checkpoint and billing counts below.
        await(jobs.sync(activity, info));

        assertEquals(5, queryHelper.getInterventions().size());
        assertEquals(records("fields"), queryHelper.fieldDao.countOf());
        assertEquals(records("lists"), queryHelper.fieldContentDao.countOf());
        assertEquals(3, queryHelper.checkpointDao.countOf());
        // The messages the server holds for the technician's interventions (other tests in this JVM may have sent some).
        java.util.Set<Integer> ots = new java.util.HashSet<>();
        for (Intervention i : queryHelper.getInterventions()) ots.add(i.getOtId());
        int held = 0;
        for (com.fasterxml.jackson.databind.JsonNode m : server.state().snapshot().path("messages")) if (ots.contains(m.path("idOt").asInt())) held++;
        assertTrue(held >= 2);
        // The local message table must match the held count exactly, so sync stores each message
        // for these interventions and no extra ones.
        assertEquals(held, queryHelper.messageDao.countOf());
        assertEquals(4, queryHelper.billingAspDao.countOf()); // active articles of billings/asp.json
        assertEquals(3, queryHelper.billingMcDao.countOf());
        // The server's snapshot keys its synchronisations by IMEI, so a completed sync leaves an
        // entry for this device.
        assertTrue(server.state().snapshot().path("synchronisations").has(IMEI));
    }

    /** A server asking only for a forms update. */
    @Test
    public void syncAskingOnlyForFormsUpdatesTheForms() throws Exception {
        // Only updateForms is set and every other flag is left untouched, so this run checks that
        // a forms-only request still fills the field table.
        SyncInfo info = new SyncInfo();
        info.updateForms = true;

        await(jobs.sync(activity, info));

        assertEquals(records("fields"), queryHelper.fieldDao.countOf());
    }

    @Test
    public void veCatalogueOncePerDay() {
        // The first call fetches the VE catalogue, 3 rows. A second call on the same day emits
        // nothing, which await returns as an empty list.
        await(jobs.syncVe(activity));

        assertEquals(3, queryHelper.billingVeDao.countOf());
        assertTrue(await(jobs.syncVe(activity)).isEmpty());
    }

    @Test
    public void resetEmptiesTheSyncedData() {
        // A null SyncInfo is accepted and still fills the tables that the reset is then expected
        // to empty.
        await(jobs.sync(activity, null));

        jobs.reset(activity, false).await(20, TimeUnit.SECONDS);

        assertEquals(0, queryHelper.fieldDao.countOf());
        assertEquals(0, queryHelper.messageDao.countOf());
        assertEquals(0, queryHelper.checkpointDao.countOf());
        assertEquals(0, queryHelper.billingAspDao.countOf());
        // After reset the user's lastUpdate is back to -1, the same value a newly created user has
        // in QueryHelperTest.
        assertEquals(-1L, queryHelper.getUser().getLastUpdate());
    }

    @Test
    public void formStateFollowsTheFormsTheServerReceived() {
        await(jobs.sync(activity, null));
        Intervention i = intervention(410003);
        // Before any form is sent, checkForm for form 3 of intervention 410003 emits nothing.
        assertTrue(await(jobs.checkForm(activity, 3, i)).isEmpty());

        Map<String, Map<String, String>> form = new LinkedHashMap<>();
        // LinkedHashMap keeps the OT section ahead of CRI in iteration order; OT carries the
        // intervention id, its date and the app version.
        form.put("OT", Map.of("ID", "410003", "DA", i.getDate(), "version", "5.77.3"));
        form.put("CRI", Map.of("CRI_RESULTAT", "OK", "CRI_PTO", "1"));
        await(networker.sendForm(activity, true, new XmlUtil().toXml(form)));

        // Once the server has received a CRI for the intervention, checkForm emits a status that
        // starts with "CRI reçu le ".
        assertTrue(await(jobs.checkForm(activity, 3, i)).get(0).startsWith("CRI reçu le "));
    }

    /** The form records the stand-in serves: forms/{kind}.json and forms/{kind}-*.json. */
    private static long records(String kind) throws java.io.IOException {
        long n = 0;
        // listFiles returns null when the folder is missing, and the loop then throws. For kind
        // "fields", both fields.json and fields-2.json match, but fieldsX.json does not.
        for (java.io.File f : new java.io.File("stubs/server/data/forms").listFiles()) {
            if (f.getName().equals(kind + ".json") || f.getName().matches(kind + "-.*\\.json")) {
                // Each matching file adds the size of its top-level JSON node, so a file holding
                // an array of 7 records adds 7.
                n += new com.fasterxml.jackson.databind.ObjectMapper().readTree(f).size();
            }
        }
        return n;
    }
}
