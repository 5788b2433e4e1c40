/*
 * Checks, through the Robolectric app's own NotificationManager, that the two channels the app
 * registers at start exist with the expected names and high importance. The channel ids come from
 * the helper's companion object, so the test and the app always agree on them.
 */
package com.lantara.android.template.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * EdgeRideApplication creates the channels as the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsHelperTest {
    @Test
    public void rideEventsAndChatMessagesChannelsExist() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // getNotificationChannel gives null for an id that was never registered, so a missing
        // channel fails the test with a NullPointerException at getName rather than with an
        // assertion message.
        NotificationChannel rides = manager.getNotificationChannel(NotificationChannelsHelper.Companion.getRideEventsId());
        NotificationChannel chats = manager.getNotificationChannel(NotificationChannelsHelper.Companion.getChatEventsId());
        assertEquals("Ride events", rides.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, rides.getImportance());
        assertEquals("Chat messages", chats.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, chats.getImportance());
    }
}
