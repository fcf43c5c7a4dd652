/*
 * A FixedListView of McBilling rows, where each row is an McItem inflated by an inner BaseAdapter.
 * QueryHelper is injected in the constructor through the hosting AbsActivity's component. toList
 * and toItem pass it to McBilling's string parsers. getList hands out the adapter's own list, so
 * edits to it are what the adapter displays.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import java.util.List;

import javax.inject.Inject;

public class McListView extends FixedListView<McBilling> implements ActivityProvider {
	
	@Inject QueryHelper queryHelper;
	
	private Adapter adapter;
	
	/**
	 * Injects immediately, so the context must be an AbsActivity.
	 */
	public McListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getActivity().getComponent().inject(this);
	}
	
	protected void onFinishInflate() {		
		super.onFinishInflate();		
		adapter = new Adapter(LayoutInflater.from(getContext()));
		setAdapter(adapter);
	}
	
	/**
	 * Valid only after onFinishInflate has created the adapter; before that, adapter is null.
	 */
	@Override
	protected List<McBilling> getList() { return adapter.list; }
	
	@Override
	protected List<McBilling> toList(String value) { return McBilling.List.fromString(value, queryHelper); }

	@Override
	protected McBilling toItem(String value) { return McBilling.fromString(value, queryHelper); }

	@Override
	public AbsActivity getActivity() { return (AbsActivity) getContext(); }
	
	class Adapter extends BaseAdapter {
		
		private final McBilling.List list = new McBilling.List();
		private final LayoutInflater inflater;
		
		public Adapter(LayoutInflater inflater) { this.inflater = inflater; }

		@Override
		public int getCount() { return list.size(); }

		@Override
		public McBilling getItem(int position) { return list.get(position); }

		/**
		 * Positions serve as ids, so an id changes whenever rows shift.
		 */
		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			McItem item;
			// A recycled convertView is reused as an McItem; otherwise item_mc is inflated without
			// a parent. Either way, the row is rebound to the current item.
			if (convertView == null) item = (McItem) inflater.inflate(R.layout.item_mc, null);
			else item = (McItem) convertView;
			item.bind(getItem(position));
			return item;	
		}
	}
}
