/*
 * Drives the chat screen for one intervention, keeping its message list in sync with the local
 * database. takeView wires the send button and list touch handling, subscribes to message events,
 * reads the intervention from the chat drawer, attaches an initially empty adapter and then loads
 * stored messages. send posts the typed text to the network and, on a successful response, saves
 * it locally as a technician message, copies it into the intervention's last message content and
 * reloads the list. The injected lateinit fields must be set before takeView, and dropView removes
 * the event subscription.
 */
package com.ixvono.gesicamobile.ui.chat.message

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.jobs.Jobs
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.local.db.model.Message
import com.ixvono.gesicamobile.data.model.event.MessageEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.data.remote.request.MessageRequest
import com.ixvono.gesicamobile.data.remote.response.ResponseV5
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper
import com.ixvono.gesicamobile.ui.common.Presenter
import com.ixvono.gesicamobile.ui.planning.InterventionDateAdapter
import com.ixvono.gesicamobile.util.RxUtils
import rx.functions.Action1
import java.util.Date

class MessageListPresenter : Presenter<MessageListView>() {
    lateinit var queryHelper: QueryHelper
    lateinit var rxBus: RxBus
    lateinit var inflater: LayoutInflater
    lateinit var interventionDateAdapter: InterventionDateAdapter
    lateinit var networker: Networker
    lateinit var jobs: Jobs
    lateinit var fcmHelper: FcmHelper

    lateinit var intervention: Intervention
    lateinit var mMessageListAdapter: MessageListAdapter

    @SuppressLint("ClickableViewAccessibility")
    override fun takeView(messageListView: MessageListView) {
        super.takeView(messageListView)

        messageListView.sendButton.setOnClickListener { send() }
        // On press the list stops its parent from intercepting touches, so the list can scroll
        // inside a scrolling parent; release hands control back. The event is always forwarded to
        // the list itself and reported as consumed.
        messageListView.listView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN ->
                    // Disallow the parent to intercept touch events.
                    view.parent.requestDisallowInterceptTouchEvent(true)

                MotionEvent.ACTION_UP ->
                    // Allow the parent to intercept touch events.
                    view.parent.requestDisallowInterceptTouchEvent(false)
            }

            // Handle ListView touch events.
            view.onTouchEvent(motionEvent)
            true

        }

        messageListView.listView.emptyView = messageListView.findViewById(R.id.tv_empty_message_list)

        // Any MessageEvent triggers a full reload from the database; the subscription is keyed by
        // this presenter and removed in dropView.
        rxBus.subscribe(this, MessageEvent::class.java, Action1 { populateAdapter() })

        // Throws if the drawer has no intervention; this must be assigned before populateAdapter
        // runs below.
        intervention = messageListView.activity.chatDrawer.intervention!!

        val messages = ArrayList<Message>()
        // The adapter starts empty so the list has it attached before the first database read
        // fills it.
        mMessageListAdapter = MessageListAdapter(inflater, messages)
        messageListView.listView.adapter = mMessageListAdapter

        populateAdapter()
    }

    override fun dropView() {
        super.dropView()

        rxBus.unsubscribe(this)
    }

    /**
     * Replaces the adapter's whole list with a fresh query rather than appending, so duplicates
     * from repeated events cannot build up.
     */
    private fun populateAdapter() {
        val messages = queryHelper.getMessages(intervention.otId)
        mMessageListAdapter.messages = messages
        mMessageListAdapter.notifyDataSetChanged()
    }

    private fun send() {
        val editText = view!!.editText
        val content = editText.text.toString()

        // An empty field sends nothing, but whitespace-only text is still sent.
        if (content.isNotEmpty()) {
            val message = Message()
            message.setContent(content)
            message.setIdOt(intervention.otId)
            message.setTimestamp(Date().time)

            val messageRequest = MessageRequest.fromMessage(message)

            networker.sendMessage(view!!.activity, messageRequest)
                    .filter(RxUtils.skipResponseV5Error(view!!.activity))
                    .compose<ResponseV5>(view!!.activity.bind<ResponseV5>())
                    .subscribe(Action1 { response ->
                        if (response.isSuccess) {
                            // Fields are set again before saving, and the timestamp is taken anew,
                            // so the stored time is when the response arrived, not when the
                            // request was built.
                            message.content = content
                            message.idOt = intervention.otId
                            message.timestamp = Date().time
                            message.origine = "technician"
                            queryHelper.messageDao.createOrUpdate(message)

                            // The intervention is re-read from the database so only
                            // lastMessageContent changes and other stored fields are kept.
                            intervention = queryHelper.getIntervention(intervention.otId)
                            intervention.lastMessageContent = message.getContent()
                            queryHelper.interventionDao.createOrUpdate(intervention)

                            populateAdapter()
                        }
                    })

            // The field is cleared as soon as the request is issued, not after success, so text
            // from a failed send is not kept.
            editText.setText("")
        }

    }
}
