// Stand-in for Google Play services' SettingsApi over Android's LocationManager: the settings are
// satisfied when a location provider is on; otherwise the user is asked to switch one on in the
// system's location settings.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean providerOn = false;
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider is always on and only repeats others' fixes.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                providerOn = true;
            }
        }
        Status status = providerOn
                ? new Status(LocationSettingsStatusCodes.SUCCESS, "Location settings are satisfied", null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is switched off",
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
    }
}
