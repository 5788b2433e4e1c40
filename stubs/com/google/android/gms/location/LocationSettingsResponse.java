// Stand-in for Google Play services' location API, which needs the Google Play services app (README).
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
