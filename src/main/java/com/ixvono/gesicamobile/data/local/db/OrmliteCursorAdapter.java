/*
 * Base for a list adapter that reads rows straight from an OrmLite Android query cursor. It moves
 * the cursor to the requested position and maps that row to an entity through the DAO. Subclasses
 * supply the views.
 */
package com.ixvono.gesicamobile.data.local.db;

import android.widget.BaseAdapter;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public abstract class OrmliteCursorAdapter extends BaseAdapter {

    protected final RuntimeExceptionDao dao;
    protected AndroidDatabaseResults results;

    public OrmliteCursorAdapter(final RuntimeExceptionDao dao, final AndroidDatabaseResults results) {
        this.dao = dao;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.getCount();
    }

    @Override
    public Object getItem(final int position) {
        // The cursor is shared, so each call repositions it; the returned entity is a new mapping
        // of that row.
        results.moveAbsolute(position);
        return dao.mapSelectStarRow(results);
    }

    @Override
    public long getItemId(final int position) {
        // The id is only the position, not a database key.
        return position;
    }
}
