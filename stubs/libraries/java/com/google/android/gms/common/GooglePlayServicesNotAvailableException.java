// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: the services are missing.
// The stand-in never lacks them, so nothing throws it; PlaceAutocomplete.IntentBuilder.build declares it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
