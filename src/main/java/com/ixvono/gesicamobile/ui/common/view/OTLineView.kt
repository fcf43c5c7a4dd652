/*
 * Custom layout that inflates its own content into itself and shows one OTInfo.Line. The line
 * appears either as a prefixed subtitle or as a label and value pair. bind first blanks all three
 * text views, so a reused view keeps no text from an earlier line, then fills only the fields of
 * the chosen case.
 */
package com.ixvono.gesicamobile.ui.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.remote.response.OTInfo

class OTLineView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val SUBTITLE_PREFIX: String = "+ "
    init {
        ViewGroup.inflate(context, R.layout.item_otlineview, this)
    }

    fun bind(otLine: OTInfo.Line){
        findViewById<TextView>(R.id.otline_subtile).setText("")
        findViewById<TextView>(R.id.otline_label).setText("")
        findViewById<TextView>(R.id.otline_value).setText("")

        // a line with a title is shown as a subtitle; otherwise as name/value
        if (!TextUtils.isEmpty(otLine.title)) {
            // The prefix already ends in a space and one more is added, so the title "X" shows as
            // "+", two spaces, then "X".
            findViewById<TextView>(R.id.otline_subtile).setText(SUBTITLE_PREFIX + " " + otLine.title)
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either leaves the label blank. The
            // name "Area" shows as "Area:".
            if (!TextUtils.isEmpty(otLine.name)) {
                findViewById<TextView>(R.id.otline_label).setText(otLine.name + ":")
            }

            // A null or empty value leaves the value view blank, the text it got at the start of
            // bind.
            if (!TextUtils.isEmpty(otLine.value)) {
                findViewById<TextView>(R.id.otline_value).setText(otLine.value)
            }
        }
    }

}
