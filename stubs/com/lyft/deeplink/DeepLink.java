// Replacement for the Lyft SDK's deep link launcher, which no registry here serves (README).
package com.lyft.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLink {
    /**
     * Opens Lyft's ride request for the ride type, pickup and destination, with the client id as
     * the partner.
     */
    public static void launchLyftApp(Context context, DeepLinkParams params) {
        Uri uri = Uri.parse("lyft://ridetype?id=" + params.rideType
                + "&pickup[latitude]=" + params.pickupLatitude
                + "&pickup[longitude]=" + params.pickupLongitude
                + "&destination[latitude]=" + params.dropoffLatitude
                + "&destination[longitude]=" + params.dropoffLongitude
                + "&partner=" + params.clientId);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
