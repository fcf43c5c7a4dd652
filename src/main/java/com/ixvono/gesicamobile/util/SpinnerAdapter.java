/*
 * Shows a list of FieldContent records in a spinner. ArrayAdapter inflates Android's stock rows
 * for both the closed view and the drop-down, and label then writes each item's designation into
 * them, so the text shown never depends on the item's toString.
 */
package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvono.gesicamobile.data.local.db.model.FieldContent;

import java.util.List;

/**
 * Spinner adapter over field contents: each row shows the designation, and the selected item is
 * the FieldContent itself.
 */
public class SpinnerAdapter extends ArrayAdapter<FieldContent> {

    public SpinnerAdapter(final Context context, final List<FieldContent> contents) {
        // The stock spinner layouts have a TextView as their root, which the cast in label relies
        // on.
        super(context, android.R.layout.simple_spinner_item, contents);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(final View view, final int position) {
        ((TextView) view).setText(getItem(position).getDesignation());
        return view;
    }
}
