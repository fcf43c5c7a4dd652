/*
 * List view for AspEquipmentBilling entries that keeps its items in an inner BaseAdapter and logs
 * each change. Its overrides of the parent's list operations each write a log line, including the
 * caller's stack for additions, and then delegate. getList exposes the adapter's list, while
 * toList and toItem parse entries from strings through the injected QueryHelper.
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
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.util.List;

import javax.inject.Inject;

public class AspListView extends FixedListView<AspEquipmentBilling> implements ActivityProvider {
    @Inject
    QueryHelper queryHelper;

    private Adapter adapter;

    public AspListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Injecting in the constructor makes queryHelper available before any string parsing. The
        // cast in getActivity requires the context to be an AbsActivity itself, not a wrapper.
        getActivity().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter, and so the list, only exists after inflation; calling getList before this
        // point throws a NullPointerException.
        adapter = new Adapter(LayoutInflater.from(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void clearList() {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "clearList", "Liste : " + getList());
        // The log line prints the list before it is emptied.
        getList().clear();
    }

    @Override
    protected void addValue(AspEquipmentBilling item) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "add", "Item : " + item + "\n" + AndroidUtils.getStackTrace());
        super.addValue(item);
    }

    @Override
    protected void addValueAt(int position, AspEquipmentBilling item) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "add", "Position : " + position + " - Item : " + item + "\n" + AndroidUtils.getStackTrace());
        super.addValueAt(position, item);
    }

    @Override
    protected void addAll(List<AspEquipmentBilling> value) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "addAll", "Value : " + value + "\n" + AndroidUtils.getStackTrace());
        super.addAll(value);
    }

    @Override
    protected void removeAt(int position) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "remove", "Position : " + position);
        super.removeAt(position);
    }

    @Override
    protected List<AspEquipmentBilling> getList() {
        // Returns the adapter's own list, not a copy, so the parent's edits change what the
        // adapter reports.
        return adapter.list;
    }

    @Override
    protected List<AspEquipmentBilling> toList(String value) {
        return AspEquipmentBilling.List.fromString(value, queryHelper);
    }

    @Override
    protected AspEquipmentBilling toItem(String value) {
        return AspEquipmentBilling.fromString(value, queryHelper);
    }

    @Override
    public AbsActivity getActivity() {
        return (AbsActivity) getContext();
    }

    @Override
    protected void refreshAdapter() {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, getClass(), "refreshAdapter", "Liste : " + adapter.list);
        super.refreshAdapter();
    }

    class Adapter extends BaseAdapter {
        private final LayoutInflater inflater;
        /**
         * Single backing store for the rows; getCount and getItem read it directly.
         */
        private final AspEquipmentBilling.List list = new AspEquipmentBilling.List();

        Adapter(final LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AspEquipmentBilling getItem(final int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Positions double as ids, so ids shift when rows are inserted or removed.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final AspItem v;
            if (convertView == null) {
                // Inflated without a parent, so the root layout params from item_asp are not
                // applied. Recycled rows are reused as they are and rebound below.
                v = (AspItem) inflater.inflate(R.layout.item_asp, null);
            } else {
                v = (AspItem) convertView;
            }
            v.bind(getItem(position));
            return v;
        }
    }
}
