/*
 * List adapter that shows each Intervention of a given list as an intervention_group_item row.
 * getView reuses a recycled row when one is passed in, otherwise inflates a new one, and in both
 * cases rebinds it to the intervention and position.
 */
package com.ixvono.gesicamobile.ui.otselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.otdetail.intervention.AbsInterventionItem;

import java.util.List;

public class InterventionGroupAdapter extends BaseAdapter{

    /**
     * Held by reference and read on every call, so getCount and getItem reflect the list as it is
     * at that moment.
     */
    private final List<Intervention> interventions;
    private final LayoutInflater inflater;

    public InterventionGroupAdapter(LayoutInflater inflater, List<Intervention> interventions) {
        this.inflater = inflater;
        this.interventions = interventions;
    }

    @Override
    public int getCount() {
        return interventions.size();
    }

    @Override
    public Intervention getItem(int i) {
        return interventions.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids stay tied to an intervention only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsInterventionItem item;
        // The layout root and any recycled view must be an InterventionGroupItem, or the cast
        // throws ClassCastException.
        if(convertView==null)
            item = (InterventionGroupItem) inflater.inflate(R.layout.intervention_group_item, null);
        else item = (InterventionGroupItem) convertView;
        // Binding runs on reused rows too, so a recycled row never keeps the previous
        // intervention's data.
        item.bind(getItem(position),position);
        return item;
    }
}
