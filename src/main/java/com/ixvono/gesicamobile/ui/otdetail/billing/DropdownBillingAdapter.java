/*
 * Cursor adapter for code suggestions: the type passed in picks one billing table, and each filter
 * constraint runs a prefix query on that table's code column. Rows show only their code, which is
 * also the text the field receives when a row is chosen.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.ixvono.gesicamobile.data.local.db.model.Billing;

public class DropdownBillingAdapter extends ResourceCursorAdapter {

	private String tableName;

    public DropdownBillingAdapter(final Context c, final SQLiteDatabase d, final int t) {
        // Starts with no cursor and without auto-requery; rows appear only once a filter runs the
        // query below.
        super(c, android.R.layout.simple_dropdown_item_1line, null, false);
        switch (t) {
            case Billing.TYPE_ASP:
                tableName = "billingAsp";
                break;
            case Billing.TYPE_MATOS:
                tableName = "billingEquipment";
                break;
            case Billing.TYPE_MC:
                tableName = "billingMc";
                break;
            case Billing.TYPE_VE:
                tableName = "billingVe";
                break;
        }
        setFilterQueryProvider(constraint -> {
            // A constraint of "ab" becomes "ab%" and matches codes starting with ab; a null
            // constraint becomes "%" and matches every row.
            String filter = constraint != null ? constraint + "%" : "%";
            return d.rawQuery("select * from " + tableName + " where code like ?", new String[]{filter});
        });
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Looks the column up by name, so each table queried needs a code column.
        return cursor.getString(cursor.getColumnIndex("code"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }
}
