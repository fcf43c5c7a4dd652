/*
 * Shows the interventions for one date in a ListView, opens one when tapped and keeps sync
 * indicators up to date from bus events. takeView sets up the list and subscribes to SyncTabEvent,
 * and dropView removes that subscription, so the two calls must be made in pairs. setDate loads
 * the interventions, builds a new adapter and stores it in the shared adapter field, which the bus
 * handler reads. click tells the server that the OT was opened, may mark the intervention as read,
 * and then shows it through the activity's container.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.SyncTabEvent;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.Container;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.ui.otdetail.intervention.AbsInterventionItem;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;
import com.ixvono.gesicamobile.util.AndroidUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InterListPresenter extends Presenter<InterListView> {
	@Inject public QueryHelper queryHelper;
	@Inject LayoutInflater inflater;
	@Inject RxBus rxBus;
	@Inject Networker networker;

	/**
	 * Only setDate assigns this field. It stays null until the first setDate call, and until then
	 * the bus handler ignores every event.
	 */
	InterventionAdapter adapter;

	@Override public void takeView(final InterListView view) {
		super.takeView(view);

		view.list.setEmptyView(view.empty);
		view.list.setOnItemClickListener((adapterView, itemView, position, id) -> click(position));

		// In dual pane, single choice keeps the opened row checked, which is how the bus handler
		// finds the row to update. With CHOICE_MODE_NONE, getCheckedItemPosition returns
		// INVALID_POSITION, so every event only refreshes the whole list.
		if (view.getActivity().isDualPane()) {
			view.list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else {
			view.list.setChoiceMode(ListView.CHOICE_MODE_NONE);
		}

		rxBus.subscribe(this, SyncTabEvent.class, event -> {
			if (adapter == null) {
				return;
			}
			int position = view.list.getCheckedItemPosition();
			if (position == AdapterView.INVALID_POSITION) {
				adapter.notifyDataSetChanged();
				return;
			}
			// The event's tab and state are written into the intervention of the checked row.
			Intervention intervention = adapter.getItem(position);
			intervention.getSyncStates().set(event.getTab(), event.getState());
			//on se sait pas toujours si la view existe déjà ou pas, on doit donc
			//tenir compte de ça en récupérant la view grâce au endroit ou elle se situe
			AbsInterventionItem itemView =
					(AbsInterventionItem) AndroidUtils.getViewByPosition(position, view.list);
			// A null view means the row is not laid out at the moment, so a full refresh lets
			// getView draw the new state later.
			if (itemView == null) {
				adapter.notifyDataSetChanged();
			} else {
				itemView.setSyncStates(intervention.getSyncStates(), true);
			}
		});
	}

	@Override public void dropView() {
		super.dropView();
		// Uses the same key (this) as the subscribe call in takeView, so that this presenter's
		// handler is removed.
		rxBus.unsubscribe(this);
	}

	public void click(int position) {
		InterListView view = getView();
		if (view == null) return;

		// Reads the adapter from the list, not from the field.
		InterventionAdapter adapter = (InterventionAdapter) view.list.getAdapter();
		Intervention intervention = adapter.getItem(position);
		if (intervention == null) return;

		// The post runs on the io scheduler and is never awaited. Errors are only printed and do
		// not stop the detail from opening.
		networker.postOtOpened(intervention.getOtId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(Void vo) {
			}
		});

		// STATUS_DELETED returns here without opening the detail. STATUS_UPDATED and STATUS_NEW are
		// saved as STATUS_READ. Any other value opens the detail unchanged.
		switch (intervention.getStatus()) {
			case Intervention.STATUS_UPDATED:
				intervention.setStatus(Intervention.STATUS_READ);
				// If the save fails, the stack trace is printed. The intervention still holds
				// STATUS_READ in memory and the detail still opens.
				try {
					queryHelper.interventionDao.createOrUpdate(intervention);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case Intervention.STATUS_DELETED:
				return;
			// STATUS_NEW also stores the sync states and posts them on the bus. The checked row then
			// picks them up through the handler in takeView.
			case Intervention.STATUS_NEW:
				intervention.setStatus(Intervention.STATUS_READ);
				try {
					queryHelper.interventionDao.createOrUpdate(intervention);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stores DONE for both the TC and PJ tabs before the matching events are posted.
				queryHelper.setSynchro(intervention, Constants.TC, SyncStates.DONE);
				queryHelper.setSynchro(intervention, Constants.PJ, SyncStates.DONE);
				rxBus.post(new SyncTabEvent(intervention.getOtId(), Constants.TC, SyncStates.DONE));
				rxBus.post(new SyncTabEvent(intervention.getOtId(), Constants.PJ, SyncStates.DONE));
		}
		// Every status except STATUS_DELETED reaches this point.
		Container container = view.getActivity()
				.getContainer();
		container.setIntervention(intervention);
		container.show(Container.SCREEN_INTERVENTION);
	}

	public void setDate(Date date) {
		InterListView view = getView();
		// Nothing loads while no view is attached, and the adapter field keeps its previous value.
		if (view == null) {
			return;
		}

		MainActivity activity = view.getActivity();
		List<Intervention> interventions = queryHelper.getInterventions(date);
		adapter = new InterventionAdapter(inflater, interventions);
		view.list.setAdapter(adapter);

		// Re-checks the row of the intervention already shown in the detail pane. It is matched by
		// OT id because the list holds freshly loaded objects.
		if (activity.isDualPane() && activity.getContainer().getIntervention() != null) {
			int ot = activity.getContainer()
					.getIntervention()
					.getOtId();
			for (int i = 0, size = interventions.size(); i < size; i++) {
				if (interventions.get(i)
						.getOtId() != ot) continue;

				view.list.setItemChecked(i, true);
				// Scrolls so that the row above the match sits at the top, for example a match at
				// i = 3 puts row 2 first. For i = 0 the list is not scrolled.
				if (i > 0) {
					view.list.setSelection(i - 1);
				}
				// Stops at the first row whose OT id matches.
				break;
			}
		}
	}
}
