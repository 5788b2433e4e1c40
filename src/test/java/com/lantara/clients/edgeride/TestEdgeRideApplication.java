/*
 * Grants two permissions before EdgeRideApplication.onCreate runs, so any start-up code that
 * checks INTERNET or VIBRATE sees them as held; the card form's vibration on bad input depends on
 * the second.
 */
package com.lantara.clients.edgeride;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs this in place of EdgeRideApplication. It first does the device's part: it
 * grants the install-time permissions that the manifest asks for.
 */
public class TestEdgeRideApplication extends EdgeRideApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
