// Stand-in for the Heap classic analytics SDK (com.heapanalytics.android, not served by any
// registry): keeps the app id, the identity and the user properties, and records every tracked
// event to the log with them.
package com.heapanalytics.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Heap {

    private static final String TAG = "Heap";

    private static String appId;
    private static String identity;
    private static final Map<String, String> userProperties = new HashMap<>();

    private Heap() {
    }

    public static synchronized void init(Context context, String applicationId) {
        appId = applicationId;
        Log.i(TAG, "init app " + applicationId + " for " + context.getPackageName());
    }

    public static synchronized void identify(String identityValue) {
        if (!java.util.Objects.equals(identityValue, identity)) {
            userProperties.clear(); // properties belong to the previous user
        }
        identity = identityValue;
        Log.i(TAG, "identify " + identityValue);
    }

    public static synchronized void addUserProperties(Map<String, String> properties) {
        if (properties != null) {
            userProperties.putAll(properties);
        }
        Log.i(TAG, "user " + identity + " properties " + userProperties);
    }

    /** properties may be null. */
    public static synchronized void track(String event, Map<String, String> properties) {
        if (appId == null) {
            Log.w(TAG, "track before init: " + event);
            return;
        }
        Log.i(TAG, "event \"" + event + "\" user " + identity
                + (properties != null && !properties.isEmpty() ? " " + properties : ""));
    }
}
