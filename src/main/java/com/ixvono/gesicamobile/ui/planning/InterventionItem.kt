package com.ixvono.gesicamobile.ui.planning

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.ui.common.view.TeamSeparatorView
import com.ixvono.gesicamobile.ui.otdetail.intervention.AbsInterventionItem

/**
 * A row of the planning day list: the intervention, preceded by its team header when it opens a
 * section, and followed by a divider when the next row is in the same section.
 */
class InterventionItem(context: Context, attrs: AttributeSet) : AbsInterventionItem(context, attrs) {

    private lateinit var sectionHeader: TeamSeparatorView
    private lateinit var divider: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        sectionHeader = findViewById(R.id.section_header)
        divider = findViewById(R.id.divider)
    }

    fun bind(intervention: Intervention, index: Int, showDivider: Boolean, showSection: Boolean) {
        bind(intervention, index)
        if (showSection) {
            sectionHeader.bind(intervention)
            sectionHeader.visibility = View.VISIBLE
        } else {
            sectionHeader.visibility = View.GONE
        }
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }
}
