/*
 * Builds a version-105 database file at the app's database path. It holds a facturation_asp table,
 * an intervention table of an old shape with one row, and an infoalert table; the file is then
 * opened through DbHelper. The test expects that open to rebuild the file. The version rises to
 * the app_version_bd resource, facturation_asp is gone and every current table exists. The
 * intervention and infoalert tables come back empty and with their new columns.
 */
package com.ixvono.gesicamobile.data.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the local database, and rebuilding one older than the patched versions. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void databaseOlderThan106IsRebuiltWithEveryTable() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is created at the exact path DbHelper opens, so DbHelper finds an existing
        // database of version 105 instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DbHelper.DB_NAME), null);
        old.execSQL("CREATE TABLE facturation_asp (code TEXT)");
        old.execSQL("CREATE TABLE intervention (numero TEXT)");
        old.execSQL("INSERT INTO intervention VALUES ('old')");
        old.execSQL("CREATE TABLE infoalert (id INTEGER)");
        old.setVersion(105);
        old.close();

        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();

        assertEquals(context.getResources().getInteger(com.ixvono.gesicamobile.R.integer.app_version_bd), db.getVersion());
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0).toLowerCase());
        }
        assertTrue(!tables.contains("facturation_asp"));
        for (String t : new String[]{"address", "attachment", "billingasp", "billingequipment", "billingve", "billingmc",
                "billingprice", "description", "fieldrule", "fieldcontent", "field", "cri", "intervention", "user",
                "flaggedattachment", "message", "checkpoint", "infoalert"}) {
            assertTrue(t, tables.contains(t));
        }
        // Selecting otId and originAlert would fail on the old single-column tables, so an empty
        // result shows both tables were recreated and the 'old' row was dropped.
        try (Cursor c = db.rawQuery("SELECT otId FROM intervention", null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.rawQuery("SELECT originAlert FROM infoalert", null)) {
            assertEquals(0, c.getCount());
        }
    }
}
