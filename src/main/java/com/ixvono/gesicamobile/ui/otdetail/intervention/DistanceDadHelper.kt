/*
 * Shows the live distance between the device and the intervention's meeting-place address in a
 * TextView, coloured green or red against the intervention's maximum allowed distance.
 * startDisplay subscribes to fused location updates only when the intervention is dated today, its
 * address resolves to a location and the maximum parses as a number. Each location result makes
 * the view visible and rewrites its text through displayColored. stop removes the same callback
 * object and ends the updates.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.util.metersBetween
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.Date
import java.util.Locale

class DistanceDadHelper(val context: Context, val intervention: Intervention, val textView: TextView) {

    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Parsed once at construction. A null or non-numeric value gives null, which blocks
     * startDisplay and makes displayColored choose red. Example: "150" gives 150.
     */
    private val distanceLieuMaxiL: Long? = intervention.distanceLieuMaxi?.toLongOrNull()

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)

            textView.visibility = View.VISIBLE
            // The distance runs from the address location to the latest fix and is truncated to
            // whole metres, so 152.7 m becomes 152.
            displayColored(textView, metersBetween(intervention.getAddress(intervention.lieuRdv)!!.toLocation()!!, locationResult.lastLocation!!).toInt())
        }
    }

    fun stop() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    fun startDisplay() {
        // Today is tested by string equality against Constants.DateFormater output, so
        // intervention.date must be stored in that same format.
        if (intervention.date == Constants.DateFormater.format(Date()) && intervention.getAddress(intervention.lieuRdv)?.toLocation() != null && distanceLieuMaxiL != null)
            // High-accuracy updates arrive about every 10 s and no faster than every 1 s. Only
            // moves of at least 5 m are reported.
            fusedLocationClient.requestLocationUpdates(
                    LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setInterval(10000)
                            .setSmallestDisplacement(5f)
                            .setFastestInterval(1000),
                    locationCallback,
                    null)
    }

    private fun displayColored(view: TextView, distance: Int) {
        // The limit is inclusive. With a limit of 150, 150 m is green and 151 m is red.
        val btnRdvColored = ContextCompat.getColor(context, if (distanceLieuMaxiL != null && distance <= distanceLieuMaxiL) R.color.green else R.color.red)
        // Values above 999, and any negative value, are shown in kilometres with three decimals
        // and a French decimal comma. For example, 1234 becomes "1,234 km" and 999 stays "999 m".
        val text = if (distance < 0 || distance > 999) String.format(Locale.FRANCE, "%.3f km", distance / 1_000f) else "$distance m"

        val ssb = SpannableStringBuilder(context.getString(R.string.dad_zone_intervention_a))

        // Only the distance part carries the colour span. The prefix string keeps the view's
        // default colour.
        SpannableString(text).run {
            setSpan(ForegroundColorSpan(btnRdvColored), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(this)
        }

        view.setText(ssb, TextView.BufferType.SPANNABLE)
    }
}
