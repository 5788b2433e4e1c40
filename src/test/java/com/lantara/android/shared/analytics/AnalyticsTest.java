/*
 * Robolectric tests of AnalyticsHelper with Firebase and Segment added as EdgeRideApplication adds
 * them. One Segment Analytics instance with a recording middleware is built on first use and put
 * into Analytics' private singleton by reflection. Every test first empties the shared queue.
 * Firebase results are read from fields of the FirebaseAnalytics instance in the test environment
 * (userId, userProperties, events). Segment payloads are taken from the queue in order through
 * MainLooper.next.
 */
package com.lantara.android.shared.analytics;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.lantara.android.sdk.model.Company;
import com.lantara.android.sdk.model.Ride;
import com.lantara.android.sdk.model.User;
import com.segment.analytics.Analytics;
import com.segment.analytics.integrations.BasePayload;
import com.segment.analytics.integrations.IdentifyPayload;
import com.segment.analytics.integrations.TrackPayload;
import com.lantara.testing.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The services as EdgeRideApplication adds them to AnalyticsHelper. Segment's pipeline is seen
 * through a Middleware of an Analytics instance that the test puts in place of the singleton.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Static like segment, since the middleware built on the first run keeps adding to this one
     * queue in every later test.
     */
    private static final BlockingQueue<BasePayload> segmentPayloads = new LinkedBlockingQueue<>();
    private static Analytics segment;

    private final Application context = RuntimeEnvironment.getApplication();
    private final AnalyticsHelper helper = AnalyticsHelper.Companion.getInstance();
    private final com.google.firebase.analytics.FirebaseAnalytics firebase =
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);

    @Before
    public void useTestSegment() throws Exception {
        // Built only once, because later tests in the same process reuse the instance already
        // placed in the singleton.
        if (segment == null) {
            segment = new Analytics.Builder(context, "test-write-key")
                    .middleware(chain -> segmentPayloads.add(chain.payload()))
                    .build();
            // Writes the private singleton field, so code that asks Analytics for its singleton
            // gets this recording instance; this depends on the field's name.
            Field singleton = Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, segment);
        }
        // Emptied before every test so payloads left by earlier tests are not read as this test's.
        segmentPayloads.clear();
    }

    @Test
    public void helperFansEachCallOutToFirebaseAndSegment() throws Exception {
        // One setUser reaches both services: Firebase gets the user id and snake_case user
        // properties, Segment an identify payload.
        helper.setUser(context, new User("u1", "Ada", "Lovelace", "ada@example.com", "+15550100"));
        assertEquals("u1", firebase.userId);
        assertEquals("Ada", firebase.userProperties.get("first_name"));
        assertEquals("+15550100", firebase.userProperties.get("phone"));
        // The identify must be the first payload in the queue, so no other call may reach Segment
        // before it.
        IdentifyPayload identify = (IdentifyPayload) MainLooper.next(segmentPayloads);
        assertEquals("u1", identify.userId());
        assertEquals("Lovelace", identify.traits().lastName());

        helper.setGroup(context, new Company("c9"));
        // On Firebase the company shows up only as the group_id user property.
        assertEquals("c9", firebase.userProperties.get("group_id"));
        assertEquals(BasePayload.Type.group, MainLooper.next(segmentPayloads).type());

        // Copied so that seats can be added without changing the map getDefaultProperties
        // returned.
        Map<String, Object> properties = new HashMap<>(helper.getDefaultProperties(context, new Ride("r1")));
        properties.put("seats", 2);
        helper.track(context, "Ride Started", properties);
        // Firebase gets the event name lowercased with spaces turned into underscores, so "Ride
        // Started" becomes ride_started, while Segment keeps the name as given.
        Bundle bundle = firebase.events.get("ride_started");
        assertEquals("r1", bundle.getString("ride_id"));
        // The Integer 2 arrives in the bundle as an int.
        assertEquals(2, bundle.getInt("seats"));
        TrackPayload track = (TrackPayload) MainLooper.next(segmentPayloads);
        assertEquals("Ride Started", track.event());
        assertEquals("r1", track.properties().getString("ride_id"));
    }

    @Test
    public void segmentSendsNothingForADevPackage() throws Exception {
        Context dev = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.lantara.clients.edgeride.dev";
            }
        };
        // Whatever key is given here, payloads still reach the recording instance in the
        // singleton.
        SegmentAnalytics service = new SegmentAnalytics("unused");
        // The package name ends in .dev, so this track sends nothing and the next queued payload
        // must be the real event.
        service.track(dev, "Dev Event");
        service.track(context, "Real Event");
        assertEquals("Real Event", ((TrackPayload) MainLooper.next(segmentPayloads)).event());
    }

    @Test
    public void defaultPropertiesCarryAnEmptyRideIdForNoRide() {
        // A null Ride still gives a ride_id entry rather than leaving the key out.
        assertEquals("", helper.getDefaultProperties(context, (Ride) null).get("ride_id"));
    }

    @Test
    public void firebaseRejectsPropertiesOfOtherTypes() {
        // A service of its own, initialized apart from the one the helper holds.
        FirebaseAnalytics service = new FirebaseAnalytics();
        service.initialize(context);
        Map<String, Object> properties = new HashMap<>();
        properties.put("distance", 12L);
        // A Long value is refused with IllegalArgumentException and nothing is logged, while the
        // Integer in the first test was accepted.
        assertThrows(IllegalArgumentException.class, () -> service.track(context, "Long Ride", properties));
        assertFalse(firebase.events.containsKey("long_ride"));
        service.track(context, "Ride Ended");
        assertTrue(firebase.events.containsKey("ride_ended"));
        // An event without properties is still recorded, only with no bundle.
        assertNull(firebase.events.get("ride_ended"));
    }
}
