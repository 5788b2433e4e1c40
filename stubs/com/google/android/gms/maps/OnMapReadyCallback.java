// Stand-in for Google Maps, which draws through the Google Play services app (README).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
