/*
 * Receives Firebase Cloud Messaging data messages and turns them into in-app signals, but only
 * while the app is in the foreground and the keyguard is unlocked. Each accepted message is
 * tracked for analytics and raises the alert count through a sticky EventBus event. It is then
 * routed by its case-insensitive "type" field. Most types become an ACTION_BROADCAST_NOTIFICATION
 * local broadcast built by createBroadcastIntent, carrying id, message, alertId, a copy of the
 * whole payload and type-specific extras. "Badge" instead posts a system notification that opens
 * BadgeBroadcastReceiver. Token refreshes go to the user manager.
 */
package com.ralrovex.saleshoodlib.services;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent;
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseCommentInAnswer;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Hands each refreshed registration token to the user manager, with null as the second
        // argument.
        AppManager.getInstance().getUserManager().updateDeviceToken(token, null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Context context = getApplicationContext();
        // Messages that arrive while the app is in the background or the device is locked stop
        // here: no analytics, no alert count and no broadcast.
        if(!isApplicationForeground(context)) {
            return;
        }

        handleNotification(remoteMessage);
    }

    private void handleNotification(RemoteMessage remoteMessage) {
        Map<String, String> fcmDataPayload =  remoteMessage.getData();
        // Every handled message is tracked with its full payload before any type check, including
        // types that no branch handles.
        AnalyticsFactory.track(Constant.AnalyticsEvent.RECEIVE_NOTIFICATION.getName(), fcmDataPayload);

        // Each of these is null when its key is missing from the data map.
        String message = fcmDataPayload.get("message");
        String type = fcmDataPayload.get("type");
        String id = fcmDataPayload.get("id");
        String alertId = fcmDataPayload.get("alertId");

        Log.f("FCM", "message:" + message + "\ttype:" + type + "\tid:" + id + "\talertId:" + alertId);

        Context context = getApplicationContext();
        // Posted for every handled message, even for unrecognised or null types. Because the event
        // is sticky, a subscriber that registers later still receives the most recent one.
        EventBus.getDefault().postSticky(new AlertNumbersEvent("Increase"));

        // Branches are tested in order with equalsIgnoreCase, so "deal" and "DEAL" both match. A
        // null or unlisted type matches nothing, and handling ends after the alert count event.
        if ("Deal".equalsIgnoreCase(type)) {
            // Deal and Story share one sender. The type extra keeps the casing as received, and
            // storyType adds a fixed label string.
            sendBroadcastStoryNotification(context, type, message, id, alertId, "Deal Win", fcmDataPayload);
        } else if ("Story".equalsIgnoreCase(type)) {
            sendBroadcastStoryNotification(context, type, message, id, alertId, "Personal Story", fcmDataPayload);
        } else if ("pitchsubmission".equalsIgnoreCase(type)) {
            // The pitch id is read from certification_program_id and sent as the pitchId extra.
            String pitchId = fcmDataPayload.get("certification_program_id");
            sendBroadcastPitchNotification(context, message, id, alertId, pitchId, fcmDataPayload);
        } else if ("HuddleEvent".equalsIgnoreCase(type)) {
            sendBroadcastHuddleEventNotification(context, message, id, alertId, fcmDataPayload);
        } else if ("EventPitchSubmission".equalsIgnoreCase(type) ||
                "EventPitchReview".equalsIgnoreCase(type) ||
                "EventPitchShare".equalsIgnoreCase(type)) {

            // All three event-pitch types collapse into one "EventPitch" broadcast; receivers can
            // still read the exact type from the payload copy.
            String eventPitchId = fcmDataPayload.get("eventPitchId");
            String uploaderId = fcmDataPayload.get("uploaderId");

            sendBroadcastEventPitchNotification(context, message, id, alertId, eventPitchId, uploaderId, fcmDataPayload);
        } else if ("EventVideo".equalsIgnoreCase(type)) {
            String huddleEventId = fcmDataPayload.get("huddleEventId");
            sendBroadcastEventVideoNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
        } else if ("EventExercise".equalsIgnoreCase(type)) {

            String huddleEventId = fcmDataPayload.get("huddleEventId");

            HuddleExerciseCommentInAnswer huddleExerciseCommentInAnswer = null;
            String metadata = fcmDataPayload.get("metadata");


            // Metadata that is missing, empty, not valid JSON, or carries an answer id of 0 or
            // less falls through to the plain exercise broadcast below.
            huddleExerciseCommentInAnswer = parseMetadata(metadata);
            if(huddleExerciseCommentInAnswer != null && huddleExerciseCommentInAnswer.getExerciseAnswerId() > 0) {
                // On this path the id field must be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException on anything else, including null.
                int commentId = Integer.parseInt(id);

                sendBroadcastEventExerciseCommentInAnswerNotification(context, message, commentId, alertId, huddleExerciseCommentInAnswer, fcmDataPayload);
            }
            else {
                sendBroadcastEventExerciseNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
            }
        } else if ("EventPlugin".equalsIgnoreCase(type)) {
            String huddleEventId = fcmDataPayload.get("huddleEventId");
            sendBroadcastEventPlugInNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
        } else if ("TestSubmission".equalsIgnoreCase(type) || "EventTest".equalsIgnoreCase(type)) {
            String eventTestId;

            // A test submission carrying "eventTestId" is a failed last attempt
            if("TestSubmission".equalsIgnoreCase(type) && fcmDataPayload.containsKey("eventTestId")) {
                eventTestId = fcmDataPayload.get("eventTestId");
                sendBroadcastFailedLastAttemptNotification(context, message, id, alertId, eventTestId, fcmDataPayload);
            }
            else {
                // Reached by EventTest and by a TestSubmission without eventTestId; both are
                // broadcast with type "TestSubmission" and a huddleEventId extra.
                String huddleEventId = fcmDataPayload.get("huddleEventId");
                sendBroadcastEventTestNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
            }
        } else if ("Material".equalsIgnoreCase(type)) {
            sendBroadcastMaterialNotification(context, message, id, alertId, fcmDataPayload);
        } else if ("EventLink".equalsIgnoreCase(type)) {
            String huddleEventId = fcmDataPayload.get("huddleEventId");
            sendBroadcastEventLinkNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
        } else if ("Badge".equalsIgnoreCase(type)) {
            String userId = fcmDataPayload.get("userId");

            // Badge is the only type shown as a system notification instead of a local broadcast.
            notifyBadgeReceived(message, id, userId, alertId);
        }
        else if("EventLiveEvent".equalsIgnoreCase(type)) {
            String huddleEventId = fcmDataPayload.get("huddleEventId");
            sendBroadcastEventLiveEventNotification(context, message, id, alertId, huddleEventId, fcmDataPayload);
        }
    }

    /**
     * userId, id and alertId must all be decimal integer strings, because each is parsed with
     * Integer.parseInt before the notification is built; a missing key yields null and parseInt
     * throws.
     */
    private void notifyBadgeReceived(String message, String id, String userId, String alertId) {
        Context context = getApplicationContext();

        Intent intentClick = new Intent(context, BadgeBroadcastReceiver.class);
        intentClick.putExtra("UserId", Integer.parseInt(userId));
        intentClick.putExtra("KEY_BADGE_ID", Integer.parseInt(id));
        intentClick.putExtra("AlertId", Integer.parseInt(alertId));

        // The request code is the notification id, so each badge notification keeps its own
        // PendingIntent and extras.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        int notificationId = (int) new Date().getTime();
        // The id is the current epoch milliseconds cast to int, which keeps only the low 32 bits,
        // so it can be negative. Two badges in the same millisecond get the same id, and the
        // second replaces the first.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, notificationId, intentClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On Android 8 and later the notification appears only if a channel with id
        // "CHANNEL_BADGE_ID" exists; on older versions the priority and vibrate defaults take
        // effect instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,
                "CHANNEL_BADGE_ID")
                .setSmallIcon(Utils.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(Utils.getAppName())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fresh id leaves earlier badge notifications on screen. Tapping one fires its own
        // broadcast, and auto-cancel then dismisses it.
        manager.notify(notificationId, mBuilder.build());
    }

    /**
     * Returns null for null or empty text and for any exception Gson throws, so callers only need
     * a null check. Gson also returns null when the text is the JSON literal null.
     */
    public static HuddleExerciseCommentInAnswer parseMetadata(String metadata) {
        if(TextUtils.isEmpty(metadata))
            return null;

        try {
            Gson gson = new Gson();
            return gson.fromJson(metadata, HuddleExerciseCommentInAnswer.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void sendBroadcastHuddleEventNotification(Context context,
                                                      String message, String id, String alertId,
                                                      Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        // Each sender follows the same steps: build the base intent, set a fixed type extra plus
        // any ids, then send it with LocalBroadcastManager, which delivers only to receivers
        // registered inside this process.
        broadcastIntent.putExtra("type", "HuddleEvent");

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastPitchNotification(Context context,
                                                String message, String id, String alertId,
                                                String pitchId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        // The type is always sent as lower-case "pitchsubmission", whatever casing arrived.
        broadcastIntent.putExtra("type", "pitchsubmission");
        broadcastIntent.putExtra("pitchId", pitchId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastStoryNotification(Context context,
                                                String type,
                                                String message, String id, String alertId,
                                                String storyType, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", type);
        broadcastIntent.putExtra("storyType", storyType);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventPitchNotification(Context context,
                                                     String message,
                                                     String id,
                                                     String alertId,
                                                     String eventPitchId,
                                                     String uploaderId,
                                                     Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        // One "EventPitch" type covers submission, review and share; eventPitchId and uploaderId
        // are null when the payload lacks them.
        broadcastIntent.putExtra("type", "EventPitch");
        broadcastIntent.putExtra("eventPitchId", eventPitchId);
        broadcastIntent.putExtra("uploaderId", uploaderId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventExerciseNotification(Context context,
                                           String message, String id, String alertId,
                                                        String eventId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventExercise");
        broadcastIntent.putExtra("huddleEventId", eventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventExerciseCommentInAnswerNotification(Context context,
                                           String message, int commentId, String alertId,
                                           HuddleExerciseCommentInAnswer info, Map<String, String> fcmDataPayload) {
        // Uses the overload without an id, so the "id" extra is null; the parsed int comment id is
        // sent under KEY_HUDDLE_MODULE_ID instead.
        Intent broadcastIntent = createBroadcastIntent(message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventExercise_AnswerDetail");

        broadcastIntent.putExtra("KEY_HUDDLE_MODULE_ID", commentId);
        // The four detail extras are copied from the parsed metadata; the caller has already
        // checked that the answer id is positive.
        broadcastIntent.putExtra("KEY_ANSWER_ID", info.getExerciseAnswerId());
        broadcastIntent.putExtra("KEY_COMMENT_ID", info.getCommentId());
        broadcastIntent.putExtra("KEY_SUBCOMMENT_ID", info.getSubCommentId());
        broadcastIntent.putExtra("KEY_COMMENT_COACHING", info.getCoachingComment());

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventVideoNotification(Context context,
                                                        String message, String id, String alertId,
                                                        String eventId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventVideo");
        broadcastIntent.putExtra("huddleEventId", eventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventTestNotification(Context context,
                                                        String message, String id, String alertId,
                                                        String eventId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);

        // EventTest messages are also labelled "TestSubmission"; receivers tell this case apart
        // from a failed last attempt by the huddleEventId extra instead of eventTestId.
        broadcastIntent.putExtra("type", "TestSubmission");
        broadcastIntent.putExtra("huddleEventId", eventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventLinkNotification(Context context, String message,
                                                    String id, String alertId, String eventId,
                                                    Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventLink");
        broadcastIntent.putExtra("huddleEventId", eventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastEventPlugInNotification(Context context, String message,
                                                      String id, String alertId,
                                                      String eventId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventPlugin");
        broadcastIntent.putExtra("huddleEventId", eventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastMaterialNotification(Context context, String message,
                                                      String id, String alertId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "Material");

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    private void sendBroadcastFailedLastAttemptNotification(Context context, String message,
                                                      String id, String alertId,
                                                    String eventTestId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "TestSubmission");
        // Carries eventTestId and no huddleEventId, which sets it apart from the other
        // "TestSubmission" broadcast.
        broadcastIntent.putExtra("eventTestId", eventTestId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * Builds the intent that every broadcast shares: the ACTION_BROADCAST_NOTIFICATION action with
     * id, message and alertId extras, any of which may be null.
     */
    private Intent createBroadcastIntent(String id, String message, String alertId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = new Intent("ACTION_BROADCAST_NOTIFICATION");
        broadcastIntent.putExtra("id", id);
        broadcastIntent.putExtra("message", message);
        broadcastIntent.putExtra("alertId", alertId);

        // Intent.putExtra needs a Serializable to hold a map, and the Map interface is not one, so
        // the payload is copied into a HashMap. Because it is a copy, receivers that change it
        // leave the message's own map as it was.
        HashMap<String, String> payload = new HashMap<>(fcmDataPayload);
        broadcastIntent.putExtra("EXTRA_FCM_DATA_PAYLOAD", payload);
        return broadcastIntent;
    }

    /**
     * Variant for broadcasts that have no string id; it delegates with id set to null.
     */
    private Intent createBroadcastIntent(String message, String alertId, Map<String, String> fcmDataPayload) {
        return createBroadcastIntent(null, message, alertId, fcmDataPayload);
    }

    private void sendBroadcastEventLiveEventNotification(Context context,
                                                      String message, String id, String alertId,
                                                      String huddleEventId, Map<String, String> fcmDataPayload) {
        Intent broadcastIntent = createBroadcastIntent(id, message, alertId, fcmDataPayload);
        broadcastIntent.putExtra("type", "EventLiveEvent");
        broadcastIntent.putExtra("huddleEventId", huddleEventId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * Returns true only when the keyguard is unlocked and this package's process reports exactly
     * IMPORTANCE_FOREGROUND; visible or service importance counts as background.
     */
    private static boolean isApplicationForeground(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked()) {
            return false;
        }
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            // The first process with this package's name decides the result
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equalsIgnoreCase(packageName)) {
                    return processInfo.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        // Also reached when no running process carries this package's name.
        return false;
    }
}
