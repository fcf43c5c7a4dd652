/*
 * Receives Firebase Cloud Messaging tokens and data pushes. Each known key in a push holds a JSON
 * string, which is parsed and passed to one injected handler. The handlers cover ITCD messages,
 * CIM closure codes, DAD arrival/departure times, CRC info alerts and checkpoint statuses.
 * Dependencies are injected in onCreate, which must run before any callback uses them.
 */
package com.ixvono.gesicamobile.data.service.fcm

import android.text.TextUtils
import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.data.local.db.model.Message
import com.ixvono.gesicamobile.data.local.db.model.OriginAlert
import com.ixvono.gesicamobile.util.GesicaMobileLogger
import com.ixvono.gesicamobile.util.toMutableList
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * S'occupe de traiter les evenements CIM, DAD, et alertes synapse / info de la communication (crc ou synapse).
 * C'est aussi ici que les événements dont le payload est du type numéro d'OT, heure départ zac, heure arrivée zac,
 * sont  traités.
 */

class FirebaseService : FirebaseMessagingService() {

    /**
     * All five services are set by the App component in onCreate, not through a constructor.
     */
    @Inject lateinit var itcdEventService: ItcdEventService
    @Inject lateinit var cimEventService: CimEventService
    @Inject lateinit var infoAlertEventService: InfoAlertEventService
    @Inject lateinit var dadEventService: DadEventService
    @Inject lateinit var fcmHelper: FcmHelper

    override fun onCreate() {
        super.onCreate()

        (application as App).component.inject(this)
    }

    /**
     * The token is handed to fcmHelper. Subscribing starts the save, and its callbacks do nothing
     * on success or on error.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        fcmHelper.saveFcmToken(refreshedToken)
            .subscribe({
            }, {

            })
    }

    /**
     * Keys are checked independently, so one push may carry several events, handled in the order
     * below. All parsing sits in one try block. The first exception, such as bad JSON, a missing
     * key or a failed cast, skips every later key and is only printed.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        val data = remoteMessage.data

        GesicaMobileLogger.i(
                GesicaMobileLogger.Contexte._0005, FirebaseService::class.java,
                "onMessageReceived",
                data.toString()
        )

        if(!data.isEmpty())
            try {
                if(remoteMessage.data.get("itcdEvent") != null) {
                    val itcdEvent = JSONObject(data["itcdEvent"])
                    // getString throws if "messageContent" is absent. An empty content, or a
                    // message that can't be read whole, creates no message.
                    if (!TextUtils.isEmpty(itcdEvent.getString("messageContent"))) {
                        Message.fromJson(itcdEvent)?.let { itcdEventService.handleItcdMessage(it, this) }
                    }
                }

                if(data.get("cimEvent") != null) {
                    val cimEvents = JSONObject(data["cimEvent"])
                    cimEventService.handleClosureCodes(cimEvents)
                }

                if(data.get("dadEvent") != null) {
                    val dadEvent = JSONObject(data["dadEvent"])
                    dadEventService.handleEvent(dadEvent)
                }

                // Unlike dadEvent, the intervention id comes from the top-level "idOt" entry of
                // the push. If that entry is absent, !! throws and the remaining keys are skipped.
                if(data.get("alertInformation") != null) {
                    infoAlertEventService.handleInfoAlertEvent(
                        data["idOt"]!!.toInt(),
                        OriginAlert.CRC,
                        JSONObject(data["alertInformation"]!!)
                    )
                }

                if(data.get("pointControlesEvent") != null) {
                    val pointControlesEvent = JSONObject(data["pointControlesEvent"]!!)

                    // reasons and outrepassable are optional: reasons stays null and outrepassable
                    // stays false when absent. codePointControle, status and url must be present
                    // strings, or get or the cast throws.
                    var reasons: List<String>? = null
                    if(pointControlesEvent.has("reasons")) {
                        reasons = (pointControlesEvent.get("reasons") as JSONArray).toMutableList()
                    }

                    var outrepassable = false
                    if(pointControlesEvent.has("outrepassable")) {
                        outrepassable = pointControlesEvent.getBoolean("outrepassable")
                    }

                    infoAlertEventService.handlePointControlesEvent(
                        data["idOt"]!!.toInt(),
                        pointControlesEvent.get("codePointControle") as String,
                        pointControlesEvent.get("status") as String,
                        pointControlesEvent.get("url") as String,
                        outrepassable,
                        reasons
                    )

                    // A failed checkpoint also becomes a SYNAPS info alert built from the whole
                    // checkpoint JSON, after the status update. Example:
                    // {"codePointControle":"C1","status":"failed","url":"u"} updates C1 with
                    // outrepassable false and null reasons, then adds the alert.
                    if(pointControlesEvent.get("status") == "failed") {
                        infoAlertEventService.handleInfoAlertEvent(
                            data["idOt"]!!.toInt(),
                            OriginAlert.SYNAPS,
                            pointControlesEvent
                        )
                    }
                }

            } catch(e: Exception) {
                e.printStackTrace()
            }
    }
}
