/*
 * Applies a pushed DAD arrival/departure update to the stored intervention and posts it on the
 * bus. Nothing happens when the intervention is not stored locally.
 */
package com.ixvono.gesicamobile.data.service.fcm

import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.model.event.DadEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import org.json.JSONObject
import javax.inject.Inject

class DadEventService {

    private val TAG = "DadEventService"

    @Inject lateinit var queryHelper: QueryHelper
    @Inject lateinit var rxBus: RxBus

    /**
     * getInt throws when "idOt" is missing or not a number; FirebaseService catches it with its
     * other parsing errors.
     */
    fun handleEvent(eventJson: JSONObject) {
        var idOT = eventJson.getInt("idOt")

        var intervention = queryHelper.getIntervention(idOT)
        if(intervention != null) {
            // Only keys present in the payload overwrite the stored times. An absent key keeps the
            // previous value, and that kept value is posted too.
            if(eventJson.has("arrivalDateTime")) {
                intervention.dadArrivalDateTime = eventJson.getString("arrivalDateTime")
            }
            if(eventJson.has("departureDateTime")) {
                intervention.dadDepartureDateTime = eventJson.getString("departureDateTime")
            }

            // Saved before posting, so listeners that read the database see the new times.
            queryHelper.interventionDao.update(intervention)

            rxBus.post(DadEvent(idOT, intervention.dadArrivalDateTime, intervention.dadDepartureDateTime))
        }
    }
}
