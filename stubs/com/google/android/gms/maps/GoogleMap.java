// Stand-in for Google Maps, which draws through the Google Play services app (README).
// It keeps the camera and draws nothing; animateCamera moves the zoom over 250 ms.
package com.google.android.gms.maps;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = CameraPosition.fromLatLngZoom(cameraPosition.target, update.zoom);
    }

    public void animateCamera(CameraUpdate update) {
        ValueAnimator animator = ValueAnimator.ofFloat(cameraPosition.zoom, update.zoom).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveCamera(CameraUpdateFactory.zoomTo((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
