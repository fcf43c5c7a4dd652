package com.ixvono.gesicamobile.ui.otdetail.location;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvono.gesicamobile.util.GpsCoords;

import java.util.Locale;

/**
 * Button that holds a position: set, it shows the coordinates and keeps the Location in its tag.
 * Its text until then comes from the layout (or the form field's placeholder).
 */
public class LocationButton extends AppCompatButton implements InterventionLocationClickListener.Callback {

    public LocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null location (no position for the choice) leaves the button as it was.
     */
    public void setLocation(Location location) {
        if (location == null) {
            return;
        }
        setTag(location);
        setText(String.format(Locale.ROOT, "%.6f, %.6f", location.getLatitude(), location.getLongitude()));
    }

    /**
     * Null until a position is set.
     */
    public Location getLocation() {
        Object tag = getTag();
        return tag instanceof Location ? (Location) tag : null;
    }

    /**
     * Degrees, minutes and seconds of the position, or null until a position is set.
     */
    public GpsCoords getGpsCoords() {
        Location location = getLocation();
        return location == null ? null : new GpsCoords(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationSelected(Location location, String city, String postcode, String street) {
        setLocation(location);
    }
}
