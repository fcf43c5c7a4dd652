package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import javax.inject.Inject;

/**
 * Usage events ("Shot click", "Doc click", ...): each one is written to the app log with the
 * intervention it concerns and its key/value pairs.
 */
public class Reporter {

    @Inject
    SharedPreferences prefs;
    @Inject
    Context context;

    @Inject
    public Reporter() {
    }

    /**
     * keyValues are pairs (key, value); a lone last item is written as it is.
     */
    public void newEvent(String event, Intervention intervention, String... keyValues) {
        log(event, intervention == null ? "" : String.valueOf(intervention.getOtId()), keyValues);
    }

    public static void newEvent(String event, String otId, String otType, String key, String value) {
        log(event, StrUtils.isEmpty(otType) ? otId : otId + " " + otType, key, value);
    }

    private static void log(String event, String ot, String... keyValues) {
        StringBuilder message = new StringBuilder(event);
        if (!StrUtils.isEmpty(ot)) {
            message.append(" [OT ").append(ot).append(']');
        }
        for (int i = 0; keyValues != null && i < keyValues.length; i += 2) {
            message.append(' ').append(keyValues[i]);
            if (i + 1 < keyValues.length) {
                message.append('=').append(keyValues[i + 1]);
            }
        }
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0000, Reporter.class, "newEvent", message.toString());
    }
}
