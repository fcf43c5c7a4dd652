/*
 * Signs an HTTP request with an uppercase hex SHA-1 digest. The digest covers the request path,
 * the imei argument, method-specific content and the SECRET constant, appended in that order.
 */
package com.ixvono.gesicamobile.data.remote.net;

import android.text.TextUtils;

import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class TokenUtil {

    public static final String SHA_1 = "SHA-1";
    public static final String SECRET = "YOUR_TOKEN_SECRET";

    public String generate(Request request, String imei) throws IllegalArgumentException {
        try {
            URI uri = request.url().uri();
            StringBuilder sb = new StringBuilder(uri.getPath());
            sb.append(imei);
            String method = request.method();
            // GET hashes the raw query pairs sorted and joined without separators, so b=2&a=1
            // contributes a=1b=2; methods other than GET, POST and PUT add nothing here.
            if ("GET".equals(method)) {
                if (!TextUtils.isEmpty(uri.getQuery())) {
                    ArrayList<String> strings = new ArrayList<>(Arrays.asList(TextUtils.split(uri.getRawQuery(), "&")));
                    Collections.sort(strings);
                    sb.append(TextUtils.join("", strings));
                }
            } else if ("POST".equals(method) || "PUT".equals(method)) {
                RequestBody body = request.body();
                // For multipart bodies only the first header of the first part is used, keeping
                // the text after filename=" with quotes removed. That header must contain
                // filename, or the index throws and surfaces as the RuntimeException below.
                if (body instanceof MultipartBody) {
                    Headers headers = ((MultipartBody) body).part(0).headers();
                    for (String name : headers.names()) {
                        sb.append(headers.get(name).split("filename=\"")[1].replace("\"", ""));
                        break;
                    }
                } else {
                    // Other POST and PUT bodies are copied into a buffer and hashed as UTF-8 text.
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    sb.append(buffer.readByteString().utf8());
                }
            }

            sb.append(SECRET);
            MessageDigest digest = MessageDigest.getInstance(SHA_1);
            digest.reset();
            digest.update(sb.toString().getBytes());
            byte[] hash = digest.digest();
            return byteArrayToHexString(hash);
        } catch (Exception e) {
            throw new RuntimeException("Unable to generate token for request " + request.toString(), e);
        }
    }

    private String byteArrayToHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        int len = b.length;
        StringBuilder sb = new StringBuilder(len * 2);
        for (byte aB : b) {
            int v = aB & 0xff;
            // Pads values below 16 with a leading zero so every byte gives two digits; SHA-1's 20
            // bytes give 40 characters.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }

        return sb.toString().toUpperCase();
    }
}
