/*
 * Opens the app's SQLite database through OrmLite, creates a table for each entity class and
 * brings older schemas up to the version read from an integer resource. A fresh install only
 * creates the tables. On upgrade, a stored version below 106 is rebuilt from empty. A newer stored
 * version is patched by running the SQL scripts in the "db_upgrades" assets folder whose numbers
 * lie between the old and new versions, in numeric order. Missing tables are created both before
 * and after those scripts run.
 */
package com.ixvono.gesicamobile.data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.BillingAsp;
import com.ixvono.gesicamobile.data.local.db.model.BillingEquipment;
import com.ixvono.gesicamobile.data.local.db.model.BillingMc;
import com.ixvono.gesicamobile.data.local.db.model.BillingPrice;
import com.ixvono.gesicamobile.data.local.db.model.BillingVe;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.local.db.model.Cri;
import com.ixvono.gesicamobile.data.local.db.model.Description;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.local.db.model.FieldRule;
import com.ixvono.gesicamobile.data.local.db.model.FlaggedAttachment;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.Message;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DbHelper extends OrmLiteSqliteOpenHelper implements Constants {

    /**
     * Name of the database file handed to the SQLite open helper.
     */
    public static final String DB_NAME = "gesicaTelecom.db";
    /**
     * Assets folder holding upgrade scripts; each file is named by a schema version number, such
     * as "108.sql".
     */
    public static final String PATCH_PATH = "db_upgrades";

    /**
     * Stored versions below this have no matching scripts, so onUpgrade drops every table and
     * recreates the schema, losing the stored rows.
     */
    private static final int VERSION_SINCE_PATCH_SUPPORTED = 106;

    final Context context;

    public DbHelper(Context context) {
        // The schema version comes from the app_version_bd integer resource; raising it makes the
        // platform call onUpgrade with the old and new numbers.
        super(context, DB_NAME, null, context.getResources().getInteger(R.integer.app_version_bd));
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Tables are created only through createDatabase, so a fresh install and an upgrade
        // produce the same entity tables.
        createDatabase(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int currentDbVersion, int nextDbVersion) {
        // Drop the database if the upgrade is performed over a very old version.
        if (currentDbVersion < VERSION_SINCE_PATCH_SUPPORTED) {
            // Tables are dropped first so the following createDatabase builds every entity table
            // with its current columns instead of keeping an old layout.
            dropDatabase(db, connectionSource);
            createDatabase(connectionSource);
            return;
        }

        // Creating missing tables first lets the scripts alter or fill tables that older versions
        // never had.
        createDatabase(connectionSource);
        try {
            // Lists only file names, not paths; executeScript adds the folder prefix again when it
            // opens each one.
            List<String> list = Arrays.asList(context.getAssets().list(PATCH_PATH));
            // Natural ordering, so "99.sql" runs before "108.sql"; a plain string sort would put
            // "108.sql" first.
            Collections.sort(list, new NumberComparator());
            for (String scriptName : list) {
                try {
                    // The name minus ".sql" must be a plain integer; for example, "108.sql" gives
                    // 108.
                    final int scriptVersion = Integer.valueOf(scriptName.replace(".sql", ""));
                    // The range includes the new version but not the old one: going from 107 to
                    // 109 runs 108.sql and 109.sql and skips 107.sql.
                    if (scriptVersion > currentDbVersion && scriptVersion <= nextDbVersion) {
                        executeScript(db, scriptName);
                    }
                } catch (NumberFormatException e) {
                    // Any file in the folder whose name is not a number stops the whole upgrade
                    // with this exception.
                    throw new RuntimeException(String.format("Not a valid patch file %s", scriptName), e);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Runs again after the scripts, so any entity table that a script dropped, or that still
        // does not exist, is created.
        createDatabase(connectionSource);
    }

    /**
     * Runs one patch script against the raw database handle, so its statements go straight to
     * SQLite, not through OrmLite.
     */
    private void executeScript(SQLiteDatabase db, String scriptName) {
        // open the patch script from the assets for reading
        try (InputStream in = context.getAssets().open(PATCH_PATH + "/" + scriptName);
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {

            // each line of the script is executed as one statement
            while (true) {
                String query = br.readLine();
                if (query == null) break;
                // A statement split over several lines would be sent in pieces, so each script
                // line must hold one complete statement.
                db.execSQL(query);
            }
        } catch (IOException e) {
            // A read error is only printed; the remaining scripts still run and the upgrade
            // finishes.
            e.printStackTrace();
        }
    }

    /**
     * Uses createTableIfNotExists, so it can be called repeatedly; existing tables and their rows
     * are left alone.
     */
    private void createDatabase(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Address.class);
            TableUtils.createTableIfNotExists(connectionSource, Attachment.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingAsp.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingEquipment.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingVe.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingMc.class);
            TableUtils.createTableIfNotExists(connectionSource, BillingPrice.class);
            TableUtils.createTableIfNotExists(connectionSource, Description.class);
            TableUtils.createTableIfNotExists(connectionSource, FieldRule.class);
            TableUtils.createTableIfNotExists(connectionSource, FieldContent.class);
            TableUtils.createTableIfNotExists(connectionSource, Field.class);
            TableUtils.createTableIfNotExists(connectionSource, Cri.class);
            TableUtils.createTableIfNotExists(connectionSource, Intervention.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, FlaggedAttachment.class);
            TableUtils.createTableIfNotExists(connectionSource, Message.class);
            TableUtils.createTableIfNotExists(connectionSource, Checkpoint.class);
            TableUtils.createTableIfNotExists(connectionSource, InfoAlert.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown unchecked, so the database open fails and does not continue
            // with a partial schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the tables listed by name here, then the table of each entity class.
     */
    private void dropDatabase(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // These raw statements remove tables by name; several are not among the entity classes
            // that createDatabase creates.
            db.execSQL("DROP TABLE IF EXISTS intervention;");
            db.execSQL("DROP TABLE IF EXISTS cri;");
            db.execSQL("DROP TABLE IF EXISTS pj_intervention;");
            db.execSQL("DROP TABLE IF EXISTS historique_intervention;");
            db.execSQL("DROP TABLE IF EXISTS formulaire_cri;");
            db.execSQL("DROP TABLE IF EXISTS liste_formulaire_cri;");
            db.execSQL("DROP TABLE IF EXISTS liste_formulaire_rg_cri;");
            db.execSQL("DROP TABLE IF EXISTS facturation_asp;");
            db.execSQL("DROP TABLE IF EXISTS facturation_matos;");
            db.execSQL("DROP TABLE IF EXISTS facturation_ve;");
            db.execSQL("DROP TABLE IF EXISTS facturation_pme_prestation;");
            db.execSQL("DROP TABLE IF EXISTS facturation_pme_materiel;");
            db.execSQL("DROP TABLE IF EXISTS type_heure;");
            db.execSQL("DROP TABLE IF EXISTS billingdelivery;");
            db.execSQL("DROP TABLE IF EXISTS billingequipmentpme;");
            db.execSQL("DROP TABLE IF EXISTS hourtype;");
            db.execSQL("DROP TABLE IF EXISTS historicintervention;");
            db.execSQL("DROP TABLE IF EXISTS flagedattachment;");
            // The true flag makes OrmLite ignore errors on each drop, such as a table that does
            // not exist.
            TableUtils.dropTable(connectionSource, Address.class, true);
            TableUtils.dropTable(connectionSource, Attachment.class, true);
            TableUtils.dropTable(connectionSource, BillingAsp.class, true);
            TableUtils.dropTable(connectionSource, BillingEquipment.class, true);
            TableUtils.dropTable(connectionSource, BillingVe.class, true);
            TableUtils.dropTable(connectionSource, BillingMc.class, true);
            TableUtils.dropTable(connectionSource, BillingPrice.class, true);
            TableUtils.dropTable(connectionSource, Description.class, true);
            TableUtils.dropTable(connectionSource, FieldRule.class, true);
            TableUtils.dropTable(connectionSource, FieldContent.class, true);
            TableUtils.dropTable(connectionSource, Field.class, true);
            TableUtils.dropTable(connectionSource, Cri.class, true);
            TableUtils.dropTable(connectionSource, Intervention.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, FlaggedAttachment.class, true);
            TableUtils.dropTable(connectionSource, Message.class, true);
            TableUtils.dropTable(connectionSource, Checkpoint.class, true);
            TableUtils.dropTable(connectionSource, InfoAlert.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
