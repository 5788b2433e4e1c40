// Stand-in for Google Maps, which draws through the Google Play services app (README).
// A marker here is only its position and rotation.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private float rotation;

    /**
     * Any code can build a marker here, whereas in Google Maps markers come from
     * GoogleMap.addMarker.
     */
    public Marker(LatLng position, float rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
