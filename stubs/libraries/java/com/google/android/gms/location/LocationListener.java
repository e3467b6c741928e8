// Stand-in for Google Play services' fused LocationListener. It extends Android's own listener, so
// FusedLocationProviderApi hands it straight to LocationManager: asking again with the same listener
// replaces its earlier request, as with the real fused provider.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Play services' fused listener does not extend Android's listener.
 */
public interface LocationListener extends android.location.LocationListener {
    @Override
    void onLocationChanged(Location location);
}
