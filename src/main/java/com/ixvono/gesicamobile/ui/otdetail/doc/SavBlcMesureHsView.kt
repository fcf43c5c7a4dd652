/*
 * Holds one out-of-service pair measurement: an amorce, a pair number and a measurement before and
 * after the works. Checks run only while the row is visible and has an amorce: the amorce must be
 * from 1 to 16, the pair from 1 to 7, and both measurements must be filled. write stores the four
 * values under keys ending in the index given to setIndex, and populateViews reads those keys back
 * and shows the row when any value comes back. Each row fills one numbered key per value.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.form.validation.ValidationError
import com.ixvono.gesicamobile.ui.common.view.QuantityEditText

import rx.Observable

/**
 * La vue d'une mesure hors-service.
 */
class SavBlcMesureHsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
        DocWriter, AddRemoveButtons.Child {

    /**
     * Row number appended to each stored key.
     */
    private var index = 0

    private val mesurehs_amorce: QuantityEditText get() = findViewById(R.id.mesurehs_amorce)
    private val mesurehs_paire: QuantityEditText get() = findViewById(R.id.mesurehs_paire)
    private val mesurehs_av_travaux: EditText get() = findViewById(R.id.mesurehs_av_travaux)
    private val mesurehs_ap_travaux: EditText get() = findViewById(R.id.mesurehs_ap_travaux)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override final fun focus() {
        mesurehs_amorce.requestFocus()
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
     * True only when both the before and after measurements have text.
     */
    fun isFilled(): Boolean = mesurehs_av_travaux.text.isNotEmpty()
            && mesurehs_ap_travaux.text.isNotEmpty()

    override final fun validate(): Observable<ValidationError> {
        if (visibility == View.GONE) {
            return Observable.empty<ValidationError>()
        }

        val errors = ArrayList<ValidationError>()

        if (mesurehs_amorce.text!!.isNotEmpty()) {
            val amorce = mesurehs_amorce.text!!.toString().toInt()
            if (amorce < 1 || amorce > 16) {
                errors.add(ValidationError.custom(context.getString(R.string.err_amorce_gap)))
            }

            // A missing pair number and an out-of-range one report the same message.
            if (mesurehs_paire.text!!.isEmpty()) {
                errors.add(ValidationError.custom(context.getString(R.string.err_paire_gap)))
            } else {
                val paire = mesurehs_paire.text!!.toString().toInt()
                if (paire < 1 || paire > 7) {
                    errors.add(ValidationError.custom(context.getString(R.string.err_paire_gap)))
                }
            }

            // One message covers a missing before measurement, a missing after one, or both.
            if (!isFilled()) {
                errors.add(ValidationError.custom(context.getString(R.string.err_av_travaux_mandatory)))
            }
        }
        return Observable.from(errors)
    }

    override final fun write(intervention: Intervention, doc: Doc) {
        if (visibility == View.GONE) {
            return
        }
        // With index 3 the keys are pairHSHeadNumber3, pairHSPairNumber3 and so on.
        doc.addField("pairHSHeadNumber$index", mesurehs_amorce)
        doc.addField("pairHSPairNumber$index", mesurehs_paire)
        doc.addField("pairHSMesureBeforeWorks$index", mesurehs_av_travaux)
        doc.addField("pairHSMesureAfterWorks$index", mesurehs_ap_travaux)
    }

    override final fun populateViews(intervention: Intervention, fields: Map<String, String>) {
        val restored = DocSaver.restoreViews(fields, hashMapOf<View, String>(
                mesurehs_amorce to "pairHSHeadNumber$index",
                mesurehs_paire to "pairHSPairNumber$index",
                mesurehs_av_travaux to "pairHSMesureBeforeWorks$index",
                mesurehs_ap_travaux to "pairHSMesureAfterWorks$index"
        ))
        // A hidden row comes back into view once any of its four keys is restored.
        if (restored > 0) {
            visibility = View.VISIBLE
        }
    }
}
