/*
 * Drives AnimationUtils.rotateAndTranslateMarker one main-looper task at a time. It checks that
 * the marker ends on the target and is already turned to the bearing from Location.bearingTo
 * before it moves.
 */
package com.lantara.android.template.utils;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {
    @Test
    public void markerTurnsToTheBearingThenMovesToTheTarget() {
        Marker marker = new Marker(new LatLng(0, 0), 0);
        LatLng target = new LatLng(1, 1);
        Location from = new Location("");
        Location to = new Location("");
        to.setLatitude(1);
        to.setLongitude(1);
        float bearing = from.bearingTo(to);

        AnimationUtils.rotateAndTranslateMarker(marker, target, 0);
        // Frame by frame: the marker stays in place until its turn is complete.
        for (int frame = 0; frame < 1000 && marker.getPosition().latitude < 1; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (marker.getPosition().latitude > 0) {
                // Checked only once the marker has left its start, when the turn must already be
                // done.
                assertEquals(bearing, marker.getRotation(), 0.01);
            }
        }
        // Both coordinates must end within 1e-9 of the target.
        assertEquals(1, marker.getPosition().latitude, 1e-9);
        assertEquals(1, marker.getPosition().longitude, 1e-9);
    }
}
