/*
 * Drives the planning screen, which shows one page of interventions per date through a view pager
 * kept in step with a toolbar date spinner. When the view is attached it wires the toolbar, the
 * spinner and the pager, shows the stored dates, then fetches sync info, which can offer a sync,
 * an app upgrade, a forced Android upgrade warning or news. `dateCounts` is the shared state:
 * `showData` replaces it from the database and the pager adapter reads it for page count and page
 * dates. The page the user was on is saved when the view is dropped and restored on the next
 * display.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.MessageEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.request.PdaRequest;
import com.ixvono.gesicamobile.data.remote.response.DateCount;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.Container;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.ui.common.dialog.LegendDialog;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.DateUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.NotificationHelper;
import com.ixvono.gesicamobile.util.RxUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class PlanningPresenter extends Presenter<PlanningView> {

	GitlabClient gitlabClient;
	Jobs jobs;
	QueryHelper queryHelper;
	Networker networker;
	LayoutInflater inflater;
	SharedPreferences prefs;
	LocationService locationService;
	FcmHelper fcmHelper;
	InfoPDA infoPda;
	RxBus rxBus;
	NotificationHelper notificationHelper;
	AttachmentHelper attachmentHelper;
	InterventionDateAdapter interventionDateAdapter;
	InstallApkUtil installApkUtil;

	private Spinner spinner;
	private Subscription tickSubscription;
	/**
	 * Replaced, not mutated, by `showData`; the pager adapter, `memorizeCurrentDate` and
	 * `determineDateIndex` all index into whichever list is current.
	 */
	private List<DateCount> dateCounts = new ArrayList<>();

	/**
	 * Single entry for the spinner when there are no interventions; its date is taken once, when
	 * the class loads.
	 */
	static final List<DateCount> todayDayCounts = new ArrayList<>(Collections.singletonList(new DateCount(new Date(), 0)));
	/**
	 * Day precision only; saved dates parse back to midnight and are compared with
	 * `DateUtils.sameDay`.
	 */
	final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");

	@Override public void takeView(final PlanningView v) {
		super.takeView(v);

		final MainActivity a = v.getActivity();

		Toolbar toolbar = a.getContainer().getToolbar();
		toolbar.setTitle(null);
		toolbar.setSubtitle(null);
		toolbar.setNavigationIcon(null);
		// Items this presenter does not handle fall through to the container in `menuClick`.
		toolbar.setOnMenuItemClickListener(item -> menuClick(a, v, item.getItemId()));

		spinner = (Spinner)toolbar.findViewById(R.id.toolbar_spinner);
		spinner.setAdapter(interventionDateAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner and pager mirror each other: a spinner pick moves the pager, and
				// `setPrimaryItem` below moves the spinner.
				v.viewPager.setCurrentItem(position);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
				// nothing
			}
		});

		v.viewPager.setAdapter(new PagerAdapter() {
			// Page currently shown as primary, used to detect a real page change and to refresh
			// its list on each tick.
			InterListView mLastItem;

			@Override public int getCount() {
				return dateCounts.size();
			}

			@Override public Object instantiateItem(ViewGroup container, int position) {
				DateCount count = dateCounts.get(position);
				InterListView view = (InterListView)inflater.inflate(R.layout.inter_list, null);
				view.setDate(count.getDate());
				container.addView(view, 0);
				return view;
			}

			@Override public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}

			@Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
				super.setPrimaryItem(container, position, object);
				// `setPrimaryItem` is called repeatedly for the same page, so work runs only when
				// the primary page actually changes.
				if (object != mLastItem) {
					spinner.setSelection(position, false);

					// Leaving a page clears the selected intervention; in dual pane the old list's
					// checked row is also cleared so it no longer looks selected.
					if (mLastItem != null && a.getContainer().getIntervention() != null) {
						a.getContainer().resetIntervention();
						if (a.isDualPane()) {
							mLastItem.list.clearChoices();
							mLastItem.presenter.adapter.notifyDataSetChanged();
						}
					}

					mLastItem = (InterListView)object;
					// Only the visible page is refreshed on each activity tick; the previous
					// subscription is dropped first so pages never stack listeners.
					unsubscribeTicks();
					tickSubscription = a.onTick().subscribe(v1 -> {
						mLastItem.presenter.adapter.notifyDataSetChanged();
					});
				}
			}

			@Override public int getItemPosition(Object object) {
				// Makes every page be rebuilt whenever `showData` calls `notifyDataSetChanged`, so
				// pages follow the new `dateCounts`.
				return POSITION_NONE;
			}

			@Override public boolean isViewFromObject(View view, Object o) {
				return view == o;
			}
		});
		v.indicator.setupWithViewPager(v.viewPager);

		showData(v);

		jobs.getSyncInfo(a)
			.compose(RxUtils.bind(a))
			.subscribe(info -> {
					updateUser(info);
					notificationHelper.removeUpdate();
					// When the minimum-Android popup is shown, the sync offer, upgrade banner,
					// background tasks and news are all skipped.
					if (!showPopupUpgradeAndroidIfNeeded(a, info)) {
						if (info.updateInterventions) {
							a.getFeedbackUtil().showSyncAvailable(v2 -> jobs.sync(a, info).compose(a.bind()).subscribe(onSyncDone()));
						}
						if (info.gesica.update) {
							a.getContainer().showUpgradeAvailable(info);
						}
						miscTask(a);
						jobs.syncVe(a).subscribe();
						jobs.getNews()
							.compose(a.bind())
							.subscribe(
								newses -> {
									// News is shown only for the first item and only when
									// `showReleaseNote` accepts its version.
									if (newses != null && !newses.isEmpty() && showReleaseNote(newses.get(0).version)) {
										a.getContainer().showNews(newses.get(0));
									}
								});
					}
				},
				Throwable::printStackTrace);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			a.getContainer().showDeprecatedAndroidVersion();
		}
	}

	/**
	 * Stores the phone number sent by the server, when present, and the sync timestamp on the
	 * local user record.
	 */
	private void updateUser(final SyncInfo syncInfo) {
		User user = queryHelper.getUser();
		SyncInfo.Pda pda = syncInfo.pda;

		if (pda != null) {
			user.setPhoneNumber(pda.phoneNumber);
		}
		user.setLastUpdate(syncInfo.timestamp);
		queryHelper.saveUser(user);
	}

	/**
	 * Bounds are exclusive, and every popup whose window contains now is shown, so overlapping
	 * windows give several dialogs.
	 */
	private void checkIfEvent(Container container) {
		Date now = new Date();
		for (Constants.EvenementialPopup p : Constants.evenementialPopups) {
			if (now.after(p.debut) && now.before(p.fin)) {
				container.showEventRateDialog(p);
			}
		}
	}

	private void miscTask(final AbsActivity a) {
		// nettoyage des fichiers en cache
		attachmentHelper.gc();

		// envoi de la position GPS
		locationService.postLocation();

		// Reports device details with the push token; the `syncFlagDisabled` preference turns this
		// off entirely.
		if (!prefs.getBoolean("syncFlagDisabled", false)) {
			fcmHelper.ensureRegistered(a.getApplicationContext())
				.filter(s -> {
					// 60 * 60 * 24 * 1000 = 86,400,000 ms; with a null token the report is sent
					// only once a day has passed since the last one, while a non-null token always
					// goes through.
					long lastPutPda = prefs.getLong("lastPutPda", 0) + 60 * 60 * 24 * 1000; // 1 jour
					return s != null || System.currentTimeMillis() > lastPutPda;
				})
				.map(s ->
				{
					PdaRequest body = new PdaRequest();
					body.modele = infoPda.getModele();
					body.operateur = infoPda.getOperateur();
					body.versionOS = infoPda.getOS();
					body.sourceInstall = a.getInstalledFrom();
					body.gcmRegistrationID = s;
					// The same token fills both registration fields of the request.
					body.notifierToken = s;
					body.memoireInterneLibre = infoPda.getMemoryFreeMB();
					return body;
				})
				.flatMap(networker::putPda)
				.compose(a.bind())
				.subscribe(
					aVoid -> prefs.edit().putLong("lastPutPda", System.currentTimeMillis()).apply(),
					throwable -> {
						throwable.printStackTrace();
						// The timestamp is stored on failure too, so a failed report with a null
						// token is not retried for a day.
						prefs.edit().putLong("lastPutPda", System.currentTimeMillis()).apply();
					});
		}
	}

	/**
	 * Returns true when the item was handled here, otherwise whatever the container returns.
	 */
	boolean menuClick(final MainActivity a, final PlanningView v, int itemID) {
		switch (itemID)
		{
			case R.id.reset:
				menuReset(a, v);
				return true;

			case R.id.legend:
				LegendDialog.show(a);
				return true;

			case R.id.configuration:
				a.getContainer().show(Container.SCREEN_CONFIG);
				return true;

			default:
				return a.getContainer().menuClick(itemID);
		}
	}

	/**
	 * Pull-to-refresh sync; does nothing if the view is already dropped.
	 */
	void sync() {
		PlanningView v = getView();
		if (v == null)
			return;
		final MainActivity a = v.getActivity();

		jobs.getSyncInfo(a)
			.doOnTerminate(() -> a.runOnUiThread(() -> {
				v.swipeRefresh.setRefreshing(false);
				v.swipeRefreshEmpty.setRefreshing(false);
			}))
			.map(syncInfo ->
			{
				// With no dates stored locally, a full intervention sync is forced even if the
				// server did not ask for one.
				if (queryHelper.getInterventionDateCounts().isEmpty()) {
					syncInfo.updateInterventions = true;
				}
				User user = queryHelper.getUser();
				SyncInfo.Pda pda = syncInfo.pda;
				if (pda != null)
					user.setPhoneNumber(pda.phoneNumber);
				user.setLastUpdate(syncInfo.timestamp);
				queryHelper.saveUser(user);
				return syncInfo;
			})
			.flatMap(syncInfo -> syncOnSyncInfo(a, syncInfo))
			.compose(RxUtils.bind(a))
			.subscribe(onSyncDone());
	}

	private Observable<Object> syncOnSyncInfo(final MainActivity a, final SyncInfo syncInfo) {
		// An empty observable emits no item, so `onSyncDone` does not run when the popup blocks
		// the sync.
		if (showPopupUpgradeAndroidIfNeeded(a, syncInfo))
			return Observable.empty();

		// The second sync starts only after the main sync has finished.
		return jobs.sync(a, syncInfo).doAfterTerminate(() -> jobs.syncVe(a).subscribe());
	}

	/**
	 * Returns true only when the device is below the required minimum and the blocking screen was
	 * shown; any missing piece of sync info, or a non-positive version, means false.
	 */
	private boolean showPopupUpgradeAndroidIfNeeded(final MainActivity a, final SyncInfo syncInfo) {
		final Class<?> klass = Jobs.class;
		final String methodName = "showPopupUpgradeAndroidIfNeeded";
		if (a == null) {
			GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2680, klass, methodName, "Activity null");
			return false;
		}
		if (syncInfo == null) {
			GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2680, klass, methodName, "SyncInfo null");
			return false;
		}
		if (syncInfo.pda == null) {
			GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2680, klass, methodName, "SyncInfo.pda null");
			return false;
		}
		if (syncInfo.pda.versionMiniAndroid == null) {
			GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2680, klass, methodName, "SyncInfo.pda.versionMiniAndroid null");
			return false;
		}

		final Integer versionMini = syncInfo.pda.versionMiniAndroid.versionMini;
		if (versionMini != null) {
			final int androidVersion = jobs.getAndroidVersion();
			if ((androidVersion > 0) && (versionMini > 0)) {
				if (androidVersion < versionMini) {
					a.getContainer().showAndroidVersionMini();
					return true;
				}
			}
		}

		// Advance warning for a future forced minimum: it never blocks and always ends with false.
		final Integer versionPrevue = syncInfo.pda.versionMiniAndroid.prochaineVersionForce;
		if (versionPrevue != null) {
			final int androidVersion = jobs.getAndroidVersion();
			if ((androidVersion > 0) && (versionPrevue > 0)) {
				if (androidVersion < versionPrevue) {
					final Date now = new Date();
					final Date dateForçage = syncInfo.pda.versionMiniAndroid.dateForçage;
					if (dateForçage != null) {
						if (now.before(dateForçage)) {
							// 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, so for a forcing date
							// on day 100 the warning appears from day 70 until day 100 and not
							// after it.
							final long ilyA30Jours = dateForçage.getTime() - (30L * 24L * 60L * 60L * 1000L);
							if (now.after(new Date(ilyA30Jours))) {
								a.getContainer().showAndroidVersionForcee(dateForçage);
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shared by takeView, pull-to-refresh and reset: announces the end of sync on the bus, checks
	 * event popups, clears sync notifications and messages, then reloads the pages; skipped when
	 * the view is gone.
	 */
	private Action1<Object> onSyncDone() {
		return aVoid ->
		{
			PlanningView view = getView();
			if (view == null)
				return;
			rxBus.post(new MessageEvent(1, MessageEvent.MessageEventType.MESSAGE_SYNC_ENDED));
			checkIfEvent(view.getActivity().getContainer());
			notificationHelper.removeUpdate();
			notificationHelper.removeMessage();
			view.getActivity().getFeedbackUtil().dismissMessages();
			showData(view);
		};
	}

	private void menuReset(final MainActivity a, final PlanningView v) {
		// The reset sync runs only after the user confirms.
		a.alertDialog(a.getString(R.string.confirm_reset)).subscribe(b -> {
			if (!b)
				return;
			jobs.sync(a, null, true)
				.compose(RxUtils.bind(a))
				.doAfterTerminate(() -> jobs.syncVe(a).subscribe())
				.subscribe(onSyncDone());
		});
	}

	@Override public void dropView() {
		// Saves the page date before the tick subscription and the view are released.
		memorizeCurrentDate();
		unsubscribeTicks();
		super.dropView();
	}

	private void unsubscribeTicks() {
		if (tickSubscription != null && !tickSubscription.isUnsubscribed())
			tickSubscription.unsubscribe();
	}

	/*************************************************************************************      PRIVATE        */


	private void showData(final PlanningView v) {
		// Every page is rebuilt from this list by the following `notifyDataSetChanged`.
		dateCounts = queryHelper.getInterventionDateCounts();

		if (1 <= queryHelper.getItcdInterventionsCount())
			getView().getActivity().showChat();

		v.viewPager.getAdapter().notifyDataSetChanged();

		if (dateCounts.isEmpty())
			showEmpty(v);
		else {
			v.swipeRefreshEmpty.setVisibility(View.GONE);
			v.swipeRefresh.setVisibility(View.VISIBLE);
			v.indicator.setVisibility(View.VISIBLE);
			interventionDateAdapter.setData(dateCounts);
			// Restores the saved page, else today's page, else the first.
			int index = determineDateIndex();
			v.viewPager.setCurrentItem(index);
			// Spinner moved with `false`, without animation, to match the pager.
			spinner.setSelection(index, false);
		}
	}

	/**
	 * Hides the pager and indicator and gives the spinner the single today entry so the toolbar
	 * still shows a date.
	 */
	private void showEmpty(PlanningView v) {
		v.swipeRefreshEmpty.setVisibility(View.VISIBLE);
		v.swipeRefresh.setVisibility(View.GONE);
		v.indicator.setVisibility(View.GONE);
		interventionDateAdapter.setData(todayDayCounts);
	}

	private void memorizeCurrentDate() {
		PlanningView v = getView();
		if (v == null)
			return;

		int currentItem = v.viewPager.getCurrentItem();
		// Guards against a pager position that is outside the current list, such as on an empty
		// list.
		if (currentItem < 0 || currentItem >= dateCounts.size())
			return;

		DateCount dateCount = dateCounts.get(currentItem);
		prefs.edit().putString("lastPlanningDate", dateFormater.format(dateCount.getDate())).apply();
	}

	private int determineDateIndex() {
		if (dateCounts == null || dateCounts.isEmpty())
			return 0;

		String savedDate = prefs.getString("lastPlanningDate", null);
		if (savedDate != null) {
			try {
				Calendar savedCal = Calendar.getInstance();
				// An unparsable saved value is removed so it is not parsed again; lookup then
				// falls back to today.
				savedCal.setTime(dateFormater.parse(savedDate));
				for (int i = 0, size = dateCounts.size(); i < size; i++) {
					if (DateUtils.sameDay(dateCounts.get(i).getDate(), savedCal))
						return i;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				prefs.edit().remove("lastPlanningDate").apply();
			}
		}

		// Example: dates for yesterday, today and tomorrow with no saved match give index 1.
		for (int i = 0, size = dateCounts.size(); i < size; i++) {
			if (DateUtils.isToday(dateCounts.get(i).getDate()))
				return i;
		}

		return 0;
	}

	/**
	 * True when the hard-coded release string begins with the given version, so a shorter prefix
	 * also matches; false for null or once the user chose never to see notes again.
	 */
	private boolean showReleaseNote(String from) {
		if (from == null || prefs.getBoolean("neverShowAgain", false))
			return false;

		return "5.77.3".startsWith(from);
	}
}
