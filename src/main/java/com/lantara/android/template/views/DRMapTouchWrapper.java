/*
 * Wraps a Google map view so that zooming is driven by its own double-tap and pinch detectors,
 * while single-finger gestures such as panning stay with the map. onInterceptTouchEvent sends
 * every event to both detectors, turns the map's built-in gestures off, and turns all of them
 * except zoom back on after a one-finger down. singleTouchDown is shared state: a one-finger
 * ACTION_DOWN sets it, and the start of a pinch clears it. Nothing happens until setMap supplies a
 * map; without one, every handler falls through unchanged.
 */
package com.lantara.android.template.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class DRMapTouchWrapper extends FrameLayout {
    private GoogleMap map;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Controls whether map gestures are turned back on for single-finger events; a pinch that
     * starts clears it until the next one-finger down.
     */
    private boolean singleTouchDown = false;
    private boolean scaleHandled = false;

    public DRMapTouchWrapper(Context context) {
        super(context);

        initDetectors();
    }

    public DRMapTouchWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDetectors();
    }

    public DRMapTouchWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDetectors();
    }

    private void initDetectors() {
        gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        private DoubleTapListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if(map == null)
                return false;

            float currentZoom = map.getCameraPosition().zoom;
            // Raises the zoom by one level around the current camera target and animates the
            // change.
            zoomTo(currentZoom + 1.f, true);
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(map == null)
                return false;

            // The zoom changes by twice the natural log of the step's scale factor; for example, a
            // factor of 1.1 adds about 0.19 levels, 1.0 adds nothing and values below 1 zoom out.
            float newZoom = (float) (map.getCameraPosition().zoom + 2 * Math.log(detector.getScaleFactor()));
            // Moved without animation, because scale events arrive continuously during a pinch.
            zoomTo(newZoom, false);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch cancels single-finger mode, so the map's own gestures stay off for the rest
            // of the gesture.
            singleTouchDown = false;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    private void zoomTo(float zoom, boolean animated) {
        if(map == null)
            return;

        CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
        if(animated)
            map.animateCamera(update);
        else
            map.moveCamera(update);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!isEnabled() || map == null)
            return super.onInterceptTouchEvent(event);

        // Turning gestures off on every event means pinches and multi-finger events never reach
        // the map's own handlers.
        map.getUiSettings().setAllGesturesEnabled(false);

        // Both detectors must see every event, including moves and ups, to recognise double taps
        // and pinches.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

        // Only one-finger events outside a pinch can bring the map's gestures back.
        if(!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                singleTouchDown = true;
                scaleHandled = false;
            }

            // Single-finger gestures go to the map; zooming is handled by the detectors here.
            if (singleTouchDown) {
                map.getUiSettings().setAllGesturesEnabled(true);
                // Zoom stays off so the map never handles zooming itself; the detectors here do it
                // instead.
                map.getUiSettings().setZoomGesturesEnabled(false);
            }
        }

        // The FrameLayout default does not intercept, so the map child still receives the full
        // event stream.
        return super.onInterceptTouchEvent(event);
    }
}
