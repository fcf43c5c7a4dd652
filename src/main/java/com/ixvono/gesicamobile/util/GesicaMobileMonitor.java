package com.ixvono.gesicamobile.util;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The live state of the device (connected or not, the screen shown, last synchronisation, gateway,
 * FCM token, number of interventions): kept in memory and written to the app log at each change.
 * The monitor that App builds and injects adds the device model when the app connects (FcmHelper
 * reports the FCM token itself).
 */
public class GesicaMobileMonitor {

    private static final Map<String, Object> STATE = new LinkedHashMap<>();
    private static GesicaMobileMonitor instance;

    @Inject
    FcmHelper fcmHelper;
    @Inject
    QueryHelper queryHelper;
    @Inject
    InfoPDA infoPDA;

    public GesicaMobileMonitor() {
        instance = this;
    }

    public static void connected() {
        GesicaMobileMonitor monitor = instance;
        if (monitor != null && monitor.infoPDA != null) {
            update("device", monitor.infoPDA.getModele());
        }
        update("connected", GesicaMobileLogger.formatter.format(new Date()));
    }

    public static void disconnected() {
        update("connected", null);
        update("disconnected", GesicaMobileLogger.formatter.format(new Date()));
    }

    public static void update(String key, Object value) {
        synchronized (STATE) {
            if (value == null) {
                STATE.remove(key);
            } else {
                STATE.put(key, value);
            }
        }
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0000, GesicaMobileMonitor.class, "update", key + " = " + value);
    }
}
