// Stand-in for Google Play services' Status: a status code, its message and, when the user can mend
// the cause, the screen that does it (an Intent here, opened for result).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {

    private final int statusCode;
    private final String statusMessage;
    private final Intent resolution;

    public Status(int statusCode, String statusMessage, Intent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /** Opens the resolution screen; its answer comes to onActivityResult under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            // Starts a plain Intent, whereas Play services' Status starts a PendingIntent through
            // startIntentSenderForResult.
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
