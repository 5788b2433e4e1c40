/*
 * Drives the DRMapTouchWrapper from MainActivity's real layout with hand-built touches and reads
 * the outcome from the camera of the map that the MapView hands out. setUp pins the zoom at 10,
 * and each touch sends one pointer per x value, all at y 100, into the wrapper. The tests cover
 * three cases: a double tap should raise the zoom by exactly one once the looper has run, a pinch
 * should change it with no waiting, and a single finger should leave scrolling to the map while
 * the map's own zoom gestures are off.
 */
package com.lantara.android.template.views;

import android.os.Looper;
import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lantara.clients.edgeride.MainActivity;
import com.lantara.clients.edgeride.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrapper and the map as MainActivity joins them, touched as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class DRMapTouchWrapperTest {
    private DRMapTouchWrapper wrapper;
    private GoogleMap map;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        wrapper = activity.findViewById(R.id.map_touch_wrapper);
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        // map is only non-null here because getMapAsync calls back before it returns; a callback
        // that came later would make this line throw.
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
    }

    /**
     * Builds pointers with ids 0, 1, … in the order of xs, so the index of a pointer and its id
     * are the same, and downTime is always 0.
     */
    private void touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The trailing arguments are meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags; all are fixed, so only the time, the action and the x
        // positions vary between events.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * The second tap starts 100 ms after the first finger lifts, and the test expects that gap to
     * count as a double tap.
     */
    @Test
    public void doubleTapZoomsInByOne() {
        touch(0, MotionEvent.ACTION_DOWN, 100);
        touch(50, MotionEvent.ACTION_UP, 100);
        touch(150, MotionEvent.ACTION_DOWN, 100);
        touch(200, MotionEvent.ACTION_UP, 100);
        // The zoom step is expected to take time, so one second of looper time is run before
        // reading it; read earlier, the zoom could still lie between 10 and 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11f, map.getCameraPosition().zoom, 0.001f);
    }

    /**
     * No idle happens before the assertion, so the pinch must move the camera directly and not
     * through a timed animation.
     */
    @Test
    public void pinchMovesTheZoomByTwiceTheLogOfTheScaleAtOnce() {
        touch(0, MotionEvent.ACTION_DOWN, 100);
        // The index of the new pointer sits in the bits above ACTION_POINTER_INDEX_SHIFT, so this
        // event means that pointer 1 goes down while pointer 0 stays at 100.
        touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(20, MotionEvent.ACTION_MOVE, 50, 250);
        touch(30, MotionEvent.ACTION_MOVE, 0, 400);
        // The finger distance goes 100, 200, 400, and 2·ln 2 ≈ 1.386 is the change for a single
        // factor of 2, so the result is about 11.386 and not 10 + 2·ln 4.
        assertEquals(10 + 2 * Math.log(2), map.getCameraPosition().zoom, 0.001);
    }

    /**
     * UiSettings starts with both gestures on, so these asserts show that, by the first down, the
     * wrapper has turned off only the map's own zoom.
     */
    @Test
    public void oneFingerGesturesGoToTheMapWithoutItsZoom() {
        touch(0, MotionEvent.ACTION_DOWN, 100);
        assertTrue(map.getUiSettings().isScrollGesturesEnabled());
        assertFalse(map.getUiSettings().isZoomGesturesEnabled());
    }
}
