/*
 * Adapts a list of date counts and uses the same DateCountItem layout both for the normal view and
 * for the drop-down view. setData replaces the whole content and notifies the observers.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.remote.response.DateCount;
import com.ixvono.gesicamobile.ui.common.view.DateCountItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InterventionDateAdapter extends BaseAdapter implements Constants {
	/**
	 * An internal copy owned by this adapter, so the list passed to setData can change afterwards
	 * without affecting it.
	 */
	final ArrayList<DateCount> dates = new ArrayList<>();
	@Inject LayoutInflater inflater;

	/**
	 * Clears the old data and copies in the new items. A null list makes addAll throw after the
	 * old data is already gone.
	 */
	public void setData(List<DateCount> items) {
		dates.clear();
		dates.addAll(items);
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return dates.size();
	}

	@Override public DateCount getItem(int position) {
		return dates.get(position);
	}

	@Override public View getView(int position, View view, ViewGroup container) {
		return getViewFormat(position, view, false);
	}

	@Override public View getDropDownView(int position, View view, ViewGroup container) {
		return getViewFormat(position, view, true);
	}

	/**
	 * A newly inflated item gets MATCH_PARENT width and WRAP_CONTENT height, because inflating
	 * with a null parent applies no layout parameters. The dropDown flag is passed on to bind.
	 */
	public View getViewFormat(int position, View view, boolean dropDown) {
		DateCountItem dateCountItem;
		if (view == null) {
			dateCountItem = (DateCountItem) inflater.inflate(R.layout.date_count, null);
			dateCountItem.setLayoutParams(
					new AbsListView.LayoutParams(-1, -2));
		} else {
			dateCountItem = (DateCountItem) view;
		}
		dateCountItem.bind(getItem(position), dropDown);
		return dateCountItem;
	}

	/**
	 * The id is just the position.
	 */
	@Override public long getItemId(int position) {
		return position;
	}
}
