// Stand-in for Google Play services' PlaceAutocomplete: the place search is any activity answering the
// implicit intent ACTION_SEARCH_PLACE. It returns RESULT_OK with the picked place's name in
// EXTRA_PLACE_NAME, RESULT_ERROR with a message in EXTRA_STATUS_MESSAGE, or RESULT_CANCELED.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static final String ACTION_SEARCH_PLACE = "com.google.android.gms.location.places.ui.SEARCH_PLACE";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    public static final int MODE_FULLSCREEN = 1;

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    /** The status code of a search that ended in an error. */
    private static final int ERROR = 13;

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /** The stand-in needs no Play services app, so neither declared exception is thrown. */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_SEARCH_PLACE).putExtra(EXTRA_MODE, mode);
        }
    }

    /** The place picked in the search's result intent, or null when it names none. */
    public static Place getPlace(Context context, Intent intent) {
        String name = intent.getStringExtra(EXTRA_PLACE_NAME);
        return name == null ? null : new Place(name);
    }

    /** The error that ended the search, from its result intent. */
    public static Status getStatus(Context context, Intent intent) {
        return new Status(ERROR, intent.getStringExtra(EXTRA_STATUS_MESSAGE), null);
    }
}
