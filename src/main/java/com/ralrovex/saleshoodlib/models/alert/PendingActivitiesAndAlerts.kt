/*
 * Gson model pairing the pending-activity count with the unread-alert count, read from the JSON
 * keys myActivities and notifications.
 */
package com.ralrovex.saleshoodlib.models.alert

import com.google.gson.annotations.SerializedName

data class PendingActivitiesAndAlerts(
    @SerializedName("myActivities")
    var pendingActivitiesCount: Int,
    @SerializedName("notifications")
    var unreadAlertsCount: Int
)
