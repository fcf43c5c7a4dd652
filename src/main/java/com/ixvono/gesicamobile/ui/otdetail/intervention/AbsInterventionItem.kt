/*
 * Displays one intervention as a list row. Colours and the new-marker drawable are resolved once
 * at construction, the child text views are looked up once inflation finishes, and bind then fills
 * them from an Intervention. bind shows the status marker or deleted background, the 1-based
 * index, the hour, the tags and up to six description lines. When a "DAD" tag is present, it
 * starts a timer on line7 and a distance display on line8. Those two helpers are stopped on the
 * next DAD bind and when the view is detached, and setSyncStates can be called again after bind to
 * update the sync drawable on the index area.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Description
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.ui.common.view.EtiquettesLayout

/**
 * Un item d'intervention.
 */
abstract class AbsInterventionItem(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Kept so a later bind or a detachment can stop it; it stays null until an intervention with a
     * DAD tag is bound.
     */
    private var timerDADHelper: TimerDADHelper? = null
    private val primaryColor: Int
    private val secondaryColor: Int
    private val deletedColor: Int
    private val orangeColor: Int
    private val redColor: Int
    private val newIndicator: Drawable
    private var distanceDadHelper: DistanceDadHelper? = null

    init {
        val typedValue = TypedValue()

        // The same TypedValue is reused, so each colour is read from resourceId right after its
        // own resolve, before the next lookup overwrites it.
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)
        secondaryColor = ContextCompat.getColor(context, typedValue.resourceId)

        context.theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)
        primaryColor = ContextCompat.getColor(context, typedValue.resourceId)

        redColor = ContextCompat.getColor(context, R.color.red)

        orangeColor = ContextCompat.getColor(context, R.color.orange)

        deletedColor = ContextCompat.getColor(context, R.color.grey_tr)

        // The !! makes construction throw if the drawable comes back null.
        newIndicator = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_new, context.theme)!!
    }


    /**
     * These are assigned in onFinishInflate, so bind must not run before inflation completes.
     */
    lateinit var indexView: TextView
    lateinit var indexLayout: ViewGroup
    lateinit var hourView: TextView
    lateinit var line1: TextView
    lateinit var line2: TextView
    lateinit var line3: TextView
    lateinit var line4: TextView
    lateinit var line5: TextView
    lateinit var line6: TextView
    lateinit var line7: TextView
    lateinit var line8: TextView


    override fun onFinishInflate() {
        super.onFinishInflate()

        indexView = findViewById(R.id.index)
        indexLayout = findViewById(R.id.index_layout)
        hourView = findViewById(R.id.hour)
        line1 = findViewById(R.id.line1)
        line2 = findViewById(R.id.line2)
        line3 = findViewById(R.id.line3)
        line4 = findViewById(R.id.line4)
        line5 = findViewById(R.id.line5)
        line6 = findViewById(R.id.line6)
        line7 = findViewById(R.id.line7)
        line8 = findViewById(R.id.line8)
    }

    fun bind(intervention: Intervention, index: Int) {

        // etat de l'ot
        setBackgroundColor(Color.TRANSPARENT)
        // The previous marker and background are cleared first, so a reused row bound to a status
        // without a marker does not keep the old one.
        indexView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // Status 0 or 3 puts the new indicator to the right of the index, and status 2 greys the
        // whole row. Any other value keeps the cleared state.
        when(intervention.status) {
            0, 3 -> indexView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                newIndicator,
                null
            )
            2 -> setBackgroundColor(deletedColor)
        }

        // index
        indexView.text = (index + 1).toString()

        // heure
        if (TextUtils.isEmpty(intervention.hour)) {
            // TextUtils.isEmpty treats null like an empty string, so a missing hour also hides the
            // view.
            hourView.visibility = GONE
        } else {
            hourView.visibility = VISIBLE
            hourView.text = intervention.hour
        }

        // gtr / timer DAD
        val etiquetteLayout: EtiquettesLayout? = findViewById(R.id.etiquette_layout)
        // The tag view is looked up on each bind and may be absent from the layout, in which case
        // the tags are skipped.
        etiquetteLayout?.bind(intervention.etiquetteMap)
        intervention.updateGtrCooldown()
        // s'il y a un tag dad
        if (intervention.etiquetteMap["DAD"] != null) { // on arrête les "chronos" précédents
            // Helpers from a previous bind are stopped before being replaced, so they are not
            // dropped while still running.
            timerDADHelper?.stop()
            distanceDadHelper?.stop()
            // on affiche le timer DAD
            timerDADHelper = TimerDADHelper(context, intervention)
            timerDADHelper!!.startDisplay(line7)
            // on affiche la distance maximale
            distanceDadHelper = DistanceDadHelper(context, intervention, line8)
            distanceDadHelper!!.startDisplay()
        } else { // sinon, on n'affiche pas le "chronos"
            line7.visibility = GONE
            line8.visibility = GONE
        }

        // description
        line1.text = ""
        // The hour colour is reset to the default, then overridden by the first description's
        // colour. For descriptions [red, grey], the hour shows red; with no descriptions it keeps
        // the default colour and line1 stays empty.
        bindColor(hourView, COLOR_DEFAULT)
        if (this::line2.isInitialized) line2.text = ""
        if (this::line3.isInitialized) line3.text = ""
        if (this::line4.isInitialized) line4.text = ""
        if (this::line5.isInitialized) line5.text = ""
        if (this::line6.isInitialized) line6.text = ""
        // Only descriptions 0 to 5 are shown, on line1 to line6, and any seventh or later one is
        // ignored. line7 and line8 belong to the DAD display.
        for ((i, description) in intervention.descriptions.withIndex()) {
            when(i) {
                0 -> {
                    bindDescription(line1, description)
                    bindColor(hourView, description.color)
                }
                1 -> {
                    if (this::line2.isInitialized) bindDescription(line2, description)
                }
                2 -> {
                    if (this::line3.isInitialized) bindDescription(line3, description)
                }
                3 -> {
                    if (this::line4.isInitialized) bindDescription(line4, description)
                }
                4 -> {
                    if (this::line5.isInitialized) bindDescription(line5, description)
                }
                5 -> {
                    if (this::line6.isInitialized) bindDescription(line6, description)
                }
            }
        }

        // sync status
        // pas d'animation au bind
        setSyncStates(intervention.syncStates, false)

    }

    /**
     * Stops the DAD helpers when the row leaves the window, so they do not outlive it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // on arrête les "chronos" DAD
        timerDADHelper?.stop()
        distanceDadHelper?.stop()
    }

    /**
     * Affiche la description dans la vue donnée.
     *
     * @param view La vue
     * @param description La description
     */
    private fun bindDescription(view: TextView, description: Description) {
        view.text = description.content
        bindColor(view, description.color)

    }

    /**
     * Affiche la couleur donnée dans la vue donnée.
     *
     * @param view La vue
     * @param color La couleur
     */
    private fun bindColor(view: TextView, color: Int) {
        // Each branch sets or clears strike-through, because the paint flag would otherwise carry
        // over on a reused view. An unknown code, for example 7, falls to the primary colour
        // without strike-through.
        when (color) {
            COLOR_GREY -> {
                view.paint.isStrikeThruText = true
                view.setTextColor(secondaryColor)
            }
            COLOR_RED -> {
                view.paint.isStrikeThruText = false
                view.setTextColor(redColor)
            }
            COLOR_ORANGE -> {
                view.paint.isStrikeThruText = false
                view.setTextColor(orangeColor)
            }
            else -> { // COLOR_DEFAULT
                view.paint.isStrikeThruText = false
                view.setTextColor(primaryColor)
            }
        }
    }

    /**
     * Affiche la progression de synchronisation des données de l'intervention.
     *
     * @param syncStates Métadonnées de synchronisation des données de l'intervention à afficher
     * @param animate Transmis au drawable déjà affiché
     */
    fun setSyncStates(syncStates: SyncStates?, animate: Boolean) {
        // An existing status drawable is reused, so animate can go from its current state.
        // Otherwise a new one is installed, and on that first call syncStates must be non-null or
        // the !! throws.
        val background = indexLayout.background
        if (background is InterventionStatusDrawable) {
            background.setSyncStates(syncStates, animate)
        } else {
            indexLayout.background = InterventionStatusDrawable(resources, syncStates!!)
        }
    }

    companion object {
        /**
         * Codes compared in bindColor against Description.color; COLOR_DEFAULT is also what any
         * unmatched value ends up showing.
         */
        const val COLOR_GREY: Int = 0
        const val COLOR_RED: Int = 1
        const val COLOR_ORANGE: Int = 2
        const val COLOR_DEFAULT: Int = 3
    }
}
