/*
 * List view of VeBilling entries built on FixedListView. The constructor injects a QueryHelper
 * through the hosting activity's component, and that helper is what lets toList and toItem rebuild
 * entries from their serialized strings. onFinishInflate creates the inner Adapter, whose list
 * getList hands back to the base class. Each row is an inflated VeItem that is bound to its entry.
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
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import java.util.List;

import javax.inject.Inject;

public class VeListView extends FixedListView<VeBilling> implements ActivityProvider {
    /**
     * Filled by VeListView_MembersInjector during the constructor, so it is ready before any
     * string is turned back into entries.
     */
    @Inject
    QueryHelper queryHelper;
    /**
     * Stays null until onFinishInflate runs, so getList must not be called before inflation
     * completes.
     */
    private Adapter adapter;

    public VeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Works only when the context is an AbsActivity, since getActivity casts it; any other
        // context throws ClassCastException here.
        getActivity().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is kept in the field as well as handed to the base class, so getList and the
        // rows both use the same backing list.
        super.setAdapter(adapter = new Adapter(LayoutInflater.from(getContext())));
    }

    @Override
    protected List<VeBilling> getList() {
        return adapter.list;
    }

    @Override
    protected List<VeBilling> toList(String listingSer) {
        return VeBilling.List.fromString(listingSer, queryHelper);
    }

    @Override
    protected VeBilling toItem(String itemSer) {
        return VeBilling.fromString(itemSer, queryHelper);
    }

    @Override
    public AbsActivity getActivity() {
        return (AbsActivity) getContext();
    }

    /**
     * Its list starts empty and is exposed directly through getList, which is how the base class
     * fills it.
     */
    class Adapter extends BaseAdapter {
        private final VeBilling.List list = new VeBilling.List();
        private final LayoutInflater inflater;

        public Adapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public VeBilling getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so an id names a position, not a lasting entry.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VeItem item;
            // Recycled rows are reused and rebound, and a new VeItem is inflated only when the
            // list offers none; the inflate call is given no parent.
            if (convertView == null) {
                item = (VeItem) inflater.inflate(R.layout.item_ve, null);
            } else {
                item = (VeItem) convertView;
            }
            item.bind(getItem(position));
            return item;
        }
    }
}
