/*
 * Pairs an id with one of three message kinds, compared by value as a data class.
 */
package com.ixvono.gesicamobile.data.model.event

data class MessageEvent(val otId:Int, val type: MessageEventType){
    enum class MessageEventType{MESSAGE_SYNC_ENDED,NEW_MESSAGE_FROM_FCM,CHAT_SELECTED}
}
