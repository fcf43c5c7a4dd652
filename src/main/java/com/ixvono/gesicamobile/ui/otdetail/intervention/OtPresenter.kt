/*
 * Turns an intervention's OT info into one expandable adapter per section and joins them in a
 * ConcatAdapter handed to the attached OTView. populate reads the view's stored flag for each
 * group's initial state, so a view must be taken first. dropView unsubscribes this presenter from
 * the RxBus.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.view.LayoutInflater
import androidx.recyclerview.widget.ConcatAdapter
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.remote.response.OTInfo
import com.ixvono.gesicamobile.ui.common.Presenter
import com.ixvono.gesicamobile.ui.common.view.ItemsGroup
import com.ixvono.gesicamobile.ui.common.view.ItemsOTLineExpandableAdapter
import com.ixvono.gesicamobile.util.Timer
import javax.inject.Inject

class OtPresenter : Presenter<OTView>() {
    @Inject
    lateinit var inflater: LayoutInflater

    @Inject
    lateinit var rxBus: RxBus

    /**
     * Replaced each time populate runs.
     */
    private lateinit var concatAdapter: ConcatAdapter

    override fun takeView(v: OTView) {
        super.takeView(v)
    }
    
    override fun dropView() {
        super.dropView()
        rxBus.unsubscribe(this)
    }

    fun populate(intervention: Intervention) {
        // The start and stop calls use the same name, so they time the whole build.
        Timer.start("populateOT")

        val otInfo = intervention.otInfo

        val items = ArrayList<ItemsGroup<OTInfo.Line>>()
        otInfo.sections.forEach { section ->
            items.add(ItemsGroup(section.name, section.lines))
        }

        // Section order is kept, so the groups appear in the order the sections are listed.
        val expandableItems = ArrayList<ItemsOTLineExpandableAdapter>(items.size)
        items.forEach { item ->
            expandableItems.add(ItemsOTLineExpandableAdapter(item, view.getOtColapsePreference()))
        }

        // The flag is read again for each group: true starts every group expanded, false starts
        // them collapsed.
        expandableItems.forEach { item ->
            if (view.getOtColapsePreference()) {
                item.isExpanded = true
            } else {
                item.isExpanded = false
            }
        }

        // With view types not isolated, the child adapters share view types, so view holders can
        // be reused across groups.
        val config = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .build()


        concatAdapter = ConcatAdapter(config, expandableItems)

        view.setAdapter(concatAdapter)
        Timer.stop("populateOT")
    }
}
