/*
 * Request body for sending a message tied to an idOt, built either field by field or from a stored
 * Message.
 */
package com.ixvono.gesicamobile.data.remote.request;

import com.ixvono.gesicamobile.data.local.db.model.Message;

public class MessageRequest {
    public int idOt;
    public String imei;
    public String messageContent;
    public long timestamp;

    /**
     * Copies idOt, content and timestamp from the Message but leaves imei null for the caller to
     * set.
     */
    public static MessageRequest fromMessage(Message message) {
        MessageRequest request = new MessageRequest();
        request.idOt = message.getIdOt();
        request.messageContent = message.getContent();
        request.timestamp = message.getTimestamp();
        return request;
    }

    @Override
    public String toString() {
        return "MessageRequest{" +
        "idOt=" + idOt +
        ", imei=" + imei +
        ", messageContent='" + messageContent + '\'' +
        ", timestamp='" + timestamp + '\'' +
        '}';
    }
}
