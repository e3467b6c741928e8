// Stand-in for Google Play services' GooglePlayServicesRepairableException: the services need an update.
// The stand-in never needs one, so nothing throws it; PlaceAutocomplete.IntentBuilder.build declares it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
