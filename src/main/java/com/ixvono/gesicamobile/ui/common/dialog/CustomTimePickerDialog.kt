/*
 * Shows a 24-hour time picker in a dialog that cannot be cancelled by back or outside touch,
 * limited to hours 8 through 18 and quarter-hour minutes, and reports the choice to the supplied
 * OnTimeSetListener. onCreateDialog inflates the picker and seeds it from hour and minutes. It
 * then calls setTimePickerInterval to reshape the platform's internal hour and minute
 * NumberPickers before wrapping the picker in an AlertDialog. Minutes pass through the picker as
 * an index: divided by 15 going in, multiplied by 15 coming out.
 */
package com.ixvono.gesicamobile.ui.common.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixvono.gesicamobile.R

class CustomTimePickerDialog(
    private val context: Context,
    private val listener: TimePickerDialog.OnTimeSetListener,
    var hour: Int,
    var minutes: Int
) : DialogFragment() {

    companion object {
        /**
         * Step between selectable minutes; it sets the index conversion both ways and the labels
         * built in setTimePickerInterval.
         */
        private const val TIME_PICKER_MINUTES_INTERVAL = 15
        private const val TIME_PICKER_HOUR_MIN = 8
        private const val TIME_PICKER_HOUR_MAX = 18
    }

    private lateinit var mTimePicker: TimePicker

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mTimePicker = LayoutInflater.from(context).inflate(R.layout.dialog_custom_time_picker, null) as TimePicker
        mTimePicker.setIs24HourView(true)

        // The minute picker holds an index into the 15-minute steps, not the minutes themselves
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTimePicker.hour = hour
            // Integer division rounds down to the step below, so 50 minutes becomes index 3, shown
            // as 45.
            mTimePicker.minute = minutes / TIME_PICKER_MINUTES_INTERVAL
        } else {
            mTimePicker.currentHour = hour
            mTimePicker.currentMinute = minutes / TIME_PICKER_MINUTES_INTERVAL
        }
        setTimePickerInterval()
        val builder = AlertDialog.Builder(context)
            .setView(mTimePicker)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Converts the index back to minutes, so index 2 is reported as 30.
                    listener.onTimeSet(mTimePicker, mTimePicker.hour, mTimePicker.minute * TIME_PICKER_MINUTES_INTERVAL)
                } else {
                    listener.onTimeSet(
                        mTimePicker,
                        mTimePicker.currentHour,
                        mTimePicker.currentMinute * TIME_PICKER_MINUTES_INTERVAL
                    )
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                dismiss()
            }
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        setCancelable(false)
        return builder.create()
    }

    private fun setTimePickerInterval() {
        try {
            // Looks up the platform TimePicker's inner NumberPickers by their android resource
            // ids; a failed lookup or cast is caught below and only printed, and the dialog is
            // still built.
            val minutePicker = mTimePicker.findViewById<View>(
                Resources.getSystem().getIdentifier("minute", "id", "android")
            ) as NumberPicker
            minutePicker.minValue = 0
            // The four indices 0 to 3 match the four labels 00, 15, 30 and 45 built by the loop
            // below.
            minutePicker.maxValue = 3
            val displayedValues: MutableList<String> = ArrayList()
            for (i in 0..59 step TIME_PICKER_MINUTES_INTERVAL) {
                displayedValues.add(String.format("%02d", i))
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
            val hourPicker =
                mTimePicker.findViewById<View>(Resources.getSystem().getIdentifier("hour", "id", "android")) as NumberPicker
            hourPicker.minValue = TIME_PICKER_HOUR_MIN
            hourPicker.maxValue = TIME_PICKER_HOUR_MAX
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
