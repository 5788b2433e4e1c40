// Stand-in for Google Play services' location API, which needs the Google Play services app (README).
// The stand-in's SettingsClient asks only whether location is on, so the requests are not kept.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
