/*
 * Animates a map Marker toward a new position in two phases: it first turns the marker to face the
 * new point, then slides it there. toLocation wraps the old and new points in Location objects so
 * bearingTo can give the heading, animateRotation eases the rotation along the shorter arc with
 * interpolateBearing, and its update listener starts animatePosition once that rotation reaches
 * its end. The two phases always run in this order and take about 4.5 seconds together.
 */
package com.lantara.android.template.utils;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class AnimationUtils {
    /**
     * Lets the rotation phase hand control to the position phase once it finishes.
     */
    interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void rotateAndTranslateMarker(final Marker marker, final LatLng newPosition, float newRotation) {
        Location lastLocation = toLocation(marker.getPosition(), marker.getRotation());
        Location newLocation = toLocation(newPosition, newRotation);

        // bearingTo uses only the two coordinates, so the marker turns toward the direction of
        // travel; the bearing stored by toLocation does not change this target.
        animateRotation(marker, lastLocation.bearingTo(newLocation), new AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                animatePosition(marker, newPosition);
            }
        });
    }

    private static Location toLocation(LatLng latLng, float rotation) {
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setBearing(rotation);
        return location;
    }

    private static void animateRotation(final Marker marker, float targetRotation, final AnimationEndListener listener) {
        TypeEvaluator<Float> evaluator = new TypeEvaluator<Float>() {
            @Override
            public Float evaluate(float fraction, Float startValue, Float endValue) {
                return interpolateRotation(fraction, startValue, endValue);
            }

            public Float interpolateRotation(float fraction, Float a, Float b) {
                return interpolateBearing(fraction, a, b);
            }
        };
        // Property.of resolves the marker's rotation getter and setter by reflection; the animator
        // uses them to read the start value and write each frame.
        Property<Marker, Float> property = Property.of(Marker.class, Float.class, "rotation");
        // Only the end value is given, so the start is read from the marker's current rotation.
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, evaluator, targetRotation);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The slide starts on the frame whose fraction reaches 1, which chains the 1500 ms
                // turn before the 3000 ms move.
                if (valueAnimator.getAnimatedFraction() >= 1)
                    listener.onAnimationEnd();
            }
        });
        animator.start();
    }

    private static void animatePosition(final Marker marker, final LatLng finalPosition) {
        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                return interpolatePosition(fraction, startValue, endValue);
            }

            public LatLng interpolatePosition(float fraction, LatLng startValue, LatLng endValue) {
                // Linear interpolation of each coordinate; for example, fraction 0.5 between
                // latitudes 10 and 20 gives 15.
                double lat = fraction * (endValue.latitude - startValue.latitude) + startValue.latitude;
                double lng = fraction * (endValue.longitude - startValue.longitude) + startValue.longitude;
                return new LatLng(lat, lng);

            }
        };
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
        animator.setDuration(3000);
        animator.start();
    }

    private static float interpolateBearing(float fraction, float startBearing, float stopBearing){
        // Take the shorter way around the circle.
        float d = (stopBearing - startBearing + 360) % 360;
        if (d > 180){
            d = d - 360;
        }
        // Adding 360 before the remainder maps negative sums into 0–360; for example, start 10
        // with d -20 at fraction 1 gives 350.
        return (startBearing + (fraction * d) + 360) % 360;
    }
}
