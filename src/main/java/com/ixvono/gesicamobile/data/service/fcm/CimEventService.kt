/*
 * Turns a CIM closure JSON payload into report fields, then saves and broadcasts them.
 * handleClosureCodes reads idOt and runs every codeClotures entry through giveValue. Each Parsing
 * entry names a JSON key, an optional nested object and a converter lambda. Parsed values are
 * saved through queryHelper under Constants.CRI unless the intervention excludes that key, and the
 * full map is then posted on rxBus as a CimEvent. queryHelper and rxBus must be assigned before
 * the first call.
 */
package com.ixvono.gesicamobile.data.service.fcm

import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.model.event.CimEvent
import com.ixvono.gesicamobile.data.model.event.RxBus

import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

class CimEventService {

    companion object {
        /**
         * fieldJson is read from the root object when jsonObjectName is null, otherwise from the
         * nested object of that name.
         */
        data class Parsing(val fieldJson: String, val function: (JSONObject, String) -> String, val jsonObjectName: String? = null)

        /**
         * A missing key yields an empty string rather than null, so that code is still saved.
         */
        val string = { jsonObject: JSONObject, string: String ->
            if(jsonObject.has(string) ) {
                jsonObject.getString(string)
            }
            else {
                ""
            }
        }

        /**
         * Maps true to "Oui" and false to "Non". A missing key throws JSONException, which makes
         * giveValue skip the code.
         */
        val boolean = {jsonObject: JSONObject, string: String ->
            if(jsonObject.getBoolean(string)) {
                "Oui"
            }
            else {
                "Non"
            }
        }

        /**
         * A blank or malformed date throws DateTimeParseException, so the field is skipped.
         */
        val date = {jsonObject: JSONObject, string: String ->
            Constants.DateTimeFormater2.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").parse(jsonObject.getString(string)))

        }

        /**
         * Example: {"idOt":5,"codeCause":"C1"} gives Y = C1 and empty strings for U, UP, X, W and
         * CCIM. It gives no FTTH codes, because the absent criFtth object makes each of them
         * throw.
         */
        private val codeClotures: HashMap<String, Parsing> = hashMapOf(
                "U" to Parsing("codeReleve", string, null),
                "UP" to Parsing("codeReleve", string, null),
                "X" to Parsing("codeEquipement", string, null),
                "W" to Parsing("codeLieu", string, null),
                "Y" to Parsing("codeCause", string, null),
                "CCIM" to Parsing("commentaireReleve", string, null),
                "FTTH_UP_RCD" to Parsing("dateMiseEnService", date, "criFtth"),
                "FTTH_UP_AFPO" to Parsing("puissanceRecuePM", string ,"criFtth"),
                "FTTH_UP_AFPP" to Parsing("puissanceRecuePTO", string ,"criFtth"),
                "FTTH_UP_AFFR" to Parsing("majFO", boolean , "criFtth"),
                "FTTH_UP_AFNP" to Parsing("numPB", string ,"criFtth"),
                "FTTH_UP_AFNT" to Parsing("numPigTail", string ,"criFtth"),
                "FTTH_UP_AFDM" to Parsing("numDechargeMut",string ,"criFtth"  ),
                "FTTH_UP_AFCF" to Parsing("couleurFO", string ,"criFtth" )
        )
    }

    lateinit var queryHelper: QueryHelper

    lateinit var rxBus: RxBus

    private val TAG = "CimEventService"

    fun handleClosureCodes(cimJson: JSONObject) {
        try {
            val idOt = cimJson.getInt("idOt")
            // CRI_CIMV is set to Oui even when no closure code parses.
            val fields = hashMapOf<String, String>("CRI_CIMV" to "Oui")
            codeClotures.forEach {
                giveValue(cimJson, it.value)?.let { value ->
                    fields.put (it.key, value)
                }
            }

            fields.forEach {
                // The intervention is reloaded for every field. Its excludedFields only filter
                // what is saved, not what is posted.
                val intervention = queryHelper.getIntervention(idOt)
                if(!intervention.excludedFields.contains(it.key)) {
                    queryHelper.saveField(idOt, Constants.CRI, it.key, it.value)
                }
            }

            // Reached only if every save succeeded, because any earlier exception stops both the
            // remaining saves and this event.
            rxBus.post(CimEvent(idOt, fields))

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * JSONException and DateTimeParseException become null; other exceptions reach the caller.
     */
    private fun giveValue(jsonObject: JSONObject, parsing: Parsing): String? =
            try {
                parsing.function(parsing.jsonObjectName?.let { jsonObject.getJSONObject(it) } ?: jsonObject , parsing.fieldJson)
            }
            catch (exception: JSONException) {
                null
            }
            catch (exception: DateTimeParseException) {
                null
            }
}
