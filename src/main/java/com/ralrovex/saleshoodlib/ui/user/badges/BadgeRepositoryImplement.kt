/*
 * Implements the badge repository by forwarding each call to the comm service held by the
 * AppManager singleton, passing the caller's listener straight through. The result or failure
 * reaches that listener from the comm service, so this class does no parsing and keeps no state
 * besides fixed tag strings.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.models.profile.ProfileBadges

import org.json.JSONObject

class BadgeRepositoryImplement: BadgeRepository {
    /**
     * Fixed tags handed to the comm service with the badge list and badge detail requests.
     */
    private val tagGetBadges = "tagGetBadges"
    private val tagBadgeDetail = "tagBadgeDetail"
    private val tagFetchPreRequisiteEventCompletion = "tagFetchPreRequisiteEventCompletion"

    override fun getBadgesList(userId: Int, queryParams: JSONObject, listener: DataResponseListener<ProfileBadges>) {
        AppManager.getInstance().commService.getUserBadges(tagGetBadges, userId, queryParams, listener)
    }

    override fun getBadgeDetail(badgeId: Int, userId: Int, listener: DataResponseListener<Badge>) {
        AppManager.getInstance().commService.getBadgeDetail(tagBadgeDetail, badgeId, userId, listener)
    }

    override fun getHuddleEventIdByTemplateId(templateId: Int, listener: DataResponseListener<HuddleEvent>) {
        // Unlike the two badge calls, no tag is passed with this request.
        AppManager.getInstance().commService.getHuddleEvent(templateId, listener)
    }
}
