/*
 * Shows, from its constructor, a destination chooser for an intervention, with one GotoAddressView
 * row per address. Each row is bound with the intervention's appointment place and coordinates,
 * and shows an appointment badge only when its label matches that place and both coordinates are
 * set. The precise-location legend and its separator become visible as soon as any address has GPS
 * coordinates. Injection runs first because the constructor is the only entry point.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.view.GotoAddressView;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;

import javax.inject.Inject;

public class NavigateDialog {

    @Inject LocationService locationService;

    private final LayoutInflater inflater;

    /**
     * These start with the visibility the layout gives them; addAddress only ever makes them
     * visible, never hides them.
     */
    final View legendSeparator;
    final TextView preciseLocation;
    final LinearLayout items;

    public NavigateDialog(final AbsActivity activity, final Intervention intervention) {
        activity.getComponent().inject(this);
        inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.choose_navigate, null);
        legendSeparator = view.findViewById(R.id.legendSeparator);
        preciseLocation = view.findViewById(R.id.preciseLocation);
        items = view.findViewById(R.id.items);

        // An intervention with no addresses gives an empty list, and the legend keeps its layout
        // default.
        for (final Address address : intervention.getAddresses()) {
            addAddress(address, intervention.getLieuRdv(), intervention.getLatitudeRdv(), intervention.getLongitudeRdv());
        }
        // The alert has no buttons and keeps the builder's default cancellable setting, so back or
        // an outside tap closes it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.where_do_you_go)
                .setView(view)
                .show();
    }

    private void addAddress(final Address address, final String rdvLieu, final String rdvLat, final String rdvLong) {
        final GotoAddressView gotoAddressView = ((GotoAddressView) inflater.inflate(R.layout.item_goto_address, null));
        // The appointment badge needs a case-insensitive label match with the appointment place
        // and both coordinates non-empty.
        if (address.getLabel().equalsIgnoreCase(rdvLieu) && !TextUtils.isEmpty(rdvLat) && !TextUtils.isEmpty(rdvLong)) {
            gotoAddressView.findViewById(R.id.lieuRdv).setVisibility(VISIBLE);
        } else {
            // For example, the label "Depot" with the place "DEPOT" and the coordinates "48.1" and
            // "-1.6" shows the badge, while the same label with an empty longitude hides it.
            gotoAddressView.findViewById(R.id.lieuRdv).setVisibility(GONE);
        }
        // The row receives the appointment data too, so its own behaviour can use the place and
        // coordinates.
        gotoAddressView.bind(address, rdvLieu, rdvLat, rdvLong);
        items.addView(gotoAddressView);
        // Visibility is only ever raised here, so a single address with GPS is enough to show the
        // legend under every row.
        if (address.hasGpsCoordinates()) {
            preciseLocation.setVisibility(VISIBLE);
            legendSeparator.setVisibility(VISIBLE);
        }
    }

}
