/*
 * Renders one alert row. It fills the message and sender labels, then picks how to show the
 * alert's url by its origin: as a remote image or as plain text. Last, it formats the timestamp.
 * Views are looked up by id on every call, so bind can be called again on the same view to replace
 * its contents.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert
import com.ixvono.gesicamobile.data.local.db.model.OriginAlert
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class InfoAlertItem(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    fun bind(infoAlert: InfoAlert) {
        findViewById<TextView>(R.id.content).text = infoAlert.information
        findViewById<TextView>(R.id.from_label).text = infoAlert.fromNd

        // Origins other than SYNAPS and CRC leave the url and image views as the layout or an
        // earlier bind left them.
        when (infoAlert.originAlert) {
            OriginAlert.SYNAPS -> {
                findViewById<TextView>(R.id.url_view).visibility = View.GONE
                findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE

                // NO_CACHE and NO_STORE make Picasso skip the memory cache on read and on write,
                // so the image is loaded again on each bind; the corners get radius 20 with margin
                // 0.
                Picasso.get()
                        .load(infoAlert.url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(RoundedCornersTransformation(20, 0))
                        .into(findViewById<ImageView>(R.id.image_view))
            }

            OriginAlert.CRC -> {
                findViewById<TextView>(R.id.url_view).text = infoAlert.url
                // A null or empty url hides the text view instead of showing a blank line.
                findViewById<TextView>(R.id.url_view).visibility = if (infoAlert.url.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.image_view).visibility = View.GONE
            }

            else -> {
            }
        }

        // The timestamp is in epoch milliseconds, as Date and isToday expect. Today gives "14:05";
        // another day in an English locale gives "Mon, 14:05", which becomes "MON, 14:05" after
        // toUpperCase.
        val dateFormat = SimpleDateFormat(if (DateUtils.isToday(infoAlert.timeStamp)) "HH:mm" else "EEE, HH:mm",
                Locale.getDefault())
        findViewById<TextView>(R.id.date).text = dateFormat.format(Date(infoAlert.timeStamp)).toUpperCase()
    }

}
