package com.ixvono.gesicamobile.ui.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.InfoAlertEvent;
import com.ixvono.gesicamobile.data.model.event.MessageEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

import javax.inject.Inject;

/**
 * The chat drawer at the bottom of the main screen. Collapsed, only its header shows (unread
 * count, info alert mark); expanded, it shows the chat menu (today's TCD interventions), the
 * conversation of the intervention picked there, or the info alerts.
 */
public class BottomChatDrawer extends LinearLayout {

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    QueryHelper queryHelper;
    @Inject
    RxBus rxBus;

    private final TextView title;
    private final View back;
    private final TextView infoAlerts;
    private final ViewGroup content;
    private int state = BottomSheetBehavior.STATE_COLLAPSED;
    private Intervention intervention;

    public BottomChatDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((AbsActivity) context).getComponent().inject(this);
        setOrientation(VERTICAL);
        inflate(context, R.layout.bottom_chat_drawer, this);
        title = findViewById(R.id.chat_title);
        back = findViewById(R.id.chat_back);
        infoAlerts = findViewById(R.id.chat_info_alerts);
        content = findViewById(R.id.chat_content);

        findViewById(R.id.chat_header).setOnClickListener(v ->
                setState(state == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED));
        back.setOnClickListener(v -> showMenu());
        infoAlerts.setOnClickListener(v -> showInfoAlerts());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row picked in the chat menu opens its conversation; any other message event only
        // refreshes the header.
        rxBus.subscribe(this, MessageEvent.class, event -> {
            if (event.getType() == MessageEvent.MessageEventType.CHAT_SELECTED) {
                showConversation(queryHelper.getIntervention(event.getOtId()));
            } else {
                // A message arriving in the open conversation is read at once.
                if (intervention != null && event.getOtId() == intervention.getOtId()) {
                    markRead(intervention.getOtId());
                }
                refreshHeader();
            }
        });
        rxBus.subscribe(this, InfoAlertEvent.class, event -> refreshHeader());
        showMenu();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rxBus.unsubscribe(this);
    }

    /**
     * {@link BottomSheetBehavior#STATE_EXPANDED} or {@link BottomSheetBehavior#STATE_COLLAPSED}.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        content.setVisibility(state == BottomSheetBehavior.STATE_EXPANDED ? VISIBLE : GONE);
        refreshHeader();
    }

    /**
     * The intervention of the open conversation; null until one is picked in the menu.
     */
    public Intervention getIntervention() {
        return intervention;
    }

    private void showMenu() {
        intervention = null;
        show(R.layout.menu_chat);
    }

    private void showConversation(Intervention i) {
        if (i == null) {
            return;
        }
        markRead(i.getOtId());
        // Set before the conversation is inflated: its presenter reads it in takeView.
        intervention = queryHelper.getIntervention(i.getOtId());
        show(R.layout.message_list);
        setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void showInfoAlerts() {
        intervention = null;
        InfoAlert last = queryHelper.getInfoAlertMoreRecent();
        if (last != null) {
            sharedPreferences.edit().putLong("lastInfoAlertSeen", last.getTimeStamp()).apply();
        }
        show(R.layout.info_alert_list);
        setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void show(int layout) {
        content.removeAllViews();
        content.addView(LayoutInflater.from(getContext()).inflate(layout, content, false));
        back.setVisibility(layout == R.layout.menu_chat ? GONE : VISIBLE);
        refreshHeader();
    }

    private void markRead(int otId) {
        Intervention i = queryHelper.getIntervention(otId);
        if (i != null && i.isItcdUnreadMessage()) {
            i.setItcdMessageUnread(false);
            queryHelper.interventionDao.createOrUpdate(i);
        }
    }

    private void refreshHeader() {
        long unread = queryHelper.getUnreadMessageCount();
        String text = getContext().getString(R.string.chat_title);
        if (intervention != null) {
            text += " - " + intervention.getNd();
        }
        title.setText(unread > 0 ? getContext().getString(R.string.chat_title_unread, text, unread) : text);
        // Marks the info alert button while an alert newer than the last one looked at exists.
        InfoAlert last = queryHelper.getInfoAlertMoreRecent();
        infoAlerts.setSelected(last != null && last.getTimeStamp() > sharedPreferences.getLong("lastInfoAlertSeen", 0));
    }
}
