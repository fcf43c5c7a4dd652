/*
 * Checks that a GPS fix set on the device before the app starts reaches the server's record for
 * this device, which is keyed by AppStart.IMEI. The test polls until the latitude stored there
 * equals this run's value, then compares the longitude.
 */
package com.ixvono.gesicamobile.ui.otdetail.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.ui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The technician's position goes to the server when the planning opens. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void theDevicesFixReachesTheServerWhenThePlanningOpens() throws Exception {
        StandInServer server = StandInBackEnd.start();
        // The latitude varies with nanoTime, so a position stored by an earlier test on the same
        // server cannot satisfy the check.
        double latitude = 50 + (System.nanoTime() % 100000) / 1e6; // this run's own fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(3.066);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is set before the app starts, so it is already there when the planning opens.
        shadowOf(lm).simulateLocation(fix);

        AppStart.startConfigured();

        // Screen.until returns whether the condition was met, so the assertion fails on timeout.
        assertTrue(Screen.until(() -> pda(server).path("latitude").asDouble() == latitude));
        assertEquals(3.066, pda(server).path("longitude").asDouble(), 0);
    }

    private static JsonNode pda(StandInServer server) {
        return server.state().snapshot().path("pda").path(AppStart.IMEI);
    }
}
