/*
 * Adapts a list of chat messages to a ListView, choosing the row layout per message. Each row is a
 * MessageItem that fills itself from its message through bind.
 */
package com.ixvono.gesicamobile.ui.chat.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.model.Message

class MessageListAdapter(val inflater: LayoutInflater, var messages: List<Message>) : BaseAdapter() {

    override fun getCount(): Int {
        return messages.size
    }

    override fun getItem(pos: Int): Message {
        return messages[pos]
    }

    /**
     * Ids are just positions, so they change whenever the messages list is replaced.
     */
    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }


    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var view = view

        val currentMessage = getItem(pos)

        // A new row is inflated on every call; the recycled view passed in is never reused.
        view = inflater.inflate(R.layout.item_user_message, null) as MessageItem


        // An origine equal to "customer", ignoring case, gets the receiver layout; every other
        // value keeps the user layout.
        if ("customer" == currentMessage.origine.toLowerCase()) {
            view = inflater.inflate(R.layout.item_receiver_message, null) as MessageItem
        }

        view.bind(currentMessage)

        return view
    }


}
