/*
 * Drives the chat menu list over a bus subscription. takeView builds the adapter, turns row clicks
 * into CHAT_SELECTED MessageEvents, subscribes to the other MessageEvents to reload the rows, then
 * loads them once. dropView removes the subscription. The fields carry no @Inject here and must be
 * set before takeView, which uses inflater, queryHelper and rxBus at once.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.MessageEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.ui.common.Presenter;

import java.util.List;

/**
 * Fills the chat menu with today's TCD interventions and posts CHAT_SELECTED when one is picked,
 * so the drawer opens its conversation.
 */
public class MenuChatPresenter extends Presenter<MenuChatView> {

    SharedPreferences sharedPreferences;
    LayoutInflater inflater;
    QueryHelper queryHelper;
    Jobs jobs;
    RxBus rxBus;

    private MenuChatAdapter adapter;

    public MenuChatPresenter() {
    }

    @Override
    public void takeView(MenuChatView view) {
        super.takeView(view);
        // A new adapter on each takeView, so a view taken again starts with fresh rows.
        adapter = new MenuChatAdapter(inflater, queryHelper);
        view.setAdapter(adapter);
        view.listView.setOnItemClickListener((parent, v, position, id) -> {
            Intervention intervention = adapter.getItem(position);
            rxBus.post(new MessageEvent(intervention.getOtId(), MessageEvent.MessageEventType.CHAT_SELECTED));
        });
        // New messages and ended syncs change the unread marks and the last messages.
        rxBus.subscribe(this, MessageEvent.class, event -> {
            // CHAT_SELECTED is skipped, so a click posted by this presenter does not reload the
            // list it came from.
            if (event.getType() != MessageEvent.MessageEventType.CHAT_SELECTED) {
                populate();
            }
        });
        populate();
    }

    @Override
    public void dropView() {
        super.dropView();
        rxBus.unsubscribe(this);
    }

    private void populate() {
        List<Intervention> interventions = queryHelper.getTodayItcdInterventions();
        // setFlags runs on the loaded list before the adapter gets it, so each row's first bind
        // already sees the result.
        queryHelper.setFlags(interventions);
        adapter.setInterventions(interventions);
    }
}
