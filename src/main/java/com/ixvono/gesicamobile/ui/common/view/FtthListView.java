/*
 * A FixedListView of FtthProduct rows, built on an internal BaseAdapter that inflates one FtthItem
 * per product. The constructor injects a QueryHelper through the hosting AbsActivity's component.
 * toList and toItem use that helper to turn strings into products. getList exposes the adapter's
 * backing list, so changes to that list are what the adapter shows.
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
import com.ixvono.gesicamobile.data.model.FtthProduct;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import java.util.List;

import javax.inject.Inject;

public class FtthListView extends FixedListView<FtthProduct> implements ActivityProvider {

    Adapter adapter;

    @Inject QueryHelper queryHelper;

    /**
     * Injection runs in the constructor, so queryHelper is set before any string is parsed.
     */
    public FtthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getActivity().getComponent().inject(this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.adapter = new Adapter(LayoutInflater.from(getContext()));
        setAdapter(this.adapter);
    }

    /**
     * Returns the adapter's own list, so it is only available after onFinishInflate has created
     * the adapter.
     */
    protected List<FtthProduct> getList() { return this.adapter.list; }

    protected List<FtthProduct> toList(String value) { return FtthProduct.List.fromString(value, this.queryHelper); }

    protected FtthProduct toItem(String value) { return FtthProduct.fromString(value, this.queryHelper); }

    /**
     * Casts the context, so this view must be inflated with an AbsActivity context.
     */
    public AbsActivity getActivity() { return (AbsActivity) getContext(); }

    class Adapter extends BaseAdapter {

        private final FtthProduct.List list = new FtthProduct.List();
        private final LayoutInflater inflater;

        Adapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public int getCount() { return this.list.size(); }

        public FtthProduct getItem(int position) { return this.list.get(position); }

        /**
         * The position doubles as the id, so ids are not stable when the list changes.
         */
        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            FtthItem item;
            // Inflated with no parent, then reused when the list recycles a row; every row is
            // rebound to its current item.
            if (convertView == null) item = (FtthItem) inflater.inflate(R.layout.item_ftth, null);
            else item = (FtthItem) convertView;
            item.bind(getItem(position));
            return item;
        }
    }
}
