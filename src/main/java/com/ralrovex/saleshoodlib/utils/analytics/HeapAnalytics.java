/*
 * Implements AnalyticsInterface on the Heap SDK as a lazily created singleton. create initializes
 * Heap once and getInstance returns null until then. Events and errors become Heap.track calls
 * with string property maps, and setUserProperties identifies the user by id before attaching
 * profile fields. startSession and endSession do nothing here.
 */
package com.ralrovex.saleshoodlib.utils.analytics;

import android.content.Context;

import com.heapanalytics.android.Heap;
import com.ralrovex.saleshoodlib.models.User;

import java.util.HashMap;
import java.util.Map;

public class HeapAnalytics implements AnalyticsFactory.AnalyticsInterface {
    private static HeapAnalytics instance;
    private static String TAG = HeapAnalytics.class.getSimpleName();

    /**
     * Synchronized so two first calls racing cannot each build an instance and initialize Heap
     * twice.
     */
    public synchronized static void create(Context context) {
        if (instance == null) {
            instance = new HeapAnalytics(context);
        }
    }

    public static HeapAnalytics getInstance() {
        return instance;
    }

    private HeapAnalytics(Context context) {
        Heap.init(context, "YOUR_HEAP_APP_ID");
    }

    /**
     * Company is "id - name", e.g. id 12 and name "Sales" gives "12 - Sales".
     */
    private Map<String, String> createUserProperties(User user) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("UserID", user.getIdInString());
        properties.put("Username", user.getUserName());
        properties.put("Email", user.getEmail());
        properties.put("Roles", user.getRoleString());

        String companyName = user.getCompany().getId() + " - " + user.getCompany().getName();
        properties.put("Company", companyName);
        return properties;
    }

    @Override
    public void setUserProperties(User user) {
        // Identifies first so the properties added next are attached under this user's id.
        Heap.identify(user.getIdInString());
        Heap.addUserProperties(createUserProperties(user));
    }

    @Override
    public void logEvent(String eventName) {
        // Passes null properties for events that carry none.
        Heap.track(eventName, null);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> dictionary) {
        Heap.track(eventName, dictionary);
    }

    @Override
    public void onError(String eventName, String message, Throwable exception) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("message", message);
        // exception must be non-null; toString gives its class name plus any message.
        properties.put("exception", exception.toString());
        Heap.track(eventName, properties);
    }

    @Override
    public void startSession(Context context) {

    }

    @Override
    public void endSession(Context context) {

    }
}
