// Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect.
// The stand-in client always connects, so the app only meets this type in its failure callback.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Opens the screen that can mend the failure; its answer comes to onActivityResult under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            // Starts a plain Intent, whereas Play services' class starts a PendingIntent through
            // startIntentSenderForResult.
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
