package com.ixvono.gesicamobile.util;

import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.Screen;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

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
        MainActivity activity = AppStart.startConfigured("352099001761499");
        StandInServer server = StandInBackEnd.start();
        // The sync info's transfertLog saved the logger's configuration.
        assertTrue(until(() -> app.getSharedPreferences("GesicaWorkerDetails", 0).getString("config", "").contains("true")));

        // The next start finds a log file left by the earlier run and sends it.
        File log = new File(app.getFilesDir(), "GesicaMobile/logs.txt");
        FileUtils.writeStringToFile(log, "   1[INFOS][17-12-2026 09:00:00.000][_0001][Jobs][release] sync\n", StandardCharsets.UTF_8);
        GesicaMobileLogger.onApplicationStart(app, app.component.provideNetworker(), app.component.provideQueryHelper());
        assertTrue(until(() -> server.state().snapshot().path("logs").size() == 1));
        assertEquals("352099001761499", server.state().snapshot().path("logs").get(0).path("imei").asText());
        assertTrue(until(() -> !log.exists()));
        // The start's task still checks the emptied folder (and deletes what it finds there): the lines of the day
        // come once it is over, as they would hours later.
        assertTrue(until(() -> Screen.noneRuns(GesicaMobileLogger.class)));

        // The daily worker, run when it is due, sends the file written since.
        FileUtils.writeStringToFile(log, "   2[WARNS][17-12-2026 12:00:00.000][_0002][Jobs][release] sync\n", StandardCharsets.UTF_8);
        app.getSharedPreferences("GesicaWorkerDetails", 0).edit()
                .putLong("timestampNextWorker", System.currentTimeMillis() - 60_000).commit();
        assertEquals(ListenableWorker.Result.success(), uploadWorker(app).doWork());
        assertTrue(until(() -> server.state().snapshot().path("logs").size() == 2));
        assertTrue(until(() -> !log.exists()));
    }

    /**
     * Remote Config's "useLogs" on and the device's configuration in the Realtime Database naming INFOS and _0001: the
     * app's own lines of those (the HTTP calls) reach the log file and the database, others (_0000) don't; once the file
     * passes its size limit (180 KB) the next line sends it to the server's log endpoint.
     */
    @Test
    @Config(shadows = RemoteConfigConsole.class)
    public void linesPassingTheDeviceConfigurationReachTheFileAndAFullFileIsSent() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 50_000, 50_000);
        String device = "_logs/" + AppStart.REFERENCE + "/Techs/352099001761499";
        FirebaseDatabase.getInstance().getReference(device).setValue(Map.of(
                "Level", Map.of("INFOS", true, "DEBUG", false), "Contexte", Map.of("_0001", true)));
        MainActivity activity = AppStart.startConfigured("352099001761499");
        StandInServer server = StandInBackEnd.start();

        // The planning's sync info (transfertLog) starts the logger; the calls made so far are written once it reads
        // the device's configuration.
        File log = new File(app.getFilesDir(), "GesicaMobile/logs.txt");
        assertTrue(until(() -> read(log).contains("[INFOS]") && read(log).contains("[_0001][GesicaServiceProvider][release] endPoint > Request{method=GET")));
        assertFalse(read(log).contains("[_0000]"));
        DataSnapshot sent = FirebaseDatabase.getInstance().getReference("_logs/" + AppStart.REFERENCE + "/Logs/352099001761499").get().getResult();
        assertTrue(sent.exists());

        // Earlier lines filled the file up to its limit: the next call's line sends it.
        int uploads = server.state().snapshot().path("logs").size();
        String line = "   1[INFOS][17-12-2026 09:00:00.000][_0001][Jobs][release] sync\n";
        FileUtils.writeStringToFile(log, StringUtils.repeat(line, (int) (180 * 1024 - log.length()) / line.length()),
                StandardCharsets.UTF_8, true);
        StandInBackEnd.await(app.component.provideJobs().getSyncInfo(activity));
        assertTrue(until(() -> server.state().snapshot().path("logs").size() == uploads + 1));
        assertEquals("352099001761499", server.state().snapshot().path("logs").get(uploads).path("imei").asText());
        assertTrue(until(() -> log.length() < 180 * 1024));
    }

    /** Stands in for the Remote Config console (a Firebase service out of reach here): "useLogs" set to true. */
    @Implements(FirebaseRemoteConfig.class)
    public static class RemoteConfigConsole {
        @Implementation
        protected Task<Void> fetch() {
            return Tasks.forResult(null);
        }

        @Implementation
        protected boolean getBoolean(String key) {
            return "useLogs".equals(key);
        }
    }

    private static String read(File file) {
        try {
            return file.exists() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A worker woken more than an hour after its time sends nothing and stays successful. */
    @Test
    public void lateWorkerSkipsTheUpload() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "GesicaMobile/logs.txt");
        FileUtils.writeStringToFile(log, "x\n", StandardCharsets.UTF_8);
        app.getSharedPreferences("GesicaWorkerDetails", 0).edit()
                .putLong("timestampNextWorker", System.currentTimeMillis() - 2 * 3600_000L).commit();
        assertEquals(ListenableWorker.Result.success(), uploadWorker(app).doWork());
        assertTrue(log.exists());
    }

    /** The daily worker as WorkManager builds it, through the app's worker factory. */
    private static GesicaMobileLogger.UploadWorker uploadWorker(App app) {
        WorkerFactory factory = app.getWorkManagerConfiguration().getWorkerFactory();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, factory, null, null);
        return (GesicaMobileLogger.UploadWorker) factory.createWorkerWithDefaultFallback(
                app, GesicaMobileLogger.UploadWorker.class.getName(), params);
    }
}
