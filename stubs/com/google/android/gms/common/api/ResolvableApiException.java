// Stand-in for Google Play services' common API, which needs the Google Play services app (README).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * A failure that the user can fix on the screen that the resolution intent starts.
 */
public class ResolvableApiException extends Exception {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Starts the Intent directly, unlike Play services, which sends a PendingIntent.
        activity.startActivityForResult(resolution, requestCode);
    }
}
