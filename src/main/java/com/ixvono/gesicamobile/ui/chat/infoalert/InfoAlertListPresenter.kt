/*
 * Connects InfoAlertListView's list to the stored alerts and keeps it current. takeView builds the
 * adapter, sets touch handling and the empty view, and subscribes to InfoAlertEvent on the bus. It
 * then loads the data. Each event reloads every alert from the database. dropView ends the
 * subscription, so each takeView needs a matching dropView.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.jobs.Jobs
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.InfoAlert
import com.ixvono.gesicamobile.data.model.event.InfoAlertEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper
import com.ixvono.gesicamobile.ui.common.Presenter
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter

import java.util.ArrayList

import javax.inject.Inject

import rx.functions.Action1

class InfoAlertListPresenter : Presenter<InfoAlertListView>() {
    @Inject
    lateinit var queryHelper: QueryHelper

    @Inject
    lateinit var fcmHelper: FcmHelper

    @Inject
    lateinit var rxBus: RxBus

    @Inject
    lateinit var jobs: Jobs

    @Inject
    lateinit var inflater: LayoutInflater

    @Inject
    lateinit var networker: Networker

    @Inject
    lateinit var interventionDateAdapter: InterventionDateAdapter

    private var infoAlertList: List<InfoAlert> = ArrayList()

    private lateinit var infoAlertListAdapter: InfoAlertListAdapter

    @SuppressLint("ClickableViewAccessibility")
    override fun takeView(v: InfoAlertListView) {
        super.takeView(v)
        // The adapter starts with an empty list; populateInfoAlerts replaces it.
        infoAlertListAdapter = InfoAlertListAdapter(inflater, infoAlertList)

        // Keep the parent from intercepting scroll gestures while the list is touched
        v.listView.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
            }
            view.onTouchEvent(event)
            // Returning true consumes the event, so the listener calls onTouchEvent itself to keep
            // list scrolling working.
            true
        }
        v.listView.emptyView = v.findViewById<TextView>(R.id.emptyElement)

        // The subscription is keyed on this presenter, and dropView uses the same key to remove
        // it.
        rxBus.subscribe(this, InfoAlertEvent::class.java, Action1<InfoAlertEvent> {
            populateInfoAlerts()
        })

        // The adapter is attached before the first load, so notifyDataSetChanged reaches the list.
        view.listView.adapter = infoAlertListAdapter

        populateInfoAlerts()
    }

    /**
     * Builds each alert's sender label from the intervention found by its idOt, then hands the
     * whole list to the adapter.
     */
    private fun populateInfoAlerts(){
        val infoAlerts = queryHelper.getInfoAlerts()
        infoAlerts.forEach {
            val intervention = queryHelper.getIntervention(it.idOt)
            // Example: from "A12" with nd "0123" gives "A12 - 0123"; a missing intervention or an
            // empty nd gives just "A12".
            it.fromNd = if (intervention?.nd.isNullOrEmpty()) it.from.toString() else it.from + " - " + intervention.nd
        }
        infoAlertListAdapter.infoAlertList = infoAlerts
        infoAlertListAdapter.notifyDataSetChanged()
    }

    override fun dropView() {
        super.dropView()
        // Stops reloading once the view is gone.
        rxBus.unsubscribe(this)
    }

}
