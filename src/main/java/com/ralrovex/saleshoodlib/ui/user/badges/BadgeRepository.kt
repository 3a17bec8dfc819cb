/*
 * Declares the badge data calls: a user's badge list filtered by query parameters, one badge's
 * detail and a huddle event by template id, each answering through a listener instead of
 * returning.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.models.profile.ProfileBadges

import org.json.JSONObject

interface BadgeRepository {
    fun getBadgesList(userId: Int, queryParams: JSONObject, listener: DataResponseListener<ProfileBadges>)
    fun getBadgeDetail(badgeId: Int, userId: Int, listener: DataResponseListener<Badge>)
    fun getHuddleEventIdByTemplateId(templateId: Int, listener: DataResponseListener<HuddleEvent>)
}
