package com.ixvono.gesicamobile.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Uploads an image to the image host and gives back its link. The host setting (JVM property
 * "gesica.server") points it at another server.
 */
public class Imgur {

    private static String baseUrl() {
        String local = System.getProperty("gesica.server");
        return local != null ? local + "/imgur" : "https://api.imgur.com";
    }

    /**
     * Emits the link of the uploaded image (PNG), or an error when the host refuses it.
     */
    public static Observable<String> upload(Bitmap bitmap) {
        return Observable.fromCallable(() -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            Request request = new Request.Builder()
                    .url(baseUrl() + "/3/image")
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
                            .addFormDataPart("type", "base64")
                            .build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JsonNode body = new ObjectMapper().readTree(response.body().string());
                if (!response.isSuccessful() || !body.path("success").asBoolean()) {
                    throw new IOException("Imgur " + response.code() + " " + body.path("data").path("error").asText());
                }
                return body.path("data").path("link").asText();
            }
        });
    }
}
