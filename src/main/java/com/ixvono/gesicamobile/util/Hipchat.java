package com.ixvono.gesicamobile.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Posts a link in the team's chat room. The host setting (JVM property "gesica.server") points it
 * at another server.
 */
public class Hipchat {

    private static final String ROOM = "GesicaMobile";

    private static String baseUrl() {
        String local = System.getProperty("gesica.server");
        return local != null ? local + "/hipchat" : "https://api.hipchat.com";
    }

    /**
     * Emits true once the room has taken the post, or an error when it refuses it.
     */
    public static Observable<Boolean> post(String link) {
        return Observable.fromCallable(() -> {
            ObjectNode message = new ObjectMapper().createObjectNode()
                    .put("message", link)
                    .put("message_format", "text");
            Request request = new Request.Builder()
                    .url(baseUrl() + "/v2/room/" + ROOM + "/notification")
                    .post(RequestBody.create(MediaType.parse("application/json"), message.toString()))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Hipchat " + response.code());
                }
                return true;
            }
        });
    }
}
