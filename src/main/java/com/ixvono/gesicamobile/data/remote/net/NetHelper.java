/*
 * Builds a URL query string from a map of parameters.
 */
package com.ixvono.gesicamobile.data.remote.net;

import java.util.Map;

public class NetHelper {

    private static final String PARAM = "%s=%s&";

    /** Generate query string. Warning: param values won't be URL encoded. */
    public static String generateQueryString(Map<String, String> params) {
        String queryString = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryString += String.format(PARAM, entry.getKey(), entry.getValue());
        }
        // Drops the trailing '&', so {a=1} gives ?a=1; an empty map loses its '?' and gives an
        // empty string.
        return queryString.substring(0, queryString.length() - 1);
    }

}
