/*
 * Turns pushed alerts and checkpoint statuses into local changes and bus events. An info alert is
 * queued through a batch executor and then posted. A checkpoint status is written through
 * QueryHelper and then posted. The factory and bus come from the constructor, while queryHelper is
 * set only by field injection.
 */
package com.ixvono.gesicamobile.data.service.fcm

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert
import com.ixvono.gesicamobile.data.local.db.model.OriginAlert
import com.ixvono.gesicamobile.data.model.event.CheckPointEvent
import com.ixvono.gesicamobile.data.model.event.InfoAlertEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import org.json.JSONObject
import javax.inject.Inject

class InfoAlertEventService(batchExecutorFactory: BatchExecutorFactory, rxBus: RxBus) {

    private val TAG = "InfoAlertEventService"

    /**
     * Being lateinit with no constructor value, it must be injected before
     * handlePointControlesEvent runs, or access throws.
     */
    @Inject lateinit var queryHelper: QueryHelper
    @Inject lateinit var batchExecutorFactory: BatchExecutorFactory
    @Inject lateinit var rxBus: RxBus

    init {
        this.batchExecutorFactory = batchExecutorFactory
        this.rxBus = rxBus
    }

    fun handleInfoAlertEvent(idOT: Int, originAlert: OriginAlert, infoAlertJson: JSONObject) {

        // The same InfoAlert object is both queued and posted.
        val infoAlert = InfoAlert.fromJson(idOT, originAlert, infoAlertJson)
        batchExecutorFactory.get().addInfoAlert(infoAlert)

        rxBus.post(InfoAlertEvent(infoAlert))
    }

    /**
     * Enum valueOf throws IllegalArgumentException when statut is not exactly a STATUT constant
     * name, case included. Because this happens while building the update arguments, nothing is
     * written or posted in that case.
     */
    fun handlePointControlesEvent(idOT: Int, codePointControle: String, statut: String, url: String, outrepassable: Boolean, reasons: List<String>? = null) {
        queryHelper.updateCheckpointStatut(idOT, codePointControle,
                Checkpoint.STATUT.valueOf(statut), url, outrepassable, reasons
        )

        rxBus.post(CheckPointEvent(idOT, codePointControle, Checkpoint.STATUT.valueOf(statut), url))
    }
}
