/*
 * Routes tagged log lines to a local text file and to a Firebase Realtime Database path, sends
 * errors to Crashlytics, and later zips and uploads the file. Callers use the static d/i/w/e
 * methods, which go through get(). Until init() installs a real logger, a BufferTemp singleton
 * keeps entries in memory; they are replayed once the Firebase switch read finishes or times out.
 * Per-level and per-context switches live in enum fields shared by all instances, set from a JSON
 * Config kept in SharedPreferences or from the remote Firebase node. File writes run on one daemon
 * executor thread, and a WorkManager job scheduled around noon uploads the file even when the app
 * is closed, storing its own messages for onApplicationStart to replay.
 */
package com.ixvono.gesicamobile.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class GesicaMobileLogger {

	/**
	 * Pad width for the counter prefix: round(log10(10000)) = 4, so counter 7 becomes "   7" and
	 * 12345 stays five characters wide. importConfig recomputes it whenever a config sets
	 * COMPTEUR_MAX.
	 */
	private static int COMPTEUR_SIZE = (int) Math.round(Math.log10(10000));
	/**
	 * 10^4 = 10000; a config may replace it, and importConfig derives COMPTEUR_SIZE from it.
	 */
	private static int COMPTEUR_MAX = (int) Math.pow(10, 4);
	/**
	 * Size in bytes (184,320) past which a write triggers an upload or a purge of the log file;
	 * createLogFile also requires this much free space. A config can override it.
	 */
	private static long MAX_FILE_SIZE = 180 * 1024; //180 Ko
	/**
	 * Size in bytes (15,360) that a produced zip may reach; a larger zip makes zipFile restart
	 * with one more slice.
	 */
	private static long MAX_ZIP_SIZE = 15 * 1024; //15 Ko
	/**
	 * Global switches written by importConfig and fromPda, with FIREBASE_ENABLED set by the
	 * Firebase read. Every instance reads them, so they are process-wide rather than per logger.
	 */
	private static boolean FILE_ENABLED = false;
	private static boolean UPLOAD_ENABLED = false;
	private static boolean FIREBASE_ENABLED = false;
	/**
	 * When true, the HTTP interceptor logs bodies of 5000 characters or more in full.
	 */
	private static boolean FORCE_LONG_LOG = false;
	private static final String keyEnabled = "ENABLED";
	private static final String keyUploadEnabled = "UPLOAD_ENABLED";
	private static final String keyForceLongLog = "force_long_log";
	private static final String filename = "logs.txt";

	/**
	 * Singleton returned by get(). It is a BufferTemp until init() swaps in a real logger, and
	 * WorkerLogger and UploadWorker inspect it to tell whether the app's executor is alive.
	 */
	private static GesicaMobileLogger instance = null;

	/**
	 * Set by createLogFile to <filesDir>/GesicaMobile/logs.txt. It is nulled together with
	 * useLogFile after a write or format failure.
	 */
	private File logFile = null;
	private boolean useLogFile;

	private final Networker networker;
	private final QueryHelper queryHelper;

	/**
	 * Count of queued file writes, guarded by this; the last write to finish closes writer.
	 * awaitingMax only records the peak.
	 */
	private int awaiting = 0;
	private int awaitingMax = 0;
	/**
	 * Line-number prefix, incremented only under the formatter lock in getFinalMessage.
	 */
	private int compteur = 1;

	private FirebaseDatabase firebase;
	/**
	 * Holds imei + "/" + model, set when the Firebase read starts; logToFirebase uses it as a path
	 * segment.
	 */
	private String userId;
	/**
	 * Serialises Firebase writes in logToFirebase across calling threads.
	 */
	protected final Object lockFirebaseCreation = new Object();

	/**
	 * SimpleDateFormat instances are not thread-safe. formatterUpload supplies the yyMMddHHmmss
	 * stamp in zip names, formatter the date inside each line, and formatterFirebase the per-day
	 * path segment.
	 */
	@SuppressLint("SimpleDateFormat")
	public final static SimpleDateFormat formatterUpload = new SimpleDateFormat("yyMMddHHmmss");
	@SuppressLint("SimpleDateFormat")
	public final static SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
	@SuppressLint("SimpleDateFormat")
	public final static SimpleDateFormat formatterFirebase = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Append stream to logFile, opened lazily and closed only on the executor thread, so a single
	 * thread owns it.
	 */
	private FileOutputStream writer;
	/**
	 * Single daemon thread when requested, so file writes, zips and uploads run one at a time in
	 * submit order and never keep the process alive. It is null for BufferTemp, which makes
	 * execute() a no-op.
	 */
	private final ExecutorService executor;
	private GesicaMobileMonitor monitor;

	/**
	 * Throws when the log file can't be prepared, for example when less free space than
	 * MAX_FILE_SIZE remains. With a null context no file is created and logFile stays null.
	 */
	private GesicaMobileLogger(Networker networker, QueryHelper queryHelper,
							   Context context, boolean useLogFile, boolean useExecutor) throws Exception {
		this.executor = useExecutor ? Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		}) : null;
		this.networker = networker;
		this.queryHelper = queryHelper;
		this.useLogFile = useLogFile;
		if (useLogFile && context != null) {
			createLogFile(context.getFilesDir());
		}
	}

	/**
	 * Log categories. Each constant carries a use switch set from the Firebase node, plus an
	 * optional date that Config can also set; the three dated constants start with a fixed date.
	 */
	public enum Contexte implements Toggleable {

		_0000, _0001, _0002, _0003,
		_0004, _0005, _1000, _1076,
		_2476, _2530, _2629, _2646,
		_2684, _2680, _2722,

		_0921(new Date(1688076000000L)),
		_1006(new Date(1685397600000L)),
		_2355(new Date(1671058800000L)),
		;

		Date peremption;
		boolean use;

		Contexte() {
			this.peremption = null;
			this.use = false;
		}

		Contexte(Date peremption) {
			this.peremption = peremption;
			this.use = false;
		}

		Contexte(boolean use) {
			this.peremption = null;
			this.use = use;
		}

		@Override
		public boolean isUsed() {
			return use;
		}

		@Override
		public void setUsed(boolean used) {
			this.use = used;
		}

		/**
		 * Unknown names fall back to _0000 after printing the trace, so a misspelled config key
		 * ends up configuring _0000.
		 */
		private static Contexte get(String value) {
			try {
				return Contexte.valueOf(value);
			} catch (Exception e) {
				e.printStackTrace();
				return _0000;
			}
		}
	}

	/**
	 * Severity tags. All start disabled, so nothing is logged until Config or the Firebase node
	 * turns at least one on.
	 */
	enum Level implements Toggleable {

		DEBUG("[DEBUG]", false),
		INFOS("[INFOS]", false),
		WARNS("[WARNS]", false),
		ERROR("[ERROR]", false)
		;

		private final String toLogger;
		private boolean use;

		Level(String toLogger, boolean use) {
			this.toLogger = toLogger;
			this.use = use;
		}

		String toLogger() {
			return this.toLogger;
		}

		/**
		 * Unknown names fall back to DEBUG; for example, a config key "TRACE" sets DEBUG's switch.
		 */
		private static Level get(String value) {
			try {
				return Level.valueOf(value);
			} catch (Exception e) {
				e.printStackTrace();
				return DEBUG;
			}
		}

		@Override
		public boolean isUsed() {
			return use;
		}

		@Override
		public void setUsed(boolean used) {
			this.use = used;
		}
	}

	/**
	 * Common view of Level and Contexte, so the Firebase update and getLog loops can switch
	 * constants of either enum by name.
	 */
	interface Toggleable {

		boolean isUsed();

		void setUsed(boolean used);

		String name();
	}

	// Exposed methods
	public static void d(Contexte contexte, Class<?> caller, String method) {
		get().log(Level.DEBUG, contexte, caller, method, null, true);
	}

	/**
	 * The variants without a message pass messageIsNull = true, which drops the " > message"
	 * suffix. These pass false, so even a null or empty message prints as null or ''.
	 */
	public static void d(Contexte contexte, Class<?> caller, String method, String message)
	{
		get().log(Level.DEBUG, contexte, caller, method, message, false);
	}

	public static void i(Contexte contexte, Class<?> caller, String method)
	{
		get().log(Level.INFOS, contexte, caller, method, null, true);
	}

	public static void i(Contexte contexte, Class<?> caller, String method, String message)
	{
		get().log(Level.INFOS, contexte, caller, method, message, false);
	}

	public static void w(Contexte contexte, Class<?> caller, String method)
	{
		get().log(Level.WARNS, contexte, caller, method, null, true);
	}

	public static void w(Contexte contexte, Class<?> caller, String method, String message)
	{
		get().log(Level.WARNS, contexte, caller, method, message, false);
	}

	/**
	 * Anything that is not a Throwable is ignored. Every Throwable goes to Crashlytics whatever
	 * the level and context switches, then to logError with no message.
	 */
	public static void e(Contexte contexte, Class<?> caller, String method, Object t) {
		if (t instanceof Throwable) {
			FirebaseCrashlytics.getInstance().recordException((Throwable) t);
			get().logError(contexte, caller, method, (Throwable) t, null, true);
		}
	}

	/**
	 * Records t to Crashlytics before logging; message is placed before the trace text.
	 */
	public static void e(Contexte contexte, Class<?> caller, String method, Throwable t, String message)
	{
		FirebaseCrashlytics.getInstance().recordException(t);
		get().logError(contexte, caller, method, t, message,false);
	}

	/**
	 * Uses a throwaway logger, not stored in instance, to replay the entries UploadWorker kept in
	 * SharedPreferences and to run a pending upload. Its filters are the switches importConfig has
	 * just set from the saved config, and nothing happens when that config is disabled.
	 */
	public static void onApplicationStart(Context context, Networker networker,
										  QueryHelper queryHelper)
	{
		Config config = getConfigFromSharedPref(context);
		Config.importConfig(config);
		boolean enabled = config.enabled;
		if (!enabled)
			return;
		try {
			GesicaMobileLogger logger = new GesicaMobileLogger(networker, queryHelper, context,
					true, true);
			SharedPreferences sharedPref = getSharedPref(context);
			// Holds the entries WorkerLogger stored while no app logger was running.
			String str = sharedPref.getString("logs", "");
			if (StringUtils.isNotBlank(str)) {
				try {
					JSONArray logsJson = new JSONArray(str);
					for (int i = 0; i < logsJson.length(); i++) {
						// Entries that fail to parse come back null and are skipped.
						BufferTemp.Log log = BufferTemp.Log.fromJSON(logsJson.getJSONObject(i));
						if (log != null)
							logger.log(log.level, log.contexte, log.caller, log.method, log.message, log.messageIsNull);
					}
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				// The key is cleared even when parsing failed, so a malformed list is dropped
				// rather than retried on every start.
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("logs", "");
				editor.apply();
			}
			// Upload and then check run on the logger's executor thread, after the replayed writes
			// queued before them.
			if (config.uploadEnabled) {
				logger.execute(() -> {
					logger.upload();
					logger.check();
				});
			}
			// shutdown() lets the already queued writes and the upload finish but refuses new
			// work; the daemon thread then ends.
			logger.executor.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Only a missing or buffering instance is replaced; a real logger already installed is kept.
	 * The new logger becomes instance only once the Firebase switches are read or the read gives
	 * up. Logs made in the meantime still go to the buffer and are replayed in order with their
	 * original timestamps.
	 */
	private static void init(Context context, Networker networker, QueryHelper queryHelper)
	{
		if (instance == null || instance instanceof BufferTemp) {
			try {
				BufferTemp tempBuffer = instance != null ? (BufferTemp) instance : null;
				GesicaMobileLogger logger = new GesicaMobileLogger(networker, queryHelper,
						context, true, true);
				logger.init(() -> {
					instance = logger;
					if (tempBuffer != null && tempBuffer.logs != null) {
						for (BufferTemp.Log log : tempBuffer.logs)
							instance.log(log);
						// Replay happens before this call because BufferTemp.purgeFiles clears the
						// list. instance is no longer a BufferTemp here, so it stays set.
						tempBuffer.purgeFiles();
					}
					// With file logging off, any leftover file is still uploaded, and the folder
					// is checked afterwards.
					if (!FILE_ENABLED)
						instance.purgeFiles();
					// UploadWorker.start only schedules a run when no future run is stored.
					if (UPLOAD_ENABLED)
						UploadWorker.start(context);
				});

			} catch (Exception e) {
				instance.logFile = null;
				instance.useLogFile = false;

				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}

	/**
	 * Reads the per-device switch node _logs/<license>/Techs/<imei>, then calls onFinish. When
	 * AndroidUtils.fetchRemoteObsolete reports failure, onFinish runs at once and Firebase stays
	 * unset.
	 */
	private void init(Runnable onFinish)
	{
		if (firebase == null) {
			AndroidUtils.fetchRemoteObsolete(success -> {
				if (success) {
					try {
						User user = queryHelper.getUser();
						String userProgICS = user.getLicense();
						String imei = user.getImei();
						String model = new InfoPDA().getModele();
						// userId is set before the read, so logToFirebase paths are built even if
						// the read fails.
						userId = imei + "/" + model;

						firebase = FirebaseDatabase.getInstance();
						String pathFirebaseConfig = "_logs/" + userProgICS + "/Techs/" + imei;
						firebase.getReference(pathFirebaseConfig).get()
								.addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {

									private boolean inited = false;

									{
										// Instance initializer. If the read hasn't ended within
										// 3000 ms, onFinish runs from the main looper, so the
										// logger gets installed without waiting on the network.
										new Handler(Looper.getMainLooper()).postDelayed(() -> {
											if (!inited && onFinish != null) {
												onFinish.run();
											}
										}, 3000);
									}

									@Override
									public void onComplete(Task<DataSnapshot> task) {
										if (task.isSuccessful()) {
											try {
												DataSnapshot result = task.getResult();
												// The node holds two maps, Level and Contexte, each
												// from a constant name (or ALL) to a Boolean. A
												// missing node leaves every switch as it was and
												// ends with failure.
												if (result.exists()) {
													update(Level.class,
															((Map<String, Map<String, Boolean>>) result.getValue()).get("Level"));
													update(Contexte.class,
															((Map<String, Map<String, Boolean>>) result.getValue()).get("Contexte"));
													end(true);
													// Logged after end(), which has installed the
													// logger, so these lines are filtered by the
													// switches just read instead of being buffered.
													d(Contexte._0000, GesicaMobileLogger.class,
															"getReferenceLevel",
															getLog(Level.class));
													d(Contexte._0000, GesicaMobileLogger.class,
															"getReferenceContexte",
															getLog(Contexte.class));
													return;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											end(false);
										} else {
											end(false);
										}
									}

									// ALL: true enables every constant. Otherwise a constant is on
									// only if its own name maps to true, and a null map turns all
									// of them off. Example: {ERROR: true, WARNS: false} leaves
									// only ERROR enabled.
									@SuppressWarnings({"unchecked", "rawtypes"})
									private void update(Class className, Map<String, Boolean> params) {
										boolean all = params != null && Boolean.TRUE.equals(params.get("ALL"));
										Object[] values = AndroidUtils.enumValues(className);
										for (Object object : values) {
											Toggleable value = (Toggleable) object;
											value.setUsed(all || (params != null && Boolean.TRUE.equals(params.get(value.name()))));
										}
									}

									// Lists the enabled constants as [NAME] blocks, for example
									// "[WARNS][ERROR]".
									@SuppressWarnings({"unchecked", "rawtypes"})
									private String getLog(Class className) {
										StringBuilder log = new StringBuilder();
										Object[] values = AndroidUtils.enumValues(className);
										for (Object object : values) {
											Toggleable value = (Toggleable) object;
											if (value.isUsed()) {
												log.append("[").append(value.name()).append("]");
											}
										}
										return log.toString();
									}

									// Firebase output needs a successful read plus at least one
									// enabled level and one enabled context. The inited flag makes
									// this method run onFinish at most once.
									private void end(boolean success) {
										FIREBASE_ENABLED = success && checkSomethingTrue();
										if (!inited) {
											inited = true;
											if (onFinish != null) {
												onFinish.run();
											}
										}
									}

									// Example: with only ERROR and no Contexte enabled the result
									// is false, so nothing is sent to Firebase.
									private boolean checkSomethingTrue() {
										try {
											boolean one = false;
											for (Level level : Level.values())
												if (level.use) {
													one = true;
													break;
												}
											if (one) {
												for (Contexte contexte : Contexte.values())
													if (contexte.use)
														return true;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										return false;
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (onFinish != null) {
						onFinish.run();
					}
				}
			});
		}
	}

	/**
	 * Server settings carry only transfertLog, so sizes, dates and level switches keep their
	 * current values. The config is saved so the next start and UploadWorker see it, then init
	 * installs the real logger.
	 */
	public static void importConfigFromServer(Context context, SyncInfo.Pda pda,
											  Networker networker, QueryHelper queryHelper)
	{
		Config config = Config.fromPda(pda);
		Config.importConfig(config);
		if (context != null) {
			SharedPreferences sharedPref = getSharedPref(context);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("config", config.toJSON().toString());
			editor.apply();
		}
		init(context, networker, queryHelper);
	}

	private static boolean isUploadEnabled() {
		return UPLOAD_ENABLED;
	}

	/**
	 * synchronized so concurrent first calls create only one buffer. A null instance means nothing
	 * is installed yet, or the buffer was purged, so a fresh BufferTemp collects the entries.
	 */
	private static synchronized GesicaMobileLogger get()
	{
		if (instance == null) {
			try {
				instance = new BufferTemp();
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		return instance;
	}

	//LOG
	private void logError(Contexte contexte, Class<?> caller, String method, Throwable t,
						  String message, boolean messageIsNull)
	{
		// Appends the exception message and stack frames on separate lines; logToFile later strips
		// these newlines, so a whole trace fills one file line. A null t gives an empty suffix.
		String log = t != null ? "\n" + t.getMessage() + "\n" +
                StringUtils.join(t.getStackTrace(), "\n").trim() : "";

		if (!messageIsNull)
			log(Level.ERROR, contexte, caller, method, message + log,false);
		else
			log(Level.ERROR, contexte, caller, method, log,false);
	}

	/**
	 * Drops entries whose level or context is off before any formatting, so disabled categories
	 * use up no counter values. An entry for a context with a date is dropped while that date lies
	 * after the current time.
	 */
	protected void log(Level level, Contexte contexte, Class<?> caller, String method,
					   String message, boolean messageIsNull)
	{
		if (level == null || contexte == null || caller == null) {
			return;
		}
		if (!level.use || !contexte.use) {
			return;
		}
		if (contexte.peremption != null) {
			long now = System.currentTimeMillis();
			if (contexte.peremption.after(new Date(now))) {
				return;
			}
		}
		logFinalMessage(new BufferTemp.Log(System.currentTimeMillis(), level, contexte,
                caller, method, message, messageIsNull));
	}

	/**
	 * Applies the same filters as the other log(), but compares the date with the entry's recorded
	 * time, so replayed buffer entries are judged by when they were made.
	 */
	private void log(BufferTemp.Log log)
	{
		if (log == null) {
			return;
		}
		if (log.level == null || log.contexte == null || log.caller == null) {
			return;
		}
		if (!log.level.use || !log.contexte.use) {
			return;
		}
		if (log.contexte.peremption != null) {
			if (log.contexte.peremption.after(new Date(log.time))) {
				return;
			}
		}
		logFinalMessage(log);
	}

	/**
	 * File and Firebase outputs are independent; each is skipped by its own global switch.
	 */
	private void logFinalMessage(final BufferTemp.Log log)
	{
		String message = getFinalMessage(log);
		if (FILE_ENABLED) {
			logToFile(log, message);
		}
		if (FIREBASE_ENABLED) {
			logToFirebase(log, message);
		}
	}

	/**
	 * Queues one write per entry, but only when this logger has both an executor and a file. The
	 * buffer has neither, so it writes nothing here.
	 */
	private void logToFile(BufferTemp.Log log, String message)
	{
		final String finalMessage = (message == null || message.isEmpty()) ? getFinalMessage(log) : message;
		if (finalMessage == null) {
			return;
		}
		// Echoes the entry to standard error before queuing it.
		System.err.println("\n\n" + message + "\n\n");
		if (this.executor != null && this.useLogFile) {
			synchronized (this) {
				awaiting++;
				if (awaiting > awaitingMax)
					awaitingMax = awaiting;
			}
			this.executor.execute(() -> {
				try {
					if (writer == null)
						writer = new FileOutputStream(logFile, true);
					// Newlines are removed so each entry stays on one line; for example, a
					// three-line trace is joined end to end.
					final String messageWriter = finalMessage.replaceAll("\n", "") + "\n";
					writer.write(messageWriter.getBytes());
					// Checked after each write. Once the file passes MAX_FILE_SIZE it is uploaded
					// when upload is on, which also empties the folder; otherwise the whole
					// GesicaMobile folder is emptied and the earlier lines are lost.
					if (logFile != null && logFile.length() > MAX_FILE_SIZE) {
						// Fichier trop gros : envoi si l'upload est actif, sinon purge
						if (isUploadEnabled()) {
							upload();
						} else if (logFile.getParentFile() != null) {
							FileUtils.cleanDirectory(logFile.getParentFile());
						} else {
							FileUtils.forceDelete(logFile);
						}
					}
				} catch (Exception e) {
					// Any failure clears this instance's file state, and the entry being written
					// is lost.
					logFile = null;
					useLogFile = false;

					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				// Decremented under the same lock as the increment. When no write is pending the
				// stream is closed, so it is reopened for the next burst and the file can be
				// removed in between.
				final int remaining;
				synchronized (this) {
					remaining = --awaiting;
				}
				if (remaining == 0) {
					try {
						if (writer != null)
							writer.close();
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
					}
					this.writer = null;
				}
			});
		}
	}

	/**
	 * Writes the formatted line at _logs/<license>/Logs/<userId>/<yyyy-MM-dd>/<millis>, so entries
	 * group by day and sort by time. It skips when firebase isn't set up, or when userId is unset
	 * and no user is logged in. Any error turns Firebase output off process-wide.
	 */
	protected void logToFirebase(BufferTemp.Log log, final String finalMessage)
	{
		if (this.firebase != null) {
			try {

				if (userId == null) {
					if (this.queryHelper == null ||
							!this.queryHelper.hasLoggedUser()) {
						return;
					}
				}

				synchronized (lockFirebaseCreation) {

					String userProgICS = this.queryHelper.getUser().getLicense();
					String pathFirebaseLog = "_logs/" + userProgICS + "/Logs";
					firebase.getReference(
							pathFirebaseLog + "/" + userId + "/" + formatterFirebase.format(new Date(log.time)) + "/" + log.time)
							.setValue(finalMessage);
				}
			} catch (Exception e) {
				FIREBASE_ENABLED = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds counter + level tag + [date] + [context] + [caller simple name] + [release] + space +
	 * method, then " > message" unless messageIsNull. Example: counter 12, INFOS, _0001, caller
	 * Foo, method endPoint and message " ok " give "  12[INFOS][<date>][_0001][Foo][release]
	 * endPoint > ok". On failure it returns null, which logToFile treats as nothing to write.
	 */
	protected String getFinalMessage(final BufferTemp.Log log)
	{
		String message = null;
		try {
			Date dateTime = new Date(log.time);
			String comp;
			String date;
			// The counter and the formatter share one lock, so two threads never get the same
			// number or corrupt the formatter's state.
			synchronized (formatter) {
				comp = StringUtils.leftPad(String.valueOf(compteur++), COMPTEUR_SIZE);
				date = formatter.format(dateTime);
			}
			StringBuilder builder = new StringBuilder();
			builder.append(comp).append(log.level.toLogger()).append("[").append(date).append("]")
					.append("[").append(log.contexte).append("]").append("[").append(log.caller.getSimpleName()).append("]")

					.append("[").append("release").append("]").append(" ").append(log.method);
			if (!log.messageIsNull) {
				builder.append(" > ");
				if (log.message == null) {
					builder.append("null");
				} else if (log.message.length() > 0) {
					builder.append(log.message.trim());
				} else {
					builder.append("''");
				}
			}
			message = builder.toString();

		} catch (Exception e) {
			logFile = null;
			useLogFile = false;

			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return message;
	}

	/**
	 * Requires at least MAX_FILE_SIZE bytes free, then creates GesicaMobile/logs.txt under
	 * filesDir if it is missing; an existing file is reused and appended to. Any failure throws,
	 * which makes the constructor fail.
	 */
	private void createLogFile(File filesDir) throws Exception {
		double freeSpace = getFreeSpace(filesDir);
		if (freeSpace < MAX_FILE_SIZE) {
			throw new IOException("Not enough space : " + freeSpace + "Mo");
		}
		String dir = filesDir.getAbsolutePath();
		File internalFolder = new File(dir, "GesicaMobile");
		if (!internalFolder.exists()) {
			if (!internalFolder.mkdir()) {
				throw new IOException("Folder cannot be created (" + internalFolder.getAbsolutePath() + ")");
			}
		}
		this.logFile = new File(internalFolder, filename);
		if (!this.logFile.exists()) {
			if (!this.logFile.createNewFile()) {
				throw new IOException("File cannot be created (" + this.logFile.getAbsolutePath() + ")");
			}
		}
	}

	/**
	 * Free bytes are block size × available blocks; for example, 4096 × 1000 = 4,096,000.
	 */
	private long getFreeSpace(File internalDir) {
		StatFs stat = new StatFs(internalDir.getAbsolutePath());
		long blockSize = stat.getBlockSizeLong();
		return blockSize * stat.getAvailableBlocksLong();
	}

	/**
	 * Starts with one slice and the current time as the name stamp. copyLocal puts the zip in the
	 * public Downloads folder instead of the log folder.
	 */
	private void zipFile(boolean copyLocal) {
		zipFile(copyLocal, 1, queryHelper, logFile,formatterUpload.format(new Date()));
	}

	/**
	 * Each slice is copied to i_logs.txt, added to an AES-encrypted zip named
	 * <imei><timestamp>[i].zip, and the copy is deleted. If any zip exceeds MAX_ZIP_SIZE, the
	 * whole job restarts with one more slice and the same timestamp. It returns null when no user
	 * is logged in, when the file is empty or missing, or on error. The source file is only read.
	 */
	private static List<File> zipFile(boolean copyLocal, int nbFiles, QueryHelper queryHelper, File logFile, String timestamp) {
		RandomAccessFile randomAccessFile = null;
		try {
			if (!queryHelper.hasLoggedUser()) {
				return null;
			}
			if (logFile != null && logFile.length() > 0) {
				List<File> files = new ArrayList<>();
				randomAccessFile = new RandomAccessFile(logFile, "r");
				// The file is split into nbFiles slices of equal length, the last one also taking
				// any remainder. Example: 40,000 bytes
				// with nbFiles = 2 gives slices of 20,000 bytes, read from offsets 0 and 20,000.
				long length = randomAccessFile.length() / nbFiles;
				for (int i = 0 ; i < nbFiles ; i++) {
					randomAccessFile.seek(i * length);
					String nameFile = i + "_" + logFile.getName();
					File file = new File(logFile.getParent(), nameFile);
					if (!file.exists()) {
						if (!file.createNewFile()) {
							return null;
						}
					}
					BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
					// The last slice takes the remainder: 40,001 bytes over 2 slices gives 20,000
					// and 20,001.
					long sliceLength = i == nbFiles - 1 ? randomAccessFile.length() - i * length : length;
					byte[] bytes = new byte[(int) sliceLength];
					int readed = randomAccessFile.read(bytes);
					if (readed != -1) {
						outputStream.write(bytes);
					}
					outputStream.close();
					ZipParameters zipParameters = new ZipParameters();
					zipParameters.setEncryptFiles(true);
					zipParameters.setEncryptionMethod(EncryptionMethod.AES);
					String parent = copyLocal ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() : logFile.getParent();
					// The index is appended only when slicing: <imei><stamp>.zip for one slice, or
					// <imei><stamp>0.zip and <imei><stamp>1.zip for two.
					String nameZipFile = queryHelper.getUser().getImei() + timestamp + (nbFiles > 1 ? i : "") + ".zip";
					ZipFile zip = new ZipFile(parent + "/" + nameZipFile);
					zip.addFile(file);
					FileUtils.forceDelete(file);
					if (zip.getFile().length() > MAX_ZIP_SIZE) {
						// The recursive call opens its own reader; this one is closed in finally.
						return zipFile(copyLocal, nbFiles + 1, queryHelper, logFile, timestamp);
					}
					files.add(zip.getFile());
				}
				return files;
			}
			return null;
		} catch (Exception e) {

			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			return null;
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface ManualZipFileListener {

		void end();
	}

	/**
	 * Runs on the current instance's executor: it zips into Downloads, empties the log folder,
	 * then checks it. While the instance is still the buffer, which has no executor, the task
	 * never runs and callback.end is not called.
	 */
	public static void startManualZip(ManualZipFileListener callback) {
		get().execute(() -> {
			get().zipFile(true);
			if (get().logFile != null) {
				//Suppression du fichier
				try {
					File parentFile = get().logFile.getParentFile();
					if (parentFile != null) {
						FileUtils.cleanDirectory(parentFile);
					} else {
						FileUtils.forceDelete(get().logFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				get().check();
			}
			callback.end();
		});
	}

	/**
	 * Verifies that a purge worked. If the log folder still holds files, the folder itself is
	 * deleted; if logFile still has bytes, it is force-deleted. Each leftover is reported to
	 * Crashlytics, and a log file that wasn't empty also turns file logging off for this instance.
	 */
	private void check() {
		if (this.logFile == null) {
			return;
		}
		File parent = this.logFile.getParentFile();
		if (parent != null) {
			File[] listFiles = parent.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				String message = "Directory has not been cleaned (1)";
				try {
					FileUtils.forceDelete(this.logFile.getParentFile());
				} catch (Exception e) {
					message += "\n" + e.getMessage();
				}
				listFiles = parent.listFiles();
				if (listFiles != null && listFiles.length > 0) {
					message += "\nDirectory has not been cleaned (2)";
				}

				FirebaseCrashlytics.getInstance().recordException(
						new Exception(message)
				);
			}
		}
		if (this.logFile.length() > 0) {
			String message = "LogFile has not been purged (1)";
			try {
				FileUtils.forceDelete(this.logFile);
			} catch (Exception e) {
				message += "\n" + e.getMessage();
			}
			if (this.logFile.length() > 0) {
				message += "\nLogFile has not been purged (2)";
			}

			FirebaseCrashlytics.getInstance().recordException(
					new Exception(message)
			);

			this.logFile = null;
			this.useLogFile = false;
		}
	}

	/**
	 * Uses a WorkerLogger without SharedPreferences, so its status lines go to the live instance
	 * or are dropped.
	 */
	private void upload() {
		upload(new WorkerLogger(null), networker, queryHelper, logFile, formatterUpload.format(new Date()));
	}

	/**
	 * Zips logFile, sends each zip through networker.uploadLogs, reports progress through logger
	 * under Contexte._0002, then deletes each zip and empties the log folder.
	 */
	private static void upload(WorkerLogger logger, Networker networker, QueryHelper queryHelper, File logFile, String timestamp) {
		List<File> files = zipFile(false, 1, queryHelper, logFile, timestamp);
		if (files != null) {
			logger.log(Level.DEBUG, GesicaMobileLogger.class, "upload", files.size() + " fichiers à upload");
			for (File file : files) {
				if (file != null) {
					String imei = queryHelper.hasLoggedUser() ? queryHelper.getUser().getImei() : null;
					// Without a logged-in user nothing is sent, but the zip is still deleted
					// below.
					if (imei != null) {
						networker.uploadLogs(file)
								.subscribe(new Subscriber<Object>() {

									@Override
									public void onCompleted() {
										logger.log(Level.DEBUG, GesicaMobileLogger.class, "upload","onCompleted");
									}

									@Override
									public void onError(Throwable e) {

										e.printStackTrace();
										FirebaseCrashlytics.getInstance().recordException(e);

										logger.log(Level.ERROR, GesicaMobileLogger.class, "upload","onError : " + e.getMessage());
									}

									@Override
									public void onNext(Object object) {
										logger.log(Level.DEBUG,GesicaMobileLogger.class, "upload","onNext");
									}
								});
					} else {
						logger.log(Level.DEBUG, GesicaMobileLogger.class, "upload","No user logged");
					}
					try {
						FileUtils.forceDelete(file);
					} catch (Exception e) {

						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);

						logger.log(Level.ERROR, GesicaMobileLogger.class, "upload","onError : " + e.getMessage());

					}
				}
			}
			try {
				// Empties the whole GesicaMobile folder, dropping the logs.txt content and any
				// leftover slices or zips.
				File parent = logFile != null ? logFile.getParentFile() : null;
				if (logFile != null && parent != null) {
					FileUtils.cleanDirectory(parent);
				} else if (logFile != null && parent == null) {
					FileUtils.forceDelete(logFile);
				} else {
					parent = files.get(0).getParentFile();
					if (parent != null) {
						FileUtils.cleanDirectory(parent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);

				logger.log(Level.ERROR,GesicaMobileLogger.class, "upload","onError : " + e.getMessage());
			}
		} else {
			logger.log(Level.DEBUG, GesicaMobileLogger.class, "upload","Aucun fichier à upload");
		}
	}

	/**
	 * No-op without an executor, which is always the case for BufferTemp.
	 */
	private void execute(Runnable callback) {
		if (this.executor != null) {
			this.executor.execute(callback);
		}
	}

	/**
	 * Queued in this order so that check sees the folder after upload has emptied it.
	 */
	protected void purgeFiles() {
		this.execute(() -> {
			upload();
			check();
		});
	}

	/**
	 * A missing key parses as {}, which gives the defaults with everything disabled; unparseable
	 * JSON also falls back to the defaults.
	 */
	private static Config getConfigFromSharedPref(SharedPreferences sharedPref) {
		Config config = null;
		try {

			String configStr = sharedPref.getString("config", "{}");
			config = new Config(new JSONObject(configStr));
		} catch (Exception e) {

			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	private static Config getConfigFromSharedPref(Context context) {
		return getConfigFromSharedPref(getSharedPref(context));
	}

	/**
	 * All stored state (config, saved logs, next worker time) shares this private file, so the
	 * worker and the app read the same values.
	 */
	private static SharedPreferences getSharedPref(Context context) {
		return context.getSharedPreferences("GesicaWorkerDetails", Context.MODE_PRIVATE);
	}

	/**
	 * Snapshot of the logger settings with a JSON round-trip. Null sizes mean "keep the current
	 * value" when the config is applied.
	 */
	public static class Config {

		/**
		 * False when the JSON constructor hit a parse error; importConfig then ignores the whole
		 * config.
		 */
		private boolean valide = true;

		private boolean enabled = false;
		private boolean uploadEnabled = false;
		private boolean forceLongLog = false;

		private Long MAX_FILE_SIZE;
		private Long MAX_ZIP_SIZE;
		private Integer COMPTEUR_MAX;

		private Map<Contexte, Date> contextePeremptions;
		private Map<Level, Boolean> levelUses;

		public Config() {

		}

		public Config(long max_taille_fichier_creation, long max_taille_fichier_upload,
			   int compteur_max, Map<Contexte, Date> contextePeremptions,
			   Map<Level, Boolean> levelUses) {
			this.MAX_FILE_SIZE = max_taille_fichier_creation;
			this.MAX_ZIP_SIZE = max_taille_fichier_upload;
			this.COMPTEUR_MAX = compteur_max;
			this.contextePeremptions = contextePeremptions;
			this.levelUses = levelUses;
		}

		/**
		 * Missing keys keep their defaults. An exception part way through leaves the earlier
		 * fields set but marks the config invalid, so it is never applied.
		 */
		public Config(JSONObject jsonObject) {
			try {

				if (jsonObject.has("MAX_FILE_SIZE")) {
					this.MAX_FILE_SIZE = jsonObject.getLong("MAX_FILE_SIZE");
				}
				if (jsonObject.has("MAX_ZIP_SIZE")) {
					this.MAX_ZIP_SIZE = jsonObject.getLong("MAX_ZIP_SIZE");
				}
				if (jsonObject.has("COMPTEUR_MAX")) {
					this.COMPTEUR_MAX = jsonObject.getInt("COMPTEUR_MAX");
				}
				if (jsonObject.has(keyEnabled)) {
					this.enabled = jsonObject.getBoolean(keyEnabled);
				}
				if (jsonObject.has(keyUploadEnabled)) {
					this.uploadEnabled = jsonObject.getBoolean(keyUploadEnabled);
				}
				if (jsonObject.has(keyForceLongLog)) {
					this.forceLongLog = jsonObject.getBoolean(keyForceLongLog);
				}
				if (jsonObject.has("contextes")) {
					contextePeremptions = new HashMap<>();
					JSONObject jsonObjectCont = jsonObject.getJSONObject("contextes");
					Iterator<String> keys = jsonObjectCont.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Contexte contexte = Contexte.get(key);
						JSONObject content = jsonObjectCont.getJSONObject(key);
						if (content.has("peremption")) {
							try {
								// Dates are stored in seconds: peremption 100 becomes Date(100,000
								// ms).
								long millis = content.getInt("peremption") * 1000L;
								contextePeremptions.put(contexte, new Date(millis));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (jsonObject.has("levels")) {
					levelUses = new HashMap<>();
					JSONObject jsonObjectLevel = jsonObject.getJSONObject("levels");
					Iterator<String> keys = jsonObjectLevel.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Level level = Level.get(key);
						JSONObject content = jsonObjectLevel.getJSONObject(key);
						if (content.has("use")) {
							// The key "use" must be present; its value counts as true when it
							// can't be read as a boolean.
							levelUses.put(level, content.optBoolean("use", true));
						}
					}
				}
			} catch (Exception e) {
				this.valide = false;
				e.printStackTrace();
			}
		}

		/**
		 * Writes the same keys the JSON constructor reads, with dates back in seconds
		 * (Date(100,500 ms) becomes 100), so a saved config can be reloaded. Contexts with a null
		 * date and empty maps are left out.
		 */
		private JSONObject toJSON() {
			JSONObject jsonObject = new JSONObject();
			try {
				if (MAX_FILE_SIZE != null) {
					jsonObject.put("MAX_FILE_SIZE", MAX_FILE_SIZE);
				}
				if (MAX_ZIP_SIZE != null) {
					jsonObject.put("MAX_ZIP_SIZE", MAX_ZIP_SIZE);
				}
				if (COMPTEUR_MAX != null) {
					jsonObject.put("COMPTEUR_MAX", COMPTEUR_MAX);
				}
				jsonObject.put("ENABLED", this.enabled);
				jsonObject.put("UPLOAD_ENABLED", this.uploadEnabled);
				jsonObject.put("force_long_log", this.forceLongLog);
				JSONObject jsonObjectCont = new JSONObject();
				if (contextePeremptions != null) {
					for (Contexte contexte : contextePeremptions.keySet()) {
						JSONObject data = jsonObjectCont.optJSONObject(contexte.name());
						if (data == null) {
							data = new JSONObject();
						}
						Date date = contextePeremptions.get(contexte);
						if (date != null) {
							data.put("peremption", date.getTime() / 1000);
							jsonObjectCont.put(contexte.name(), data);
						}
					}
				}
				if (jsonObjectCont.length() > 0) {
					jsonObject.put("contextes", jsonObjectCont);
				}
				JSONObject jsonObjectLevel = new JSONObject();
				if (levelUses != null) {
					for (Level level : levelUses.keySet()) {
						JSONObject data = jsonObjectLevel.optJSONObject(level.name());
						if (data == null) {
							data = new JSONObject();
						}
						data.put("use", this.levelUses.get(level));
						jsonObjectLevel.put(level.name(), data);
					}
				}
				if (jsonObjectLevel.length() > 0) {
					jsonObject.put("levels", jsonObjectLevel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		/**
		 * Applies a valid config to the global switches. Flags are always set; sizes and the
		 * counter width only when present; dates and level switches only for the listed constants.
		 * Example: COMPTEUR_MAX 1000 sets the counter width to round(log10(1000)) = 3. Contexte
		 * use switches are not touched here.
		 */
		private static void importConfig(Config config) {
			if (config != null && config.valide) {
				GesicaMobileLogger.FILE_ENABLED = config.enabled;
				GesicaMobileLogger.UPLOAD_ENABLED = config.uploadEnabled;
				GesicaMobileLogger.FORCE_LONG_LOG = config.forceLongLog;
				if (config.MAX_FILE_SIZE != null) {
					GesicaMobileLogger.MAX_FILE_SIZE = config.MAX_FILE_SIZE;
				}
				if (config.MAX_ZIP_SIZE != null) {
					GesicaMobileLogger.MAX_ZIP_SIZE = config.MAX_ZIP_SIZE;
				}
				if (config.COMPTEUR_MAX != null) {
					GesicaMobileLogger.COMPTEUR_MAX = config.COMPTEUR_MAX;
					GesicaMobileLogger.COMPTEUR_SIZE = (int) Math.round(Math.log10(GesicaMobileLogger.COMPTEUR_MAX));
				}
				if (config.contextePeremptions != null) {
					for (Contexte contexte : config.contextePeremptions.keySet()) {
						contexte.peremption = config.contextePeremptions.get(contexte);
					}
				}
				if (config.levelUses != null) {
					for (Level level : config.levelUses.keySet()) {
						level.use = Boolean.TRUE.equals(config.levelUses.get(level));
					}
				}
				// Goes through i(), so before any logger exists this creates the buffer and the
				// line waits there.
				GesicaMobileLogger.i(Contexte._0000, Config.class,
						"importConfig", "Config loaded : " + config.toJSON());
			}
		}

		/**
		 * Also sets the global flags directly, so they change even though importConfig applies
		 * them again; both flags follow pda.transfertLog.
		 */
		private static Config fromPda(SyncInfo.Pda pda) {
			Config config = new Config();
			GesicaMobileLogger.FILE_ENABLED = config.enabled = pda.transfertLog;
			GesicaMobileLogger.UPLOAD_ENABLED = config.uploadEnabled = pda.transfertLog;
			return config;
		}
	}

	/**
	 * In-memory logger used as instance before init finishes. It keeps every entry unfiltered,
	 * because the switches may not be loaded yet, and has no file, executor or Firebase.
	 */
	private static class BufferTemp extends GesicaMobileLogger 
	{
		private List<BufferTemp.Log> logs;

		private BufferTemp() throws Exception
		{
			// Null collaborators and no file or executor, so every inherited file or upload path
			// does nothing.
			super(null, null, null, false, false);
		}

		@Override
		protected void log(Level level, Contexte contexte, Class<?> caller, String method,
						   String message, boolean messageIsNull) 
		{
			if (level == null || contexte == null || caller == null) {
				return;
			}
			// Locked because callers on any thread append to the same list.
			synchronized (this) 
			{
				if (this.logs == null) 
				{
					this.logs = new ArrayList<>();
				}
				BufferTemp.Log log = new BufferTemp.Log(System.currentTimeMillis(), level, contexte,
						caller, method, message, messageIsNull);
				this.logs.add(log);
			}
		}

		@Override
		protected void purgeFiles() 
		{
			// Drops the buffered entries, and clears instance only if it still points at a buffer,
			// so a real logger installed meanwhile is kept.
			this.logs.clear();
			this.logs = null;
			if (instance instanceof BufferTemp) {
				instance = null;
			}
		}

		/**
		 * Immutable record of one call with its creation time; its JSON form is what WorkerLogger
		 * stores in SharedPreferences.
		 */
		private static class Log {

			private final long time;
			private final Level level;
			private final Contexte contexte;
			private final Class<?> caller;
			private final String method;
			private final String message;
			/**
			 * True for calls without a message; getFinalMessage then leaves out the " > " part.
			 */
			private final boolean messageIsNull;

			Log(long time, Level level, Contexte contexte, Class<?> caller, String method, String message, boolean messageIsNull) {
				this.time = time;
				this.level = level;
				this.contexte = contexte;
				this.caller = caller;
				this.method = method;
				this.message = message;
				this.messageIsNull = messageIsNull;
			}
			
			private JSONObject toJSON() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("time", this.time);
					jsonObject.put("level", this.level.name());
					jsonObject.put("contexte", this.contexte.name());
					jsonObject.put("caller", this.caller.getName());
					jsonObject.put("method", this.method);
					jsonObject.put("message", this.message);
					jsonObject.put("messageIsNull", this.messageIsNull);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return jsonObject;
			}

			/**
			 * Returns null if any field is missing or the caller class can't be loaded. Unknown
			 * level or context names fall back to DEBUG or _0000.
			 */
			private static Log fromJSON(JSONObject data) {
				try {
					long time = data.getLong("time");
					Level level = Level.get(data.getString("level"));
					Contexte contexte = Contexte.get(data.getString("contexte"));
					Class<?> caller = Class.forName(data.getString("caller"));
					String method = data.getString("method");
					String message = data.getString("message");
					boolean messageIsNull = data.getBoolean("messageIsNull");
					return new Log(time, level, contexte, caller, method, message, messageIsNull);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public String toString()
			{
				// Example: method doWork with message start gives "doWork start".
				return this.method + (this.messageIsNull ? "" : " " + this.message);
			}
		}
	}

	/**
	 * Logging for upload code that may run when no app logger is alive.
	 */
	private static class WorkerLogger
	{
		private final SharedPreferences sharedPref;
		private final JSONArray logs = new JSONArray();

		private WorkerLogger(SharedPreferences sharedPref) {
			this.sharedPref = sharedPref;
		}

		private void log(Class<?> caller, String method, String message)
		{
			this.log(Level.INFOS, caller, method, message);
		}

		/**
		 * When instance lacks a running executor, entries are appended to this object's array, and
		 * the whole array is rewritten under "logs" each time for onApplicationStart to replay; a
		 * null sharedPref drops them. Otherwise they go straight to the live logger. A blank
		 * message sets messageIsNull.
		 */
		private void log(Level level, Class<?> caller, String method, String message)
		{
			if (GesicaMobileLogger.instance == null ||
			GesicaMobileLogger.instance.executor == null ||
			GesicaMobileLogger.instance.executor.isShutdown() ||
			GesicaMobileLogger.instance.executor.isTerminated()) {
				if (this.sharedPref != null) {
					BufferTemp.Log log = new BufferTemp.Log(System.currentTimeMillis(), level,
                            Contexte._0002, caller, method, message,
                            StringUtils.isBlank(message));
					this.logs.put(log.toJSON());
					SharedPreferences.Editor editor = this.sharedPref.edit();
					editor.putString("logs", this.logs.toString());
					editor.apply();
				}
			} else {
				GesicaMobileLogger.instance.log(level, Contexte._0002, caller,
                        method, message, StringUtils.isBlank(message));
			}
		}
	}

	/**
	 * OkHttp interceptor that logs the request, response and body under _0001 as one info entry,
	 * and logs failures as errors before rethrowing.
	 */
	public static class GesicaMobileLoggerHttpInterceptor implements Interceptor
	{
		private final Class<?> caller;

		public GesicaMobileLoggerHttpInterceptor(Class<?> caller) {
			this.caller = caller;
		}
		
		@Override
		public Response intercept(Chain chain) throws IOException 
		{
			Request request = chain.request();
			String message = request.toString(); 
			try 
			{
				Response response = chain.proceed(request);
				message += response.toString();
				@SuppressWarnings("resource")
				ResponseBody responseBody = response.body();
				if (responseBody != null)
				{
					String bodyString = "";
					BufferedSource source = responseBody.source();
					// Buffers the whole body, then reads a clone, so the response returned to the
					// caller still has its body unread.
					source.request(Long.MAX_VALUE);
					Buffer buffer = source.getBuffer();
					long contentLength = responseBody.contentLength();
					// A length of -1 (unknown) still reads the body; only a declared 0 skips it.
					if (contentLength != 0) 
					{
						Charset charset = StandardCharsets.UTF_8;
						MediaType contentType = responseBody.contentType();
						if (contentType != null) {
							charset = contentType.charset(StandardCharsets.UTF_8);
							if (charset == null) {
								charset = StandardCharsets.UTF_8;
							}
						}
						bodyString = "\n" + buffer.clone().readString(charset).trim();
					}
					// Bodies of 5000 characters or more are replaced with a note unless
					// FORCE_LONG_LOG is set; the count includes the leading newline.
					if (bodyString.length() >= 5000 && !GesicaMobileLogger.FORCE_LONG_LOG) {
						message += "\n... Body trop long a loguer ...";
					} else {
						message += bodyString;
					}
				}
				GesicaMobileLogger.i(Contexte._0001, caller, "endPoint", message);
				return response;
			} 
			catch (Exception e) 
			{
				// message holds the request plus whatever response text was gathered before the
				// failure.
				GesicaMobileLogger.e(Contexte._0001, caller, "endPoint", e, message + "\n" + e.getMessage());
				throw e;
			}
		}
	}

	/**
	 * Builds an UploadWorker for every requested class name, passing in the app's QueryHelper and
	 * Networker, which WorkManager can't supply itself.
	 */
	public static class MyWorkerFactory extends WorkerFactory {

		public final QueryHelper queryHelper;
		public final Networker networker;

		public MyWorkerFactory(
				QueryHelper queryHelper,
				Networker networker) {
			this.queryHelper = queryHelper;
			this.networker = networker;
		}

		@Override
		public ListenableWorker createWorker(Context appContext,
											 String workerClassName,
											 WorkerParameters workerParameters) {
			return new UploadWorker(appContext, workerParameters, this.queryHelper, this.networker);
		}
	}

	/**
	 * Runs one scheduled upload, possibly in a process where the app logger was never created.
	 */
	public static class UploadWorker extends Worker {

		private final QueryHelper queryHelper;
		private final Networker networker;

		public UploadWorker(Context context, WorkerParameters params,
							QueryHelper queryHelper, Networker networker) {
			super(context, params);
			this.queryHelper = queryHelper;
			this.networker = networker;
		}
		
		/**
		 * Acts only within one hour after the stored timestampNextWorker. With stored time T, a
		 * run at T+10 min uploads, while a run before T or at T+2 h does nothing and still
		 * succeeds. A stored 0 (never scheduled) is always too late.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public Result doWork() {
			Context context = getApplicationContext();
			SharedPreferences sharedPref = getSharedPref(context);
			WorkerLogger logger = new WorkerLogger(sharedPref);
			logger.log(UploadWorker.class, "doWork", "start");
			long now = System.currentTimeMillis();
			long timestampNextWorker = sharedPref.getLong("timestampNextWorker", 0);
			if (timestampNextWorker > now) {
				logger.log(UploadWorker.class, "doWork", "New next worker : " + now + " - next : " + timestampNextWorker);
				logger.log(UploadWorker.class, "doWork", "Success");
				return Result.success();
			} else if (now - timestampNextWorker > 60 * 60 * 1000) {
				logger.log(UploadWorker.class, "doWork", "Too late > now : " + now + " - next : " + timestampNextWorker);
				logger.log(UploadWorker.class, "doWork", "Success");
				return Result.success();
			} else {
				try {
					Config config = getConfigFromSharedPref(sharedPref);
					if (!config.enabled) {
						logger.log(UploadWorker.class, "doWork", "GesicaMobileLogger is not enabled");
						logger.log(UploadWorker.class, "doWork", "Success");
						return Result.success();
					}
					if (!config.uploadEnabled) {
						logger.log(UploadWorker.class, "doWork", "GesicaMobileLogger upload is not enabled");
						logger.log(UploadWorker.class, "doWork", "Success");
						return Result.success();
					}
				} catch (Exception e) {
					logger.log(UploadWorker.class, "doWork", "Failure : " + e.getMessage());
					return Result.failure();
				}
				// Rebuilds the same path as createLogFile, since no logger instance may exist in
				// this process.
				String filesDir = getApplicationContext().getFilesDir().getAbsolutePath();
				File internalFolder = new File(filesDir, "GesicaMobile");
				File logFileUpload = new File(internalFolder, filename);
				if (logFileUpload.exists() && logFileUpload.length() > 0) {

					try {
						// If the app's logger is alive, the upload is queued on its executor so it
						// can't overlap file writes; otherwise it runs here with the worker's own
						// logger.
						if (GesicaMobileLogger.instance != null &&
								GesicaMobileLogger.instance.executor != null &&
								!GesicaMobileLogger.instance.executor.isTerminated() &&
								!GesicaMobileLogger.instance.executor.isShutdown()) {
							logger.log(UploadWorker.class, "doWork", "Application opened, add upload to executor");
							GesicaMobileLogger.instance.execute(() -> GesicaMobileLogger.instance.upload());
						} else {
							logger.log(UploadWorker.class, "doWork", "Application closed, execute upload");
							upload(logger, this.networker, this.queryHelper,
                                    logFileUpload, new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
						}
					} catch (Exception e) {
						logger.log(UploadWorker.class, "doWork", "Failure : " + e.getMessage());
						return Result.failure();
					}
				} else {
					logger.log(UploadWorker.class, "doWork", "Log file empty nothing to send");
				}
				logger.log(UploadWorker.class, "doWork", "Success");
				return Result.success();
			}
		}

		/**
		 * Schedules a single upload run near noon when the stored time has passed, and otherwise
		 * keeps the existing one. From 13:00 on the target moves to tomorrow: at 15:20 it becomes
		 * tomorrow at 12:mm, at 09:00 today at 12:mm, with mm random in 0–59. Seconds keep their
		 * current value.
		 */
		@SuppressLint("RestrictedApi")
		public static void start(Context context) {
			SharedPreferences sharedPref = getSharedPref(context);
			long now = System.currentTimeMillis();
			long timestampNextWorker = sharedPref.getLong("timestampNextWorker", 0);
			if (timestampNextWorker < now) {
				Calendar calendar = Calendar.getInstance();
				if (calendar.get(Calendar.HOUR_OF_DAY) > 12) {
					calendar.add(Calendar.HOUR_OF_DAY, 24);
				}
				calendar.set(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.MINUTE, (int) (Math.random() * 60));
				timestampNextWorker = calendar.getTimeInMillis();
				long timeDifference = timestampNextWorker - System.currentTimeMillis();

				SharedPreferences.Editor editor = sharedPref.edit();
				// Stored before enqueueing, so doWork measures its one-hour window from this time
				// and later start calls see a pending run.
				editor.putLong("timestampNextWorker", timestampNextWorker);
				editor.apply();

				WorkRequest workRequest
						= new OneTimeWorkRequest.Builder(UploadWorker.class)
						.setInitialDelay(timeDifference, TimeUnit.MILLISECONDS)
						.build();
				WorkManager
						.getInstance(context)
						.enqueue(workRequest);

				GesicaMobileLogger.d(Contexte._0002, UploadWorker.class, "start",
						"Added worker at date " + new Date(calendar.getTimeInMillis()));
			} else {
				GesicaMobileLogger.d(Contexte._0002, UploadWorker.class, "start",
						"No need to add worker. Already exists at " + new Date(timestampNextWorker));
			}
		}
	}
}
