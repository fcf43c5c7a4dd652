package com.ixvono.gesicamobile.ui.otdetail.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvono.gesicamobile.data.local.db.model.Address;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.request.PdaRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Technician's position: current fix, upload to the server and map intents for an address.
 */
public class LocationService {
    /** A fix is waited for this long; after that the last known position (or null) is given. */
    static final long FIX_TIMEOUT_SECONDS = 30;

    @Inject LocationManager locationManager;
    @Inject Networker networker;
    @Inject InfoPDA infoPda;
    @Inject SharedPreferences prefs;

    @Inject
    public LocationService() {
    }

    /**
     * Sends the last known position with the device info (PUT pda/{imei}). Nothing is sent without
     * a position, or when the syncFlagDisabled pref blocks the PDA uploads. Errors are ignored.
     */
    public void postLocation() {
        if (prefs.getBoolean("syncFlagDisabled", false)) {
            return;
        }
        Location location = getLastKnownLocation();
        if (location == null) {
            return;
        }
        PdaRequest body = new PdaRequest();
        body.latitude = location.getLatitude();
        body.longitude = location.getLongitude();
        body.modele = infoPda.getModele();
        body.operateur = infoPda.getOperateur();
        body.versionOS = infoPda.getOS();
        networker.putPda(body)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Emits the first fix of an enabled provider (GPS or network), on the main thread. When no
     * provider is enabled, or no fix comes within FIX_TIMEOUT_SECONDS, emits the last known
     * position, which may be null.
     */
    public Observable<Location> requestCurrentLocation() {
        return Observable.<Location>create(subscriber -> {
            List<String> providers = enabledProviders();
            if (providers.isEmpty()) {
                subscriber.onNext(getLastKnownLocation());
                subscriber.onCompleted();
                return;
            }
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(location);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                for (String provider : providers) {
                    locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                subscriber.onNext(getLastKnownLocation());
                subscriber.onCompleted();
                return;
            }
            subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .take(1)
                .timeout(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS,
                        Observable.defer(() -> Observable.just(getLastKnownLocation())),
                        AndroidSchedulers.mainThread());
    }

    /**
     * Opens a map on the address: the appointment coordinates when the address is the appointment
     * place, else the address' own coordinates, else its postal address.
     */
    public void showMap(Context context, Address address, String rdvLieu, String rdvLat, String rdvLong) {
        String label = address.getLabel() == null ? "" : address.getLabel();
        String query;
        if (label.equalsIgnoreCase(rdvLieu) && !TextUtils.isEmpty(rdvLat) && !TextUtils.isEmpty(rdvLong)) {
            query = rdvLat.trim() + "," + rdvLong.trim() + "(" + label + ")";
        } else if (address.hasGpsCoordinates()) {
            query = address.getLatitude().trim() + "," + address.getLongitude().trim() + "(" + label + ")";
        } else {
            query = address.format();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query, ",()")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No map application: the browser shows the same query.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.ROOT, "https://maps.google.com/maps?q=%s", Uri.encode(query))))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /**
     * The most recent of the providers' last fixes, or null.
     */
    Location getLastKnownLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // No location permission: no position.
            }
        }
        return best;
    }
}
