// Stand-in for Firebase Analytics, which needs the Google Play services app (README).
// It sends nothing: it keeps the user id, user properties and events it is given, for a reader.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public String userId;
    public final Map<String, String> userProperties = new HashMap<>();
    /** Logged events by name, each with its last parameters. */
    public final Map<String, Bundle> events = new LinkedHashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        // A null value is stored here, whereas Firebase removes the property.
        userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        // Event names go unchecked here, unlike Firebase.
        events.put(name, params);
    }
}
