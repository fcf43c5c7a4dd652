/*
 * Builds one sampling section of the form: a head text, an amorce quantity and two groups of
 * spinners for defects before and after the works, the groups found by tag when the layout is
 * inflated. Typing an amorce recolors both group labels to the accent colour, and validate then
 * requires an amorce from 1 to 16 and a choice in every spinner. write spreads the section over
 * seven numbered slots chosen from the index given to setIndex, and populateViews reads the same
 * slots back, showing the section when any slot holds data.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.form.validation.ValidationError
import com.ixvono.gesicamobile.ui.common.view.QuantityEditText
import com.ixvono.gesicamobile.util.AndroidUtils

import rx.Observable

/**
 * La vue d'un tronçon d'échantillonnage.
 */
class SavBlcEchantView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        DocWriter, AddRemoveButtons.Child {

    /**
     * Filled in onFinishInflate; write and populateViews read positions 0 to 6, so each group
     * needs at least seven spinners.
     */
    private lateinit var avTravaux: List<Spinner>
    private lateinit var apTravaux: List<Spinner>
    /**
     * Section number used to pick the slot range: index 1 covers slots 1 to 7, index 2 covers
     * slots 8 to 14.
     */
    private var index = 0

    /**
     * These getters run findViewById on every access; nothing is cached.
     */
    private val echant_tete: EditText get() = findViewById(R.id.echant_tete)
    private val echant_amorce: QuantityEditText get() = findViewById(R.id.echant_amorce)
    private val av_travaux_label: TextView get() = findViewById(R.id.av_travaux_label)
    private val ap_travaux_label: TextView get() = findViewById(R.id.ap_travaux_label)

    override fun onFinishInflate() {
        super.onFinishInflate()
        avTravaux = AndroidUtils.findViewsByTag(this, "av_travaux", Spinner::class.java)
        apTravaux = AndroidUtils.findViewsByTag(this, "ap_travaux", Spinner::class.java)

        // Accent marks the spinner groups as mandatory, while stdColor is the theme's primary text
        // colour, resolved through its attribute.
        val mandatoryColor = ContextCompat.getColor(context, R.color.accent)
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
        val stdColor = ContextCompat.getColor(context, value.resourceId)

        echant_amorce.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // The colour follows the same rule as validate: the spinners are only required once
            // the amorce has text.
            override fun afterTextChanged(editable: Editable) {
                val empty = editable.isEmpty()
                av_travaux_label.setTextColor(if (empty) stdColor else mandatoryColor)
                ap_travaux_label.setTextColor(if (empty) stdColor else mandatoryColor)
            }
        })
    }

    override final fun focus() {
        echant_tete.requestFocus()
    }

    override final fun setIndex(index: Int) {
        this.index = index
    }

    override final fun setListId(id: String) {
        // NA
    }

    override final fun permitAddItem() = true

    override final fun onChange(): Observable<*> {
        // NA
        return Observable.empty<Any>()
    }

    /**
     * A hidden section is not checked at all.
     */
    override final fun validate(): Observable<ValidationError> {
        if (visibility == View.GONE) {
            return Observable.empty<ValidationError>()
        }
        val errors = ArrayList<ValidationError>()
        if (echant_amorce.text!!.isNotEmpty()) {
            // Text that does not parse leaves amorce at 0, which fails the range check and gives
            // the gap error instead of a crash.
            var amorce = 0
            try {
                amorce = echant_amorce.text!!.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (amorce < 1 || amorce > 16) {
                errors.add(ValidationError.custom(context.getString(R.string.err_amorce_gap)))
            }
            // Position 0 counts as no choice made.
            if (avTravaux.any { it.selectedItemPosition == 0 }) {
                errors.add(ValidationError.custom(context.getString(R.string.err_av_travaux_mandatory)))
            }
            if (apTravaux.any { it.selectedItemPosition == 0 }) {
                errors.add(ValidationError.custom(context.getString(R.string.err_ap_travaux_mandatory)))
            }
        }
        return Observable.from(errors)
    }

    override final fun write(intervention: Intervention, doc: Doc) {
        if (visibility == View.GONE) {
            return
        }

        for (i in 1..7) {
            // For index 2 and i = 3, finalIndex = 3 + (1 * 7) = 10.
            val finalIndex = i + ((index - 1) * 7)
            // Head and amorce share one field: a leading space, then the two values joined by
            // three spaces, which populateViews splits on.
            doc.addField("samplingTA$finalIndex",
                    " ${echant_tete.text}   ${echant_amorce.text}")
            // Spinner i - 1 in each group fills slot i.
            doc.addField("samplingDefectBeforeWorks$finalIndex", avTravaux[i - 1])
            doc.addField("samplingDefectAfterWorks$finalIndex", apTravaux[i - 1])
        }
    }

    override final fun populateViews(intervention: Intervention, fields: Map<String, String>) {
        for (i in 1..7) {
            val finalIndex = i + ((index - 1) * 7)
            val tete = fields["samplingTA$finalIndex"]
            if (tete != null) {
                // Head "A12" with amorce 5 is stored as " A12   5"; the split gives " A12" and
                // "5", and trim removes the leading space.
                echant_tete.setText(tete.split("   ")[0].trim())
                echant_amorce.setText(tete.split("   ")[1].trim())
                visibility = View.VISIBLE
            }
            val restored = DocSaver.restoreViews(fields, hashMapOf<View, String>(
                    avTravaux[i - 1] to "samplingDefectBeforeWorks$finalIndex",
                    apTravaux[i - 1] to "samplingDefectAfterWorks$finalIndex"
            ))
            // Any restored spinner value also shows the section, even when no head field was
            // found.
            if (restored > 0) {
                visibility = View.VISIBLE
            }
        }
    }
}
