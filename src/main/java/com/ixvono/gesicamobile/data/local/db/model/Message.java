/*
 * Chat message tied to an idOt, stored by ORMLite and bound by Jackson through the keys message,
 * idOt, timestamp and origin, while the generated id is ignored. fromJson builds a message from an
 * org.json object that uses a different key for the text. origine holds one of the two origin
 * strings, though its setter accepts any value.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Message {
    /**
     * Values for origine; fromJson always stores MESSAGE_ORIGIN_CLIENT.
     */
    public static final String MESSAGE_ORIGIN_CLIENT = "customer";
    public static final String MESSAGE_ORIGIN_TECHNICIAN = "technician";

    @JsonIgnore
    @DatabaseField(generatedId = true)
    int id;

    @JsonProperty("message")
    @DatabaseField
    String content;

    @JsonProperty("idOt")
    @DatabaseField
    int idOt;

    @JsonProperty("timestamp")
    @DatabaseField
    long timestamp;

    @JsonProperty("origin")
    @DatabaseField
    String origine;

    public Message() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIdOt() {
        return idOt;
    }

    public void setIdOt(int idOt) {
        this.idOt = idOt;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrigine() {
        return origine;
    }

    public void setOrigine(String origine) {
        this.origine = origine;
    }

    /**
     * Reads the text from the messageContent key, unlike the message key used for Jackson binding.
     * The origin is always set to client. Null when a key is missing or holds another type.
     */
    public static Message fromJson(JSONObject messageJson) {
        Message message = new Message();

        try {
            // Keys are read in order, and the first one that fails jumps to the catch, so a partly
            // filled message is dropped and never returned.
            message.idOt = messageJson.getInt("idOt");
            message.content = messageJson.getString("messageContent");
            message.timestamp = messageJson.getLong("timestamp");
            message.setOrigine(MESSAGE_ORIGIN_CLIENT);
        } catch (JSONException e) {
            // The failure is only printed to standard error, so callers must check for null.
            e.printStackTrace();
            return null;
        }

        return message;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", idOt='" + idOt + '\'' +
                ", timeStamp=" + timestamp +
                ", origine=" + origine +
                '}';
    }

    /**
     * Typed list subclass that gives Jackson a concrete target class for a JSON array of messages.
     */
    public static class List extends ArrayList<Message> { }
}
