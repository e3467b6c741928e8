// Stand-in for Google Play services' FusedLocationProviderApi over Android's LocationManager: the
// last location is the newest last-known fix of the enabled providers, and updates are asked from
// each enabled provider but the passive one.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Neither method checks client.isConnected(). Play services throws IllegalStateException for a
 * client that is not yet connected, while here both work before onConnected.
 */
public class FusedLocationProviderApi {

    /** The newest fix any enabled provider holds, or null when none has one. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Asks every enabled provider for fixes, delivered to the listener on the main looper no more
     * often than the request's fastest interval. The interval and priority have no further say:
     * LocationManager delivers as its providers report.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only repeats the others' fixes, which would arrive twice.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, Looper.getMainLooper());
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
