package com.lantara.android.template.utils;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {
    @Test
    public void markerTurnsToTheBearingAndMovesToTheTarget() {
        Marker marker = new Marker(new LatLng(0, 0), 0);
        LatLng target = new LatLng(1, 1);
        Location from = new Location("");
        Location to = new Location("");
        to.setLatitude(1);
        to.setLongitude(1);
        float bearing = from.bearingTo(to);

        AnimationUtils.rotateAndTranslateMarker(marker, target, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(bearing, marker.getRotation(), 0.01);
        assertEquals(1, marker.getPosition().latitude, 1e-9);
        assertEquals(1, marker.getPosition().longitude, 1e-9);
    }
}
