package com.ixvono.gesicamobile.ui.otdetail.location;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.GeoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the technician pick a position for a field: the current position, or one of the
 * intervention's addresses. The choice goes to the callback with its city, postcode and street.
 */
public class InterventionLocationClickListener implements View.OnClickListener {

    public interface Callback {
        /**
         * location is null for an address without GPS coordinates.
         */
        void onLocationSelected(Location location, String city, String postcode, String street);
    }

    private final Context context;
    private final Intervention intervention;
    private final boolean gpsOnly;
    private final Callback callback;

    /**
     * @param gpsOnly when true, only addresses with GPS coordinates are offered (the choice must
     *                give a position)
     */
    public InterventionLocationClickListener(Context context, Intervention intervention, boolean gpsOnly, Callback callback) {
        this.context = context;
        this.intervention = intervention;
        this.gpsOnly = gpsOnly;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        final List<Address> addresses = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.current_position));
        if (intervention != null && intervention.getAddresses() != null) {
            for (Address address : intervention.getAddresses()) {
                if (gpsOnly && !address.hasGpsCoordinates()) {
                    continue;
                }
                addresses.add(address);
                labels.add(address.getLabel() + "\n" + address.format());
            }
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.choose_location)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        useCurrentLocation();
                    } else {
                        Address address = addresses.get(which - 1);
                        callback.onLocationSelected(address.toLocation(), address.getCity(), address.getCp(), address.getStreet());
                    }
                })
                .show();
    }

    /**
     * The current fix, with the address the geocoder finds for it. No fix: nothing is changed.
     */
    private void useCurrentLocation() {
        ((AbsActivity) context).getLocation().subscribe(location -> {
            if (location == null) {
                return;
            }
            android.location.Address found = GeoUtil.guessAddress(context, location);
            if (found == null) {
                callback.onLocationSelected(location, null, null, null);
                return;
            }
            String street = found.getThoroughfare();
            if (street != null && found.getSubThoroughfare() != null) {
                street = found.getSubThoroughfare() + " " + street;
            }
            callback.onLocationSelected(location, found.getLocality(), found.getPostalCode(), street);
        }, Throwable::printStackTrace);
    }
}
