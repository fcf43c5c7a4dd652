/*
 * Shows a live, colour-coded countdown or elapsed-time message in a TextView for an intervention's
 * DAD window. The inputs are the intervention's start and end epoch times, its recorded arrival
 * and departure, and its minimum waiting time. startDisplay picks the case and the reference
 * times. displayCountDownDad then creates one Timer that calls displayColored every second on the
 * main thread, and displayColored chooses the message, colour and formatted duration. The shared
 * timer field is set at most once per helper, so only the first qualifying startDisplay call
 * starts ticking, and stop ends the loop.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class TimerDADHelper(val context: Context, val intervention : Intervention) {

    private val mDateFormat = "yyyy-MM-dd HH:mm"
    private val mDateTimeFormatter = DateTimeFormatter.ofPattern(mDateFormat)
    /**
     * Uses the intervention's time zone when one is given and the formatter's default zone
     * otherwise, so its output can be parsed by mDateTimeFormatter as a local wall-clock time.
     */
    private val sdf = SimpleDateFormat(mDateFormat, Locale.US).apply {
        if (!intervention.timeZone.isNullOrEmpty()) timeZone = TimeZone.getTimeZone(intervention.timeZone)
    }

    /**
     * Stays initialized after stop, so a later startDisplay on the same helper never creates a
     * second timer.
     */
    private lateinit var timer : Timer
    /**
     * Always hides the view first; it becomes visible only if one of the two cases below applies.
     * The two cases cannot both match, because one needs an arrival and the other needs none.
     */
    fun startDisplay(txtDADArrivalTime: TextView) {
        txtDADArrivalTime.visibility = View.GONE
        if (intervention.lieuRdv !== null) {
            val arrivalSet : Boolean = !intervention.dadArrivalDateTime.isNullOrEmpty()
            val departureSet : Boolean = !intervention.dadDepartureDateTime.isNullOrEmpty()
            // Compares the intervention's date string with today's date, formatted by the same
            // shared formatter.
            val isToday = intervention.date.equals(Constants.DateFormater.format(
                Date()
            ))
            // dateDebutDa holds epoch milliseconds as text, formatted in the intervention's zone when set
            // to minute precision, so seconds are dropped before reparsing.
            val tmFromDadStr : String? = if (intervention.dateDebutDa.isNullOrEmpty()) null else sdf.format(Date(intervention.dateDebutDa!!.toLong()))
            // When dateFinDa is empty the window has no end, and availablePeriodEnded stays null
            // on every tick.
            val tmToDadStr : String? = if (intervention.dateFinDa.isNullOrEmpty()) null else sdf.format(Date(intervention.dateFinDa!!.toLong()))

            // No arrival time available for DAD : count down
            if (isToday && !arrivalSet && !departureSet && !tmFromDadStr.isNullOrEmpty()) {
                txtDADArrivalTime.visibility = View.VISIBLE
                val tmFromDad = LocalDateTime.parse(tmFromDadStr, mDateTimeFormatter)
                val tmToDad: LocalDateTime? = if (tmToDadStr.isNullOrEmpty()) null else LocalDateTime.parse(tmToDadStr, mDateTimeFormatter)
                val ctxMsg : String = context.getString(R.string.dad_arrival_declare)
                val itemUiMsg : String = context.getString(R.string.dad_arrival_available_for_period)
                val detailItemUiMsg : String = context.getString(R.string.dad_arrival_available)
                // Before tmFromDad the view shows the declare message with a red countdown. Inside
                // the window it shows the period message with the green time left. Once past
                // tmToDad, or at once when no end is set, it shows the plain red bold available
                // text.
                displayCountDownDad(txtDADArrivalTime, tmFromDad, tmToDad, ctxMsg, itemUiMsg, detailItemUiMsg)
            }

            // Arrival time available and no departure : count the minimum waiting time
            val waitingTime30m : Long? = if(intervention.attenteMini.isNullOrEmpty()) null else intervention.attenteMini!!.toLongOrNull()
            if (isToday && arrivalSet && !departureSet && waitingTime30m != null) {
                txtDADArrivalTime.visibility = View.VISIBLE
                // ISO_OFFSET_DATE_TIME accepts an offset, but parsing to LocalDateTime drops it
                // and keeps the wall clock. For example, 10:00+02:00 with attenteMini 30 gives
                // 10:30.
                val tmFromDad = LocalDateTime.parse(intervention.dadArrivalDateTime!!, DateTimeFormatter.ISO_OFFSET_DATE_TIME).plusMinutes(waitingTime30m)
                val ctxMsg : String = context.getString(R.string.dad_departure_declare)
                val itemUiMsg : String = context.getString(R.string.dad_departure_available)
                // The empty itemUiMsg is never shown, since with no end time displayColored falls
                // through to detailItemUiMsg.
                displayCountDownDad(txtDADArrivalTime, tmFromDad, null, ctxMsg, "", itemUiMsg)
            }
        }
    }

    private fun displayCountDownDad(txtDADArrivalTime: TextView, tmFromDad: LocalDateTime, tmToDad: LocalDateTime?, ctxMsg: String, itemUiMsg: String, detailItemUiMsg: String) {
        // Requires a time zone because each tick calls ZoneId.of on it. Without one, nothing ticks
        // and the view stays visible with its previous text.
        if (!::timer.isInitialized && !intervention.timeZone.isNullOrEmpty()) {
            timer = Timer(1000) {
                // Negative while now is before tmFromDad, zero or positive afterwards.
                val diff = Duration.between(tmFromDad, LocalDateTime.now(ZoneId.of(intervention.timeZone)))
                // Zero or negative while the window is still open.
                val availablePeriodEnded = if(tmToDad !== null) Duration.between(tmToDad, LocalDateTime.now(ZoneId.of(intervention.timeZone))) else null
                displayColored(txtDADArrivalTime, diff, availablePeriodEnded, ctxMsg, itemUiMsg, detailItemUiMsg)
            }
            timer.startTimer()
        }
    }

    private fun displayColored(textView : TextView, diff : Duration, availablePeriodEnded : Duration?, ctxMsg : String, itemUiMsg : String, detailItemUiMsg : String) {
        var fullString : String
        if (diff.seconds < 0) {
            fullString = ctxMsg
        } else {
            // With diff exactly 0, this branch is taken but the time below is coloured red,
            // because green needs a positive diff.
            fullString = if (availablePeriodEnded !== null && availablePeriodEnded.seconds <= 0) itemUiMsg else detailItemUiMsg
        }

        val spannable = SpannableStringBuilder(fullString)
        // Matching on the resolved text means the available message shows no duration, whichever
        // argument carried it.
        if (spannable.toString() == context.resources.getString(R.string.dad_arrival_available)) {
            val color : Int = ContextCompat.getColor(context, R.color.red)
            spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            // Inside an open window this shows the time left: with tmToDad 12:00 and now 11:15,
            // availablePeriodEnded is −2700 s, printed as 00:45:00.
            val diffTime = if (diff.seconds > 0 && availablePeriodEnded !== null) availablePeriodEnded.seconds else diff.seconds
            val elaptime = printableDuration(diffTime)
            var color : Int
            if (diff.seconds > 0) color = ContextCompat.getColor(context, R.color.green)
            else color = ContextCompat.getColor(context, R.color.red)
            elaptime.setSpan(ForegroundColorSpan(color), 0, elaptime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.append(elaptime)
            // An index of 0 is not bolded. The span covers the 11 characters of the word.
            val bigFontStartIndex : Int = spannable.indexOf("obligatoire")
            if (bigFontStartIndex > 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), bigFontStartIndex, bigFontStartIndex+11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        textView.setText(spannable,TextView.BufferType.SPANNABLE)
    }

    private fun printableDuration(diffSec: Long): SpannableString {
        val seconds = Math.abs(diffSec)
        // Hours are not capped at 24. For example, 3725 s gives 01:02:05.
        val time = String.format("%02d:%02d:%02d", seconds/3600,(seconds%3600)/60, seconds%60)
        return SpannableString(time)
    }

    /**
     * launch uses the default start, so the loop begins as soon as the Timer is built. If
     * repeatMillis ≤ 0, the coroutine ends without ever running action.
     */
    private class Timer(val repeatMillis :Long = 1000, val action: () -> Unit) {
        private val job = SupervisorJob()
        val scope = CoroutineScope(Dispatchers.Default + job)
        private val timer : Job = startCoroutineTimer()

        private fun startCoroutineTimer(): Job {
            return scope.launch(Dispatchers.IO) {
                if (repeatMillis > 0) {
                    while (true) {
                        // Posting action to Main keeps TextView updates on the UI thread while the
                        // loop itself runs on IO.
                        scope.launch(Dispatchers.Main) {
                            action()
                        }
                        delay(repeatMillis)
                    }
                }
            }
        }

        fun startTimer(){
            timer.start()
        }

        /**
         * Stops new ticks. An action already posted belongs to scope rather than to this job, so
         * it is not cancelled.
         */
        fun cancelTimer(){
            timer.cancel()
        }
    }

    /**
     * Safe to call before any timer exists, and it does nothing in that case.
     */
    fun stop() {
        if (::timer.isInitialized) {
            timer.cancelTimer()
        }
    }
}
