// Stand-in for Google Maps, which draws through the Google Play services app (README).
package com.google.android.gms.maps;

public final class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
