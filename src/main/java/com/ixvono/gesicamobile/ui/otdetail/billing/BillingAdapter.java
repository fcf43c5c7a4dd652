/*
 * Lists billing rows from an ORMLite cursor and supports text filtering and fast-scroll sections.
 * The constructor keeps the first result set as the unfiltered one and builds sections from it.
 * BillingFilter runs a LIKE query for the typed terms and remembers them in matchups for row
 * binding. publishResults swaps the adapter's results, rebuilds sections and refreshes the list.
 * sections and sectionIndexer are parallel arrays rebuilt together each time, so any change to
 * results must be followed by buildSections.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.OrmliteCursorAdapter;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BillingAdapter extends OrmliteCursorAdapter
    implements Filterable, SectionIndexer {

  private final LayoutInflater inflater;
  private final Intervention intervention;
  /**
   * Upper-cased search terms from the last filter, or null when the filter is empty. Each row's
   * bind receives them.
   */
  private String[] matchups;
  BillingFilter filter;

  /**
   * The result set given to the constructor, restored whenever the filter text is blank.
   */
  private final AndroidDatabaseResults unfilteredResults;
  Object[] sections;
  Integer[] sectionIndexer;

  public BillingAdapter(LayoutInflater inflater, RuntimeExceptionDao<?, Long> dao,
      AndroidDatabaseResults results, Intervention intervention) {
    super(dao, results);
    this.unfilteredResults = results;
    this.inflater = inflater;
    this.intervention = intervention;
    buildSections();
  }

  /**
   * Walks the whole cursor from before the first row. Every row index is a map key, so one section
   * is stored per row, holding the first character of its code in upper case. Example: codes "ab",
   * "b1", "c2" give sections ['A','B','C'] and sectionIndexer [0,1,2].
   */
  private void buildSections() {
    Map<Integer, Character> sections = new LinkedHashMap<>();
    Cursor cursor = results.getRawCursor();
    cursor.moveToPosition(-1);
    int codeColIndex = cursor.getColumnIndex("code");
    int index = 0;
    while (cursor.moveToNext()) {
      //noinspection ConstantConditions
      char section = cursor.getString(codeColIndex).toUpperCase().charAt(0);

      sections.put(index, section);
      index++;
    }
    this.sections = sections.values().toArray();
    Set<Integer> sectionIndexer = sections.keySet();
    this.sectionIndexer = sectionIndexer.toArray(new Integer[sectionIndexer.size()]);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BillingItem item;
    if (convertView != null && convertView instanceof BillingItem) {
      item = (BillingItem) convertView;
    } else {
      // Inflates a new BillingItem with no parent when the recycled view is missing or of another
      // type.
      item = (BillingItem) inflater.inflate(R.layout.billing_item, null);
    }
    item.bind((Billing) getItem(position), intervention, matchups);
    return item;
  }

  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new BillingFilter();
    }
    return filter;
  }

  class BillingFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      // A null or blank constraint restores the unfiltered results and clears matchups. count is
      // set to 0 here, but publishResults reads only values.
      if (constraint == null || constraint.toString().trim().length() == 0) {
        results.count = 0;
        results.values = unfilteredResults;
        matchups = null;
      } else {
        // Example: " ab cd " becomes ["AB","CD"]. Each term adds (code LIKE %term% OR designation
        // LIKE %term%). and(matchups.length) then joins those clauses with AND, so a row must
        // match every term in either column.
        matchups = constraint.toString().trim().toUpperCase().split(" ");
        try {
          Where where = dao.queryBuilder().where();
          for (String query : matchups) {
            query = "%" + query + "%";
            where.or(
                where.like("code", query),
                where.like("designation", query)
            );
          }
          where.and(matchups.length);

          AndroidDatabaseResults results1 =
              (AndroidDatabaseResults) where.iterator().getRawResults();
          results.count = results1.getCount();
          results.values = results1;
        } catch (SQLException e) {
          throw new RuntimeException(e);
        }
      }
      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Replaces the cursor results the adapter reads, then rebuilds sections before notifying so
      // that section lookups match the new rows.
      BillingAdapter.this.results = (AndroidDatabaseResults) results.values;
      buildSections();
      notifyDataSetChanged();
    }
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  /**
   * @param section The section to return the position of.
   * @return Position of the first item of the given section, or -1 if the section is out of range.
   */
  @Override
  public int getPositionForSection(int section) {
    if (section < 0 || section >= sectionIndexer.length) {
      return -1;
    }
    return sectionIndexer[section];
  }

  /**
   * @param position The position to return the section of.
   * @return Section of the item. If the position is outside the bounds of the adapter (-1 for  instance)
   * it returns -1 as well.
   */
  @Override
  public int getSectionForPosition(int position) {
    if (position < 0 || position >= getCount()) {
      return -1;
    }
    int index = Arrays.binarySearch(sectionIndexer, position);
    // A missing position gives -(insertion point)-1 from binarySearch, and -index-2 turns it into
    // the section that starts before it. Example: sectionIndexer [0,3,5] and position 4 give -3,
    // which becomes 1.
    return index < 0 ? -index - 2 : index;
  }

  @Override
  public long getItemId(int position) {
    // Ids are list positions rather than database ids, so the same row can get a different id
    // after filtering.
    return position;
  }

}
