/*
 * Robolectric tests of DRLyftSDK against a MockWebServer. Before each test the server starts and
 * the SDK is initialized with its URL as base URL, and after each test the server stops. Token
 * answers reach a callback that writes them into a queue read through MainLooper.next, and
 * RecordedRequest shows what the SDK sent.
 */
package com.lantara.android.template.lyft;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.lantara.android.template.model.DetailedService;
import com.lantara.testing.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DRLyftSDKTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    /**
     * Turns both outcomes into strings in one queue, so a test sees which one came and with what
     * token.
     */
    private final DRLyftSDK.TokenRefreshedCallback callback = new DRLyftSDK.TokenRefreshedCallback() {
        @Override
        public void onTokenRefreshed(String newToken) {
            answers.add("token " + newToken);
        }

        @Override
        public void onTokenRefreshFailed() {
            answers.add("failed");
        }
    };

    @Before
    public void startServer() throws Exception {
        server.start();
        // Runs before every test, since one test clears the static lyftService and the next must
        // find the SDK initialized again.
        DRLyftSDK.initialize("client-id", "client-secret", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void refreshClientTokenPostsTheGrantAndGivesTheAccessToken() throws Exception {
        // The body is a JSON object whose access_token, t1, should reach the callback.
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"t1\"}"));
        DRLyftSDK.refreshClientToken(callback);
        assertEquals("token t1", MainLooper.next(answers));
        // Taken after the answer arrived, by which time the request has been made.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /oauth/token HTTP/1.1", request.getRequestLine());
        // The interceptor's Basic header carries the id and secret given to initialize.
        assertEquals(Credentials.basic("client-id", "client-secret"), request.getHeader("Authorization"));
        // The grant goes out as a JSON body with grant_type client_credentials and scope public.
        assertEquals("{\"grant_type\":\"client_credentials\",\"scope\":\"public\"}", request.getBody().readUtf8());
    }

    @Test
    public void refusedOrUnreachableTokenEndpointFails() throws Exception {
        // A 401 reply counts as a failure even though the server answered.
        server.enqueue(new MockResponse().setResponseCode(401));
        DRLyftSDK.refreshClientToken(callback);
        assertEquals("failed", MainLooper.next(answers));

        // With the server shut down the connection fails, and that too ends in
        // onTokenRefreshFailed.
        server.shutdown();
        DRLyftSDK.refreshClientToken(callback);
        assertEquals("failed", MainLooper.next(answers));
    }

    @Test
    public void getInstanceBeforeInitializeThrows() throws Exception {
        Field service = DRLyftSDK.class.getDeclaredField("lyftService");
        service.setAccessible(true);
        // Clears the static service by reflection so the SDK looks never initialized; the next
        // @Before sets it again.
        service.set(null, null);
        assertThrows(LyftSDKNotInitializedException.class, DRLyftSDK::getInstance);
    }

    @Test
    public void scheduleRideOpensTheLyftDeepLink() {
        DRLyftSDK.scheduleRide(RuntimeEnvironment.getApplication(), "client-id",
                new LatLng(37.77, -122.41), new LatLng(37.8, -122.27), new DetailedService("lyft_line"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The ride type string goes in as id, each coordinate as its double value and the client
        // id as partner.
        assertEquals("lyft://ridetype?id=lyft_line&pickup[latitude]=37.77&pickup[longitude]=-122.41"
                + "&destination[latitude]=37.8&destination[longitude]=-122.27&partner=client-id", intent.getDataString());

        // createPublicApi is only checked to return an object.
        assertNotNull(DRLyftSDK.createPublicApi("client-id", "client-token"));
    }
}
