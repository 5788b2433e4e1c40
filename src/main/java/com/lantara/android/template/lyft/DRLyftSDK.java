/*
 * Provides static entry points to Lyft: a Retrofit-built LyftService kept in one shared static
 * field, a separate LyftPublicApi from the Lyft networking library, and a deep link that opens the
 * Lyft app. initialize must run before getInstance or refreshClientToken, because both read the
 * field it sets. refreshClientToken posts a client-credentials request through that service
 * asynchronously and reports the result through TokenRefreshedCallback. createPublicApi and
 * scheduleRide do not touch the shared service.
 */
package com.lantara.android.template.lyft;

import android.content.Context;

import com.lantara.android.template.model.DetailedService;
import com.google.android.gms.maps.model.LatLng;
import com.lyft.deeplink.DeepLink;
import com.lyft.deeplink.DeepLinkParams;
import com.lyft.networking.ApiConfig;
import com.lyft.networking.LyftApiFactory;
import com.lyft.networking.apis.LyftPublicApi;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DRLyftSDK {
    /**
     * Null until initialize runs; each later initialize call replaces the service, so callers of
     * getInstance see whichever configuration was set last.
     */
    private static LyftService lyftService;

    public static LyftPublicApi createPublicApi(String clientId, String clientToken) {
        ApiConfig config = new ApiConfig.Builder()
                .setClientId(clientId)
                .setClientToken(clientToken)
                .build();
        // Built fresh on every call from its own config, independent of the service set up by
        // initialize.
        LyftApiFactory factory = new LyftApiFactory(config);
        return factory.getLyftPublicApi();
    }

    public static void initialize(String clientId, String clientToken) {
        // Uses the production Lyft host as the base URL.
        initialize(clientId, clientToken, "https://api.lyft.com/");
    }

    /**
     * The same, with the base URL of the Lyft API (another server, such as a test's own).
     */
    public static void initialize(String clientId, String clientToken, String baseUrl) {
        // A network interceptor runs for each request that actually goes to the network, so every
        // call made through the service passes through AuthorizationInterceptor built from these
        // credentials.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new AuthorizationInterceptor(clientId, clientToken))
                .build();

        // The Gson converter handles typed responses; getAccessToken here returns a raw
        // ResponseBody and is parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        lyftService = retrofit.create(LyftService.class);
    }

    public static LyftService getInstance() {
        // Fails fast rather than returning null, so a missing initialize shows up at the call
        // site.
        if (lyftService == null)
            throw new LyftSDKNotInitializedException("The Lyft SDK was not initialized!");

        return lyftService;
    }

    /**
     * Both methods are called from the Retrofit callback, which on Android is delivered on the
     * main thread.
     */
    public interface TokenRefreshedCallback {
        void onTokenRefreshed(String newToken);
        void onTokenRefreshFailed();
    }

    public static void scheduleRide(Context context, String clientId, LatLng pickupLocation, LatLng dropoffLocation, DetailedService rideDetails) {
        // The ride type comes from rideDetails.getType(); pickup and dropoff are passed as
        // separate latitude and longitude values.
        DeepLinkParams deepLinkParams = new DeepLinkParams.Builder()
                .setClientId(clientId)
                .setRideType(rideDetails.getType())
                .setPickupLocation(pickupLocation.latitude, pickupLocation.longitude)
                .setDropoffLocation(dropoffLocation.latitude, dropoffLocation.longitude)
                .build();
        DeepLink.launchLyftApp(context, deepLinkParams);
    }

    /**
     * Requires initialize first, or getInstance throws before any request is sent. A non-2xx
     * response, a body with no readable access_token or a network failure calls
     * onTokenRefreshFailed.
     */
    public static void refreshClientToken(final TokenRefreshedCallback callback) {
        JSONObject postJson = new JSONObject();
        try {
            // Builds the body {"grant_type":"client_credentials","scope":"public"}; with these
            // constant string keys and values the catch below is not expected to run.
            postJson.put("grant_type", "client_credentials");
            postJson.put("scope", "public");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postJson.toString());

        // enqueue returns at once; the outcome arrives later in onResponse or onFailure.
        DRLyftSDK.getInstance().getAccessToken(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // Failed to refresh the token.
                    callback.onTokenRefreshFailed();
                    return;
                }

                // Success! Retrieve the new token from the response.
                ResponseBody responseBody = response.body();
                JSONObject bodyJSON = null;
                try {
                    // string() reads and closes the body, so it can be consumed only once; a parse
                    // failure leaves bodyJSON null.
                    bodyJSON = new JSONObject(responseBody.string());
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                String newToken = null;
                if (bodyJSON != null) {
                    try {
                        // A missing access_token throws JSONException here, which leaves newToken
                        // null and leads to onTokenRefreshFailed.
                        newToken = (String) bodyJSON.get("access_token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // newToken is null when the body could not be parsed or had no access_token.
                if (newToken == null) {
                    callback.onTokenRefreshFailed();
                    return;
                }
                callback.onTokenRefreshed(newToken);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrives at all, for example on a connection error.
                callback.onTokenRefreshFailed();
            }
        });
    }
}
