package com.ixvono.gesicamobile.data.remote.net;

import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the host name that a failed lookup names in its message, in the forms Android and the JDK
 * give it: {@code Unable to resolve host "mobi.x.example": No address associated with hostname},
 * {@code mobi.x.example: Name or service not known}, OkHttp's
 * {@code Dns.SYSTEM returned no addresses for mobi.x.example}, or the bare host name.
 */
class UnknownHostExceptionParser {

    private static final Pattern QUOTED = Pattern.compile("\"([^\"]+)\"");

    /**
     * @return the host name, or null when the message names none
     */
    static String host(UnknownHostException e) {
        String message = e.getMessage();
        if (message == null) {
            return null;
        }
        Matcher m = QUOTED.matcher(message);
        if (m.find()) {
            return m.group(1);
        }
        int i = message.lastIndexOf(" for ");
        if (i >= 0) {
            return message.substring(i + 5).trim();
        }
        int colon = message.indexOf(':');
        return (colon < 0 ? message : message.substring(0, colon)).trim();
    }
}
