/*
 * Backs the chat menu list with a list of interventions that can be replaced. setInterventions
 * swaps the list and tells observers to redraw. getView reuses a MenuChatItem row when it is given
 * one, else inflates a new one. It then binds the row to the intervention, its list position and
 * the position QueryHelper computes for it in the day.
 */
package com.ixvono.gesicamobile.ui.chat.menuchat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat menu: one {@link MenuChatItem} per intervention, numbered by its place in the
 * day.
 */
public class MenuChatAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final QueryHelper queryHelper;
    /**
     * Starts empty, so getCount is 0 before the first setInterventions; the list passed in is kept
     * as is, not copied.
     */
    private List<Intervention> interventions = new ArrayList<>();

    public MenuChatAdapter(LayoutInflater inflater, QueryHelper queryHelper) {
        this.inflater = inflater;
        this.queryHelper = queryHelper;
    }

    public void setInterventions(List<Intervention> interventions) {
        this.interventions = interventions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return interventions.size();
    }

    @Override
    public Intervention getItem(int position) {
        return interventions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are otIds, so the id argument of an item click listener is the intervention's
        // otId.
        return getItem(position).getOtId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is dropped and a new row inflated; the cast needs
        // menu_chat_item's root to be a MenuChatItem.
        MenuChatItem item = convertView instanceof MenuChatItem ? (MenuChatItem) convertView
                : (MenuChatItem) inflater.inflate(R.layout.menu_chat_item, parent, false);
        Intervention intervention = getItem(position);
        item.bind(intervention, position, queryHelper.getInterventionPosInDay(intervention));
        return item;
    }
}
