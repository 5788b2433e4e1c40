/*
 * Robolectric tests of LocationSettingsManager with location switched on or off through the shadow
 * LocationManager before MainActivity starts. The check MainActivity makes in onCreate shows
 * whether the settings screen was opened. A second check made by the test records its answer in
 * results.
 */
package com.lantara.android.shared.location;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.location.LocationRequest;
import com.lantara.clients.edgeride.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsManagerTest {
    private final List<Boolean> results = new ArrayList<>();

    private void setLocationEnabled(boolean enabled) {
        Context context = RuntimeEnvironment.getApplication();
        // Set on the application's LocationManager before the activity exists, because
        // MainActivity checks the settings during onCreate.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(enabled);
    }

    private void check(MainActivity activity) {
        new LocationSettingsManager(activity, LocationRequest.create()).checkLocationSettings(activity, satisfied -> {
            results.add(satisfied);
            // A Kotlin (Boolean) -> Unit written in Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Test
    public void locationOnSatisfiesTheSettings() {
        setLocationEnabled(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With location on, the check in onCreate starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        check(activity);
        // The list is read right after check, with no looper step, so the answer must have come
        // exactly once by then.
        assertEquals("[true]", results.toString());
    }

    @Test
    public void locationOffStartsTheSettingsScreenAndAnswersFalse() {
        setLocationEnabled(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With location off, the check in onCreate opened the system location settings screen
        // under the manager's request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(LocationSettingsManager.REQUEST_CHECK_SETTINGS, started.requestCode);
        check(activity);
        // The test's own check answers false, since location is still off.
        assertEquals("[false]", results.toString());
    }
}
