/*
 * Reads the latitude and longitude tags and turns each from degree, minute and second rationals
 * into a decimal value. It then makes the value negative for an S or W reference. If either tag is
 * missing or cannot be parsed, both fields are null, so a position with only one coordinate is
 * never kept.
 */
package com.ixvono.gesicamobile.util;

import android.media.ExifInterface;

/**
 * The GPS position that a picture's EXIF holds, in decimal degrees; latitude and longitude are
 * null when the picture has none.
 */
public class GeoDegree {

    public final Double latitude;
    public final Double longitude;

    public GeoDegree(ExifInterface exif) {
        Double lat = toDegrees(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        Double lon = toDegrees(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        if (lat == null || lon == null) {
            latitude = null;
            longitude = null;
        } else {
            // Example: "48/1,51/1,30000/1000" with reference "S" gives 48 + 51/60 + 30/3600 =
            // 48.858333, which becomes -48.858333.
            latitude = "S".equals(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)) ? -lat : lat;
            longitude = "W".equals(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)) ? -lon : lon;
        }
    }

    /**
     * EXIF writes "d/1,m/1,s/1000": three rationals for degrees, minutes and seconds.
     */
    private static Double toDegrees(String dms) {
        if (dms == null) {
            return null;
        }
        // With limit 3, text after a second comma stays in the last part. For "1,2,3,4" that part
        // is "3,4", which fails to parse and gives null.
        String[] parts = dms.split(",", 3);
        if (parts.length != 3) {
            return null;
        }
        try {
            return rational(parts[0]) + rational(parts[1]) / 60 + rational(parts[2]) / 3600;
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    private static double rational(String r) {
        String[] nd = r.trim().split("/", 2);
        double n = Double.parseDouble(nd[0]);
        // A part without a slash is read as a plain number.
        if (nd.length == 1) {
            return n;
        }
        double d = Double.parseDouble(nd[1]);
        // Double division by zero would give Infinity or NaN. The exception makes toDegrees return
        // null instead.
        if (d == 0) {
            throw new ArithmeticException("zero denominator");
        }
        return n / d;
    }
}
