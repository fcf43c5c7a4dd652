package com.ixvono.gesicamobile.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import androidx.exifinterface.media.ExifInterface;

import com.ixvono.gesicamobile.ui.base.AbsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Postal addresses of positions (the platform geocoder) and positions written into pictures.
 */
public final class GeoUtil {

    private GeoUtil() {
    }

    /**
     * The address the geocoder finds at the location; null without geocoder, network or result.
     */
    public static Address guessAddress(Context context, Location location) {
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.FRANCE)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0000, GeoUtil.class, "guessAddress", e.toString());
            return null;
        }
    }

    /**
     * The address lines joined by ", "; without lines, "street, postal code city".
     */
    public static String toString(Address address) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StrUtils.isEmpty(address.getAddressLine(i))) parts.add(address.getAddressLine(i));
        }
        if (parts.isEmpty()) {
            String street = StrUtils.isEmpty(address.getSubThoroughfare()) ? address.getThoroughfare()
                    : address.getSubThoroughfare() + " " + StrUtils.emptyNull(address.getThoroughfare());
            if (!StrUtils.isEmpty(street)) parts.add(street.trim());
            String city = (StrUtils.emptyNull(address.getPostalCode()) + " " + StrUtils.emptyNull(address.getLocality())).trim();
            if (!city.isEmpty()) parts.add(city);
        }
        return StrUtils.join(", ", parts);
    }

    /**
     * The city of the first of the PC, SR and RE addresses that names one; failing that, the city
     * the geocoder finds at the first of them with GPS coordinates; else "".
     */
    public static String extractCity(Context context, com.ixvono.gesicamobile.data.local.db.model.Address pc,
                                     com.ixvono.gesicamobile.data.local.db.model.Address sr,
                                     com.ixvono.gesicamobile.data.local.db.model.Address re) {
        com.ixvono.gesicamobile.data.local.db.model.Address[] addresses = {pc, sr, re};
        for (com.ixvono.gesicamobile.data.local.db.model.Address a : addresses) {
            if (a != null && !StrUtils.isEmpty(a.getCity())) return a.getCity();
        }
        for (com.ixvono.gesicamobile.data.local.db.model.Address a : addresses) {
            if (a != null && a.hasGpsCoordinates()) {
                Address found = guessAddress(context, a.toLocation());
                if (found != null && !StrUtils.isEmpty(found.getLocality())) return found.getLocality();
            }
        }
        return "";
    }

    /**
     * Writes the current location into the picture's EXIF, then emits the picture.
     */
    public static Observable<File> addLocation(AbsActivity activity, final File file) {
        return activity.getLocationSilently().map(location -> {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setGpsInfo(location);
                exif.saveAttributes();
            } catch (IOException e) {
                GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, GeoUtil.class, "addLocation", e);
            }
            return file;
        });
    }
}
