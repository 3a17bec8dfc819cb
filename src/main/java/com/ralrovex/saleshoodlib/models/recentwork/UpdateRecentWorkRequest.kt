/*
 * Names a recent work item by id and type; the optional onboarding referrer counts only when
 * positive, so null or 0 gives false.
 */
package com.ralrovex.saleshoodlib.models.recentwork

class UpdateRecentWorkRequest(
    val id: Int,
    val type: String,
    val onboarding_referrer_id: Int? = null
) {

    val hasOnboardingEvent
        get() = onboarding_referrer_id != null &&
                (onboarding_referrer_id ?: 0) > 0
}
