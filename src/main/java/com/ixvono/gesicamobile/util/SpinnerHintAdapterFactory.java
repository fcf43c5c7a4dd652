package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixvono.gesicamobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds spinner adapters that end with a hint row ("choose..."). The hint sits at position
 * getCount(), outside the choices: selecting getCount() shows it, and that position means that
 * nothing was chosen.
 */
public class SpinnerHintAdapterFactory {

    public android.widget.SpinnerAdapter get(final Context context, final String[] items) {
        final List<String> rows = new ArrayList<>(Arrays.asList(items));
        rows.add(context.getString(R.string.spinner_hint));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rows) {
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
