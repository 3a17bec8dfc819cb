/*
 * Static facade that sends the app's analytics calls through AnalyticsInterface to the single
 * HeapAnalytics instance. initInstance has to run first: analytics() returns
 * HeapAnalytics.getInstance(), which is null until create has run, so any earlier call throws
 * NullPointerException. Most helpers build an insertion-ordered LinkedHashMap of string properties
 * and log it under a fixed event name.
 */
package com.ralrovex.saleshoodlib.utils.analytics;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.User;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsFactory {

    /** Determines how to deal with analytics operations. */
    public interface AnalyticsInterface {

        void setUserProperties(User user);

        void logEvent(String eventName);

        void logEvent(String eventName, Map<String, String> properties);

        void onError(String eventName, String message, Throwable exception);

        void startSession(Context context);

        void endSession(Context context);
    }

    /**
     * Repeated calls keep the first instance, since create builds one only when none exists.
     */
    public static synchronized void initInstance(Context context) {
        HeapAnalytics.create(context);
    }

    private static AnalyticsInterface analytics() {
        return HeapAnalytics.getInstance();
    }

    public static void setUserProperties(User user) {
        // Identifies the user before logging, so each call also records a "Login" event keyed by
        // the user's id.
        analytics().setUserProperties(user);

        // send login event
        LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
        properties.put("User", user.getIdInString());
        AnalyticsFactory.analytics().logEvent("Login", properties);
    }

    public static void startSession(Context context) {
        analytics().startSession(context);
    }

    public static void endSession(Context context) {
        analytics().endSession(context);
    }

    /** called when an error need to be reported to analytics. */
    public static void error(String message, Throwable exception) {
        // Every error shares the event name "Error"; message and exception travel as its
        // properties.
        analytics().onError("Error", message, exception);
    }

    /** called when a document is opened. */
    public static void openDocument(String attachmentType, String idInString) {
        LinkedHashMap<String, String> properties = new LinkedHashMap<>();
        properties.put("AttachmentType", attachmentType);
        properties.put("AttachmentId", idInString);
        analytics().logEvent("Open Attachment", properties);
    }

    public static void screenName(String screenName) {
        // The screen name itself becomes the event name, logged with no properties.
        analytics().logEvent(screenName);
    }

    /** Logs a visit to the huddle detail screen. */
    public static void timeHuddleDetailWithName(String huddleName, String idInString) {
        LinkedHashMap<String, String> properties = new LinkedHashMap<>();
        properties.put("Huddle", huddleName);
        properties.put("HuddleId", idInString);
        analytics().logEvent("HuddleDetailScreen", properties);
    }

    /** Logs how long a video was watched. */
    public static void timeWatchingVideoWithName(String videoName, String idInString, long duration) {
        LinkedHashMap<String, String> properties = new LinkedHashMap<>();
        properties.put("Video", videoName);
        properties.put("VideoId", idInString);
        // The duration is turned into its decimal string, e.g. 4500 becomes "4500"; units are
        // whatever the caller passes.
        properties.put("WatchingDuration", "" + duration);
        analytics().logEvent("Watch Video", properties);
    }

    public static void track(String name, Map<String, String> dictionary) {
        // The caller's map is passed through unchanged as the event properties.
        analytics().logEvent(name, dictionary);
    }
}
