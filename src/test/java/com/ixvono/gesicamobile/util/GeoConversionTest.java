/*
 * Checks LocationConverter's DMS strings and GpsCoords' split fields for the hemisphere letter or
 * sign, and for rounding that carries up into minutes and degrees.
 */
package com.ixvono.gesicamobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Positions as the documents print them: the DMS text of photo tags and the degree/minute/second
 * boxes of the paper forms, with the hemisphere and the rounding that carries into the minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoConversionTest {

    @Test
    public void dmsTextGivesHemisphereAndCarriesRounding() {
        // For 48.8566: 0.8566×60 = 51.396 gives 51′, and 0.396×60 = 23.76″. The expected strings
        // drop trailing zeros, so the second argument caps the decimals kept.
        assertEquals("48°51'23.76\"N", LocationConverter.latitudeAsDMS(48.8566, 10));
        assertEquals("2°21'7.992\"E", LocationConverter.longitudeAsDMS(2.35222, 10));
        // For −33.868806 with 1 decimal: 52.12836′ gives 52′, and 0.12836×60 = 7.7016″ rounds to
        // 7.7; the negative latitude prints S.
        assertEquals("33°52'7.7\"S", LocationConverter.latitudeAsDMS(-33.868806, 1));
        // 59.9999994′ gives 59′ plus 59.999964″, which rounds to 60″ at 2 decimals and carries up
        // to 1°0′0″.
        assertEquals("1°0'0\"W", LocationConverter.longitudeAsDMS(-0.99999999, 2));
    }

    @Test
    public void documentBoxesSplitSecondsAndKeepTheSign() {
        GpsCoords c = new GpsCoords(48.8566, -1.5536);
        assertEquals("48", c.latitude.degrees);
        assertEquals("51", c.latitude.minutes);
        assertEquals("23", c.latitude.secondsInt);
        assertEquals("76", c.latitude.secondsDec);
        assertFalse(c.latitude.negative);
        assertEquals("1", c.longitude.degrees);
        assertEquals("33", c.longitude.minutes);
        assertEquals("12", c.longitude.secondsInt);
        assertEquals("96", c.longitude.secondsDec);
        assertTrue(c.longitude.negative);

        // 10.9999999 gives 59′59.99964″; the seconds round to 60.00, the carry makes 60′, and that
        // becomes 11°0′.
        GpsCoords carry = new GpsCoords(10.9999999, 0);
        assertEquals("11", carry.latitude.degrees);
        assertEquals("0", carry.latitude.minutes);
        assertEquals("00", carry.latitude.secondsDec);
    }
}
