/*
 * Adapts a list of interventions for the planning ListView, reusing recycled InterventionItem
 * views. Each row is told whether to show its section header and its divider, both of which depend
 * on the neighbouring items.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.util.AdapterUtil;

import java.util.List;

public class InterventionAdapter extends BaseAdapter implements Constants {

	/**
	 * Stored exactly as passed and never copied here, so changes the caller makes to the list show
	 * up in this adapter.
	 */
	final List<Intervention> items;
	final LayoutInflater inflater;

	public InterventionAdapter(LayoutInflater inflater, List<Intervention> items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override public int getCount() {
		return items.size();
	}

	@Override public Intervention getItem(int position) {
		return items.get(position);
	}

	@Override public View getView(int position, View view, ViewGroup container) {
		InterventionItem itemView;
		// A recycled view is cast straight to InterventionItem, so every view this list hands back
		// must come from this adapter.
		if (view == null) {
			itemView = (InterventionItem) inflater.inflate(R.layout.intervention_item, null);
		} else {
			itemView = (InterventionItem) view;
		}

		Intervention intervention = getItem(position);
		// Both flags are worked out from the position and the whole list, not from the item alone.
		boolean showSection = AdapterUtil.sectionVisible(position, items);
		boolean divider = AdapterUtil.dividerVisible(position, items);
		itemView.bind(intervention, position, divider, showSection);
		return itemView;
	}

	/**
	 * The id is just the position, so ids do not identify an intervention once the list changes.
	 */
	@Override public long getItemId(int position) {
		return position;
	}
}
