/*
 * Registers the app's notification channels, hands out builders tied to them, and turns a push
 * payload into the Intent that opens the matching screen. The builders use the channel ids from
 * the same string resources as the alert and upload channels. On Android O and later, those
 * channels must therefore be created before a builder's notification is posted. A Bundle of extras
 * is flattened into a map of string values, and a case-insensitive match on its type picks an
 * SHRouterUtils route or the pitch submission screen. Unmatched types give null.
 */
package com.ralrovex.saleshoodlib.managers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.services.FirebaseCloudMessagingService
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.SHRouterUtils

class SHNotificationManager(val context: Context) {

    /**
     * The alert channel has default importance and no vibration, and its id is the one that
     * createAlertNotificationBuilder uses.
     */
    fun createAlertNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name = getString(R.string.channel_alert_name)
            val id = getString(R.string.channel_alert_id)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.enableVibration(false)
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(mChannel)
        }
    }

    /**
     * Unlike the other two channels, its id and name are literals rather than resources, and no
     * builder here targets CHANNEL_BADGE_ID.
     */
    fun createBadgeNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name =
                "CHANNEL_BADGE_NOTIFICATION"
            val id = "CHANNEL_BADGE_ID"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.enableVibration(true)

            // setAllowBubbles exists only from Android 10 (API 29), so it needs its own guard
            // inside the O check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mChannel.setAllowBubbles(true)
            }
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(mChannel)
        }
    }

    fun createUploadNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val name = getString(R.string.channel_upload_name)
            // Low importance makes notifications on this channel post without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val id = context.getString(R.string.channel_upload_id)
            val mChannel = NotificationChannel(id, name, importance)
            mChannel.enableVibration(false)
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(mChannel)
        }
    }

    /**
     * On Android O and later, a notification from this builder is shown only after
     * createAlertNotificationChannel has registered the channel.
     */
    fun createAlertNotificationBuilder(): NotificationCompat.Builder {
        val string = getString(R.string.channel_alert_id)
        return NotificationCompat.Builder(context, string)
    }

    fun createUploadNotificationBuilder(): NotificationCompat.Builder {
        val string = getString(R.string.channel_upload_id)
        return NotificationCompat.Builder(context, string)
    }

    private fun getString(id: Int): String {
        return context.getString(id)
    }

    /**
     * True as soon as any key equals google.message_id; an empty set gives false.
     */
    fun isRemoteMessage(keySet: Set<String>): Boolean {
        for (key in keySet) {
            if (key == "google.message_id") {
                return true
            }
        }
        return false
    }

    /**
     * Keeps only entries whose value is a String. Bundle.getString returns null for other types,
     * so those keys are dropped rather than converted.
     */
    fun mapExtras(bundle: Bundle): Map<String, String> {
        val extrasHash = HashMap<String, String>()
        for (key in bundle.keySet()) {
            val value = bundle.getString(key)
            value?.let { extrasHash[key] = it }
        }
        return extrasHash
    }

    fun createIntentForNotification(bundle: Bundle): Intent? {
        return createIntentForNotification(mapExtras(bundle))
    }

    /**
     * id and alertId default to the empty string, and toInt throws NumberFormatException on that.
     * Each route that converts one of them therefore needs that value present and numeric. The
     * pitchsubmission and Badge routes pass them on as strings.
     */
    private fun createIntentForNotification(data: Map<String, String>?): Intent? {
        if (data == null) {
            return null
        }
        val message = data["message"]
        val type = data.get("type") ?: ""
        val id = data.get("id") ?: ""
        val alertId = data.get("alertId") ?: ""
        Log.f(
            "SHNotificationManager",
            "message:" + message + "\ttype:" + type + "\tid:" + id + "\talertId:" + alertId
        )
        // Types compare ignoring case. For data {type: "story", id: "12", alertId: "5"}, the next
        // check returns openStoryVideo(context, 12, 5, false), and Deal shares that same route.
        if ("Deal".equals(type, ignoreCase = true)) {
            return SHRouterUtils.openStoryVideo(context, id.toInt(), alertId.toInt(), false)
        }
        if ("Story".equals(
                type,
                ignoreCase = true
            )
        ) {
            return SHRouterUtils.openStoryVideo(context, id.toInt(), alertId.toInt(), false)
        }
        if ("pitchsubmission".equals(
                type,
                ignoreCase = true
            )
        ) {
            // Without certification_program_id this branch opens nothing, and the method falls
            // through to return null.
            val pitchId = data["certification_program_id"]
            Log.f("SHNotificationManager", "pitchId:$pitchId")
            if (pitchId != null) {
                return createSubmissionIntent(id, pitchId, alertId, context)
            }
        } else if ("EventPitchSubmission".equals(
                type,
                ignoreCase = true
            ) || "EventPitchReview".equals(type, ignoreCase = true) || "EventPitchShare".equals(
                type,
                ignoreCase = true
            )
        ) {
            // The three event pitch types share one route. eventPitchId and uploaderId must both
            // be present and numeric, because !! and parseInt throw otherwise.
            val pitchId = data["eventPitchId"]
            val uploaderId = data["uploaderId"]
            return SHRouterUtils.openPitchSubmissionDetail(
                context,
                0,
                Integer.parseInt(pitchId!!),
                Integer.parseInt(uploaderId!!),
                alertId.toInt(),
                false
            )
        } else if ("HuddleEvent".equals(
                type,
                ignoreCase = true
            )
        ) {
            return SHRouterUtils.openHuddleEvent(context, id.toInt(), alertId.toInt(), false)
        } else if ("EventExercise".equals(
                type,
                ignoreCase = true
            )
        ) {
            val huddleEventId = data["huddleEventId"]
            // The metadata string is parsed into an object. If its exerciseAnswerId is above 0,
            // the user goes straight to that submission. A null result or an id of 0 or below
            // falls back to the module route, which then needs a numeric huddleEventId.
            val commentInAnswer =
                FirebaseCloudMessagingService.parseMetadata(data["metadata"])
            if (commentInAnswer != null && commentInAnswer.exerciseAnswerId > 0) {
                return SHRouterUtils.openExerciseSubmission(
                    context,
                    id.toInt(),
                    commentInAnswer.exerciseAnswerId,
                    alertId.toInt(),
                    false
                )
            }
            return SHRouterUtils.openHuddleModule(
                context,
                Integer.parseInt(huddleEventId!!),
                id.toInt(),
                type,
                alertId.toInt(),
                false
            )
        } else if ("TestSubmission".equals(
                type,
                ignoreCase = true
            )
        ) {
            // Without eventTestId the method returns null. This route does not read alertId. The
            // event test is the module and the payload id the submission, as in the in-app route.
            if (data.containsKey("eventTestId")) {
                val eventTestId = Integer.parseInt(data["eventTestId"]!!)
                return SHRouterUtils.openTestSubmission(
                    context,
                    eventTestId,
                    id.toInt(),
                    0,
                    false
                )
            }
        } else if ("Material".equals(
                type,
                ignoreCase = true
            )
        ) {
            return SHRouterUtils.openMaterial(context, id.toInt(), alertId.toInt(), false, false)
        } else if ("Badge".equals(
                type,
                ignoreCase = true
            )
        ) {
            // userId is passed as read and may be null, and alertId is passed as the raw string,
            // even when it is empty.
            val userId = data["userId"]
            return SHRouterUtils.openHomeScreenWithBadge(
                context,
                id.toInt(),
                userId,
                alertId,
                false
            )
        } else if (with(HuddleUtils) { type.isHuddleModuleEvent() }) {
            // This general huddle-module test runs last, so a type named in an earlier branch
            // takes that branch first. The payload must carry a numeric huddleEventId.
            val huddleEventId = Integer.parseInt(data["huddleEventId"]!!)
            return SHRouterUtils.openHuddleModule(
                context,
                huddleEventId,
                id.toInt(),
                type, alertId.toInt(), false
            )
        }
        // Reached for unknown types, and for the pitchsubmission and TestSubmission branches when
        // their required key is missing.
        return null
    }

    /**
     * Ids are stored as strings under KEY_PITCH_ID, KEY_SUBMISSION_ID and AlertId, so
     * PitchSubmissionActivity has to read them as strings. A null id or alertId is stored as a
     * null extra.
     */
    private fun createSubmissionIntent(
        id: String?,
        pitchId: String,
        alertId: String?,
        context: Context
    ): Intent {
        val intent = Intent(context, PitchSubmissionActivity::class.java)
        intent.putExtra("KEY_PITCH_ID", pitchId)
        intent.putExtra("KEY_SUBMISSION_ID", id)
        intent.putExtra("AlertId", alertId)
        return intent
    }

    companion object {
        private var instance: SHNotificationManager? = null
        /**
         * Keeps the application context of the first caller. Later calls ignore their context
         * argument, unlike SHDownloadManager.shared, which replaces it.
         */
        fun shared(context: Context): SHNotificationManager {
            if (instance == null) instance = SHNotificationManager(context.applicationContext)
            return instance!!
        }
    }
}
