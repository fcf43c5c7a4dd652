package com.ixvono.gesicamobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.ui.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Diagnostic logs of a device whose server settings ask for its logs (devices.json: 352099001761499,
 * transfertLog): the sync info turns logging and upload on.
 */
@RunWith(RobolectricTestRunner.class)
public class GesicaMobileLoggerTest {

    @Test
    public void logFileIsUploadedAtStartAndByTheDailyWorker() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The device has room for the log file (the logger asks StatFs).
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 50_000, 50_000);
        app.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).edit()
                .putString("license", AppStart.REFERENCE).putString("imei", "352099001761499").commit();
        MainActivity activity = AppStart.start();
        StandInServer server = StandInBackEnd.start();
        // The sync info's transfertLog saved the logger's configuration.
        waitFor(() -> app.getSharedPreferences("GesicaWorkerDetails", 0).getString("config", "").contains("true"));

        // The next start finds a log file left by the earlier run and sends it.
        File log = new File(app.getFilesDir(), "GesicaMobile/logs.txt");
        FileUtils.writeStringToFile(log, "   1[INFOS][17-12-2026 09:00:00.000][_0001][Jobs][release] sync\n", StandardCharsets.UTF_8);
        GesicaMobileLogger.onApplicationStart(app, app.component.provideNetworker(), app.component.provideQueryHelper());
        waitFor(() -> server.state().snapshot().path("logs").size() == 1);
        assertEquals("352099001761499", server.state().snapshot().path("logs").get(0).path("imei").asText());
        waitFor(() -> !log.exists());

        // The daily worker, run when it is due, sends the file written since.
        FileUtils.writeStringToFile(log, "   2[WARNS][17-12-2026 12:00:00.000][_0002][Jobs][release] sync\n", StandardCharsets.UTF_8);
        app.getSharedPreferences("GesicaWorkerDetails", 0).edit()
                .putLong("timestampNextWorker", System.currentTimeMillis() - 60_000).commit();
        WorkerFactory factory = app.getWorkManagerConfiguration().getWorkerFactory();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, factory, null, null);
        GesicaMobileLogger.UploadWorker worker = (GesicaMobileLogger.UploadWorker) factory.createWorkerWithDefaultFallback(
                app, GesicaMobileLogger.UploadWorker.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        waitFor(() -> server.state().snapshot().path("logs").size() == 2);
        waitFor(() -> !log.exists());
    }

    /** A worker woken more than an hour after its time sends nothing and stays successful. */
    @Test
    public void lateWorkerSkipsTheUpload() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "GesicaMobile/logs.txt");
        FileUtils.writeStringToFile(log, "x\n", StandardCharsets.UTF_8);
        app.getSharedPreferences("GesicaWorkerDetails", 0).edit()
                .putLong("timestampNextWorker", System.currentTimeMillis() - 2 * 3600_000L).commit();
        WorkerFactory factory = app.getWorkManagerConfiguration().getWorkerFactory();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, factory, null, null);
        ListenableWorker worker = factory.createWorkerWithDefaultFallback(app, GesicaMobileLogger.UploadWorker.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), ((GesicaMobileLogger.UploadWorker) worker).doWork());
        assertTrue(log.exists());
    }

    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
