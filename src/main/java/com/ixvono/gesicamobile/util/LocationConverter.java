package com.ixvono.gesicamobile.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Decimal degrees to degrees, minutes and seconds text, e.g. 48.8566 gives 48°51'23.76"N.
 */
public final class LocationConverter {

    private LocationConverter() {
    }

    public static String latitudeAsDMS(double latitude, int decimals) {
        return asDMS(latitude, decimals) + (latitude < 0 ? "S" : "N");
    }

    public static String longitudeAsDMS(double longitude, int decimals) {
        return asDMS(longitude, decimals) + (longitude < 0 ? "W" : "E");
    }

    /**
     * Seconds are rounded to the given decimals (trailing zeros dropped); a rounding up to 60
     * seconds carries into the minutes and degrees.
     */
    private static String asDMS(double coordinate, int decimals) {
        BigDecimal seconds = BigDecimal.valueOf(Math.abs(coordinate)).multiply(BigDecimal.valueOf(3600))
                .setScale(decimals, RoundingMode.HALF_UP);
        BigDecimal[] minutes = seconds.divideAndRemainder(BigDecimal.valueOf(60));
        long totalMinutes = minutes[0].longValue();
        String sec = minutes[1].stripTrailingZeros().toPlainString();
        return String.format(Locale.US, "%d°%d'%s\"", totalMinutes / 60, totalMinutes % 60, sec);
    }
}
