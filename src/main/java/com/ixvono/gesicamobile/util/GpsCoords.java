package com.ixvono.gesicamobile.util;

import java.util.Locale;

/**
 * A position split into the degree, minute and second fields of the paper documents. Seconds are
 * given with two decimals: secondsInt holds the whole seconds and secondsDec the hundredths.
 */
public class GpsCoords {

    public final Part latitude;
    public final Part longitude;

    public GpsCoords(double latitude, double longitude) {
        this.latitude = new Part(latitude);
        this.longitude = new Part(longitude);
    }

    public static class Part {
        public final String degrees;
        public final String minutes;
        public final String secondsInt;
        public final String secondsDec;
        public final boolean negative;

        Part(double value) {
            negative = value < 0;
            // whole hundredths of a second, so the rounding carries into minutes and degrees
            long hundredths = Math.round(Math.abs(value) * 360000d);
            degrees = String.valueOf(hundredths / 360000);
            minutes = String.valueOf(hundredths / 6000 % 60);
            secondsInt = String.valueOf(hundredths / 100 % 60);
            secondsDec = String.format(Locale.US, "%02d", hundredths % 100);
        }
    }
}
