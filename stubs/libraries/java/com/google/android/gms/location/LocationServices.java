// Stand-in for Google Play services' LocationServices: the entry points to the fused location provider
// and the location-settings check, both served by Android's LocationManager (FusedLocationProviderApi,
// SettingsApi).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();
}
