// Stand-in for Google Maps, which draws through the Google Play services app (README).
package com.google.android.gms.maps;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
