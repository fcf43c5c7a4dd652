/*
 * Adapts a list of alerts to a ListView. The list is a var so the presenter can swap in new data
 * and then call notifyDataSetChanged. Each getView inflates an item_info_alert row and binds the
 * alert at that position.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert

class InfoAlertListAdapter(val inflater: LayoutInflater,
                           var infoAlertList: List<InfoAlert>): BaseAdapter(), Constants {

    override fun getCount(): Int = infoAlertList.size

    override fun getItem(position: Int): InfoAlert = infoAlertList[position]

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val alert = getItem(position)

        // The layout root must be an InfoAlertItem, or the cast throws.
        var infoAlertItem = inflater.inflate(R.layout.item_info_alert, null) as InfoAlertItem

        infoAlertItem.bind(alert)
        return infoAlertItem
    }

    /**
     * Ids are positions, so an id does not follow an alert when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
