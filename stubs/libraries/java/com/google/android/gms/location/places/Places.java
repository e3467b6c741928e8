// Stand-in for Google Play services' Places: the place services a GoogleApiClient may be built with.
// The place search itself is PlaceAutocomplete's intent.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public class Places {

    public static final Api GEO_DATA_API = new Api();

    public static final Api PLACE_DETECTION_API = new Api();
}
