/*
 * The Builder turns an intervention's addresses into a string list and passes it to the private
 * constructor, so the adapter is only ever made through build(). The adapter then shows each
 * string as a one-line drop-down row.
 */
package com.ixvono.gesicamobile.ui.otdetail.location;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down suggestions for a place field: the intervention's postal addresses, each once.
 */
public class InterventionLocationAdapter extends ArrayAdapter<String> {

    /**
     * This constructor is private so that every list goes through the filtering in build().
     */
    private InterventionLocationAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
    }

    public static class Builder {
        private final Context context;
        private final Intervention intervention;

        public Builder(Context context, Intervention intervention) {
            this.context = context;
            this.intervention = intervention;
        }

        public InterventionLocationAdapter build() {
            List<String> items = new ArrayList<>();
            // A null intervention or a null address list gives an empty adapter instead of an
            // error.
            if (intervention != null && intervention.getAddresses() != null) {
                for (Address address : intervention.getAddresses()) {
                    String text = address.format();
                    // Null or empty formats are dropped. Two addresses that format to the same
                    // text give a single row, the first one met.
                    if (!TextUtils.isEmpty(text) && !items.contains(text)) {
                        items.add(text);
                    }
                }
            }
            return new InterventionLocationAdapter(context, items);
        }
    }
}
