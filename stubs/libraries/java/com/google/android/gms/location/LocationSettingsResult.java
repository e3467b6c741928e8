// Stand-in for Google Play services' LocationSettingsResult: the outcome of SettingsApi's check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Unlike the Play services class, this stub implements neither Result nor Parcelable.
 */
public class LocationSettingsResult {

    private final Status status;
    private final LocationSettingsStates locationSettingsStates;

    public LocationSettingsResult(Status status, LocationSettingsStates locationSettingsStates) {
        this.status = status;
        this.locationSettingsStates = locationSettingsStates;
    }

    public Status getStatus() {
        return status;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return locationSettingsStates;
    }
}
