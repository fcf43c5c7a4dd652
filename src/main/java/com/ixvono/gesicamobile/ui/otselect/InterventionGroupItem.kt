package com.ixvono.gesicamobile.ui.otselect

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.Checkable
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.ui.otdetail.intervention.AbsInterventionItem

/**
 * A row of the OT copy list. The ListView (multiple choice) sets its checked state, which the
 * row's check box shows.
 */
class InterventionGroupItem(context: Context, attrs: AttributeSet) : AbsInterventionItem(context, attrs), Checkable {

    private lateinit var checkBox: CheckBox

    override fun onFinishInflate() {
        super.onFinishInflate()
        checkBox = findViewById(R.id.check)
    }

    override fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    override fun isChecked(): Boolean = checkBox.isChecked

    override fun toggle() {
        checkBox.toggle()
    }
}
