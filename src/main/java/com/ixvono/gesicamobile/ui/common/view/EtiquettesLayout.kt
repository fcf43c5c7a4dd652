/*
 * Stacks one right-aligned label view for each entry of a name-to-style map, top to bottom; bind
 * rebuilds the whole stack on every call.
 */
package com.ixvono.gesicamobile.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvono.gesicamobile.R

class EtiquettesLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.END
    }

    fun bind(etiquetteList: Map<String, com.ixvono.gesicamobile.data.model.EtiquetteStyle>) {

        // Clears the labels from an earlier bind so that repeated calls do not pile up duplicates.
        removeAllViews()

        // Sorts by style id, then by label text, so labels that share a style appear in
        // alphabetical order.
        etiquetteList.asSequence().sortedWith(compareBy({ it.value.id }, { it.key })).forEach {
            val etiquetteTextView =
                LayoutInflater.from(context).inflate(R.layout.customview_etiquette, this, false) as TextView
            etiquetteTextView.apply {
                text = it.key
                backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, it.value.backgroundColor)
                )
                setTypeface(this.typeface, it.value.fontStyle)
                setTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            it.value.textColor
                        )
                    )
                )
                // TextView has no addView, so this call goes to the enclosing EtiquettesLayout and
                // adds the finished label to it.
                addView(this)
            }
        }
    }

}
