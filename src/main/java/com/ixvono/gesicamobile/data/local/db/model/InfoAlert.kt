/*
 * Builds alert records for ORMLite storage from JSON messages of two origins, and stamps each one
 * with the device clock at the time it is built. fromJson fills idOt and originAlert from its
 * arguments, then branches on the origin to decide which JSON keys become the text, link and
 * sender. fromNd carries no DatabaseField annotation, so it is not saved as a column and is lost
 * on a round trip through the table.
 */
package com.ixvono.gesicamobile.data.local.db.model

import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.R
import com.j256.ormlite.field.DatabaseField
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A class that represents a service message information from Synaps or CRC services
 */
data class InfoAlert(

        @DatabaseField(generatedId = true)
        val id : Long = 0,

        @DatabaseField
        var idOt:Int = 0,

        @DatabaseField
        var from:String? = "",

        @DatabaseField
        var originAlert:OriginAlert = OriginAlert.CRC,

        @DatabaseField
        var information:String = "",

        @DatabaseField
        var url: String = "",

        @DatabaseField
        var timeStamp:Long = 0,

        var fromNd:String? = ""


) {

    companion object {
        // -------------------- CONVERTERS --------------------
        fun fromJson(idOt:Int, originAlert: OriginAlert, json: JSONObject): InfoAlert {
            val infoAlert = InfoAlert()
            infoAlert.idOt = idOt
            infoAlert.originAlert = originAlert
            // The stored time is when the object is built, not a time read from the JSON.
            infoAlert.timeStamp = System.currentTimeMillis()

            try {

                when(originAlert){

                    OriginAlert.SYNAPS -> {

                        // Label
                        val label = if (json.has("label")) json.getString("label") else ""

                        // Checkpoints
                        val checkpoints = if (json.has("reasons")) json.getJSONArray("reasons") else JSONArray()
                        // Each reason is added after a newline. For reasons ["a","b"] the result
                        // is "\na\nb", which leaves a blank line after the result header.
                        var checkpointsStr = ""
                        for (i in 0 until checkpoints.length()) {
                            checkpointsStr += "\n" + checkpoints.getString(i)
                        }

                        // For a label "X" with those reasons, information becomes "X\nRésultat:
                        // NOK\n\na\nb".
                        infoAlert.information = label + "\nRésultat: NOK\n" + checkpointsStr

                        // Url
                        infoAlert.url = if (json.has("url")) json.getString("url") else ""

                        // From
                        infoAlert.from = App.getInstance().getString(R.string.synaps)
                    }

                    // The CRC branch copies message, url and from as they are. A missing key gives
                    // an empty string.
                    OriginAlert.CRC -> {
                        infoAlert.information = if (json.has("message")) json.getString("message") else ""
                        infoAlert.url = if (json.has("url")) json.getString("url") else ""
                        infoAlert.from = if (json.has("from")) json.getString("from") else ""
                    }
                }

            } catch (e: JSONException) {
                // If the JSON throws, fields set before the error keep their values and the rest
                // keep their defaults.
                e.printStackTrace()
            }

            return infoAlert
        }
    }

}
