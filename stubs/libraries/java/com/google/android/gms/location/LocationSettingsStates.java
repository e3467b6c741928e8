// Stand-in for Google Play services' LocationSettingsStates. The app takes it from the settings result
// and reads nothing from it, so it carries nothing.
package com.google.android.gms.location;

public class LocationSettingsStates {
}
