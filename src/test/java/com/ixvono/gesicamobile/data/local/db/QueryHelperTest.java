/*
 * Exercises QueryHelper across simulated restarts. Each test writes through one helper, and open()
 * then builds a fresh helper over the same database file and preferences to read back what was
 * kept. The tests cover the user record seeded from preferences and form values stored per
 * intervention and form number, with their encoded billing lines. They also cover the equipment
 * catalogue injected from bundled data and what reset keeps or clears.
 */
package com.ixvono.gesicamobile.data.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.data.local.db.model.BillingMc;
import com.ixvono.gesicamobile.data.local.db.model.Cri;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store: user, form values with their billing lines, the equipment catalogue, reset. */
@RunWith(RobolectricTestRunner.class)
public class QueryHelperTest {
    Context context;
    SharedPreferences prefs;
    QueryHelper queryHelper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The user record takes its license and IMEI from this preferences file.
        prefs = context.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE);
        queryHelper = open();
    }

    /** A new helper over the database file, as after a restart of the app. */
    QueryHelper open() {
        // Each call builds a new DbHelper and AttachmentHelper, so the read-back does not share
        // instance state with the helper that wrote.
        return new QueryHelper(context, new AttachmentHelper(context), prefs, new DbHelper(context));
    }

    @Test
    public void userIsCreatedFromThePreferencesAndReadBackAfterARestart() {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // getUser sees the license and IMEI straight away.
        prefs.edit().putString("license", "LIC-NOT-VALID").putString("imei", "356938035643809").apply();
        assertFalse(queryHelper.hasLoggedUser());

        // Before saveUser nothing counts as logged in. getUser then returns a new user whose
        // lastUpdate is -1, the value that reset also restores.
        User user = queryHelper.getUser();
        assertEquals(-1L, user.getLastUpdate());
        user.setFcmToken("token-1");
        user.setLastUpdate(1700000000L);
        queryHelper.saveUser(user);

        QueryHelper restarted = open();
        assertTrue(restarted.hasLoggedUser());
        User back = restarted.getUser();
        assertEquals("LIC-NOT-VALID", back.getLicense());
        assertEquals("356938035643809", back.getImei());
        assertEquals("token-1", back.getFcmToken());
        assertEquals(1700000000L, back.getLastUpdate());
    }

    @Test
    public void formValuesAndBillingLinesAreSavedAndReadBack() {
        // The catalogue is injected first, and toBlocking waits for it, so the MAT003 line can be
        // resolved to its designation when read back.
        queryHelper.injectBillingsEquipments().toBlocking().first();
        Intervention intervention = new Intervention();
        intervention.setOtId(4242);

        AspEquipmentBilling asp = new AspEquipmentBilling();
        asp.equipmentCode = "MAT003";
        asp.quantity = "2";
        asp.depth = "0.8";
        asp.date = "2026-12-17";
        AspEquipmentBilling.List asps = new AspEquipmentBilling.List();
        asps.add(asp);
        VeBilling ve = new VeBilling();
        ve.code = "V12";
        ve.quantity = 3;
        ve.price = 12.5;
        ve.date = "2026-12-17";
        ve.veType = 2;
        VeBilling.List ves = new VeBilling.List();
        ves.add(ve);
        Map<String, String> values = new ArrayMap<>();
        values.put("AM", "first");
        values.put("MAT", asps.toString());
        values.put("VE", ves.toString());
        // An empty VE list is stored as well and is expected back as the empty string.
        values.put("EMPTY", new VeBilling.List().toString());
        queryHelper.saveForm(intervention, 3, values);
        Map<String, String> update = new ArrayMap<>();
        update.put("AM", "second");
        // A second save with only AM changes that value and keeps the other keys, so the read-back
        // has 4 entries: AM, MAT, VE and EMPTY.
        queryHelper.saveForm(intervention, 3, update);

        QueryHelper restarted = open();
        Map<String, String> back = restarted.getFieldValues(intervention, 3);
        assertEquals(4, back.size());
        assertEquals("second", back.get("AM"));
        assertEquals("", back.get("EMPTY"));
        // Values are keyed by form number as well as intervention, so form 2 of the same
        // intervention reads empty.
        assertTrue(restarted.getFieldValues(intervention, 2).isEmpty());

        // fromString takes the helper to look the code up in the catalogue, which fills the
        // designation of MAT003.
        AspEquipmentBilling aspBack = AspEquipmentBilling.List.fromString(back.get("MAT"), restarted).get(0);
        assertEquals("MAT003", aspBack.equipmentCode);
        assertEquals("Décodeur TV", aspBack.designation);
        // a depth-only measure comes back first, where BillingAspPresenter takes it for such articles
        assertEquals("0.8", aspBack.width);
        assertNull(aspBack.depth);

        VeBilling veBack = VeBilling.List.fromString(back.get("VE"), restarted).get(0);
        // The stored VE line is pipe-separated, and its sixth field holds the veType 2. On read,
        // that index picks the matching entry of the ve_types resource array.
        assertEquals("2", back.get("VE").split("\\|")[5]);
        assertEquals("V12", veBack.code);
        assertEquals(3, veBack.quantity);
        assertEquals(12.5, veBack.price, 0);
        assertEquals(Integer.valueOf(2), veBack.veType);
        assertEquals(context.getResources().getStringArray(com.ixvono.gesicamobile.R.array.ve_types)[2],
                veBack.veTypeDesignation);
        // eanCode was never set and is still null after the round trip.
        assertNull(veBack.eanCode);
    }

    @Test
    public void equipmentCatalogueIsInjectedOnceAndFoundAfterARestart() {
        BillingMc mc = new BillingMc();
        mc.setCode("MC1");
        queryHelper.billingMcDao.create(mc);
        // A BillingMc row on its own does not make hasBillingsEquipments true.
        assertFalse(queryHelper.hasBillingsEquipments());

        queryHelper.injectBillingsEquipments().toBlocking().first();

        QueryHelper restarted = open();
        assertTrue(restarted.hasBillingsEquipments());
        // The injection writes 12 equipment rows, and getBilling finds one by type 1 and code
        // MAT002.
        assertEquals(12, restarted.billingEquipmentDao.countOf());
        assertEquals("Box fibre ONT", restarted.getBilling(1, "MAT002").getDesignation());
    }

    @Test
    public void resetEmptiesTheDataAndReinjectsTheCatalogue() {
        User user = queryHelper.getUser();
        user.setLastUpdate(1700000000L);
        queryHelper.saveUser(user);
        Intervention intervention = new Intervention();
        intervention.setOtId(7);
        queryHelper.interventionDao.create(intervention);
        Cri cri = new Cri();
        cri.setOtId(7);
        cri.setName("AM");
        queryHelper.criDao.create(cri);

        // reset clears the interventions and their CRI rows but injects the catalogue again, so 12
        // equipment rows remain; the user's lastUpdate goes back to -1.
        queryHelper.reset();

        assertEquals(0, queryHelper.criDao.countOf());
        assertEquals(0, queryHelper.interventionDao.countOf());
        assertEquals(12, queryHelper.billingEquipmentDao.countOf());
        assertEquals(-1L, queryHelper.getUser().getLastUpdate());
    }
}
