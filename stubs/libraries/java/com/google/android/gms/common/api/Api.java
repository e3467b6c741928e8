// Stand-in for Google Play services' Api: names a service that a GoogleApiClient is built with.
// The stand-in client serves every one of them from Android itself, so it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
