/*
 * A tappable card that shows an address. A navigation request is built from the address and the
 * appointment place and coordinates that bind receives. bind fills the label, street and
 * postcode/city lines, or falls back to raw coordinates, then wires a click that reports an event
 * and opens a map through LocationService. Injection is skipped in the layout editor's preview
 * mode.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.otdetail.location.LocationService;
import com.ixvono.gesicamobile.util.Reporter;

import javax.inject.Inject;

public class GotoAddressView extends FrameLayout {

	@Inject LocationService locationService;
	@Inject Reporter reporter;

	private TextView label;
	private TextView street;
	private TextView cpCity;

	public GotoAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skips the AbsActivity cast and injection in edit mode, so the view can render in the
		// layout editor.
		if(!isInEditMode()){
			((AbsActivity) context).getComponent().inject(this);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		label = (TextView) findViewById(R.id.label);
		street = (TextView) findViewById(R.id.street);
		cpCity = (TextView) findViewById(R.id.cp_city);
	}

	public void bind(final Address address, String rdvLieu, String rdvLat, String rdvLong) {
		label.setText(address.getLabel());
		// Shows a location icon on the right of the label only when the address has GPS
		// coordinates.
		if(address.hasGpsCoordinates())
			label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_latlong, 0);
		else
			label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// If street or city is missing, appointment coordinates are shown first, then the
		// address's own. For example, rdvLat " 48.1" and rdvLong "2.3 " display "48.1 2.3". If
		// neither pair is complete, street is left unchanged.
		if (TextUtils.isEmpty(address.getStreet()) || TextUtils.isEmpty(address.getCity())) {
			if (!TextUtils.isEmpty(rdvLat) && !TextUtils.isEmpty(rdvLong)) {
				street.setText(rdvLat.trim() + " " + rdvLong.trim());
			} else if (!TextUtils.isEmpty(address.getLatitude()) && !TextUtils.isEmpty(address.getLongitude())) {
				street.setText(address.getLatitude().trim() + " " + address.getLongitude().trim());
			}
		} else {
			street.setText(address.getStreet().trim());
			cpCity.setText(address.getCp() + " " + address.getCity());
		}
		
		// The listener captures this bind's address and appointment values, and each new bind
		// replaces it.
		setOnClickListener((v) -> {
				reporter.newEvent("Navigate to address", null, new String[]{"address", address.getLabel()});
				locationService.showMap(getContext(), address, rdvLieu, rdvLat, rdvLong);
			});
		setBackgroundDrawable(getResources().getDrawable(R.drawable.item_selector)); 
	}
}
