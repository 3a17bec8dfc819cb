/*
 * Loads a user's profile badges one page at a time through a repository. It exposes the badges,
 * huddle-event lookups and errors as single-shot live events. setParams must run first, because it
 * supplies the user id, name and repository that every request uses. getUserBadges starts again
 * from page 1 and replaces the badge set, while getMoreBadges appends later pages to that same
 * object and posts the inserted range on the event bus. A shared isLoading flag, read by
 * canLoadMoreBadges, lets callers avoid starting a page request while another is still running.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.eventBus.LoadMoreDataEvent
import com.ralrovex.saleshoodlib.models.profile.ProfileBadges
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class ProfileBadgesViewModel : BaseParameterViewModel() {
    private lateinit var badgeRepo: BadgeRepository
    val profileBadges by lazy { SingleLiveEvent<ProfileBadges>() }
    val huddleEvent by lazy { SingleLiveEvent<HuddleEvent>() }
    val onGetHuddleEventFailed by lazy { SingleLiveEvent<Pair<NetworkResponseError, Int>>() }
    private val badgesPerPage = 6
    lateinit var userName: String
    var currentPage = 1
    private var userId = 0

    private var isLoading = false

    fun getUserBadges() {
        isLoading = true
        // Resetting to page 1 makes the query ask for the first page, and the result replaces
        // profileBadges instead of being merged into it.
        currentPage = 1
        badgeRepo.getBadgesList(userId, getBadgesQueryParams(),
                object : DataResponseListener<ProfileBadges> {
                    override fun onResponse(result: ProfileBadges) {
                        profileBadges.value = result
                        isLoading = false
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        showError.value = networkError.errorMessage
                        isLoading = false
                    }
                })
    }

    fun getMoreBadges() {
        isLoading = true
        // The page is advanced before the query is built, so the request asks for the next page;
        // on error it is stepped back.
        currentPage++
        badgeRepo.getBadgesList(userId, getBadgesQueryParams(),
                object : DataResponseListener<ProfileBadges> {
                    override fun onResponse(result: ProfileBadges) {
                        // Append the new page and notify listeners of the inserted range
                        val oldCount = profileBadges.value!!.badges.size
                        // This needs an earlier getUserBadges response, because the new page is
                        // added to the list inside the value that response delivered.
                        profileBadges.value!!.badges.addAll(result.badges)
                        EventBus.getDefault().post(LoadMoreDataEvent(oldCount, result.badges.size))
                        // The page number is taken from the server's reply instead of trusting the
                        // local increment.
                        currentPage = result.currentPage
                        isLoading = false
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        currentPage--
                        showError.value = networkError.errorMessage
                        isLoading = false
                    }
                })
    }

    fun getHuddleEventByTemplateId(templateId: Int) {
        showProgress.value = true
        badgeRepo.getHuddleEventIdByTemplateId(templateId, object : DataResponseListener<HuddleEvent> {
            override fun onResponse(result: HuddleEvent) {
                showProgress.value = false
                huddleEvent.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                // The templateId is sent back with the error so the observer knows which lookup
                // failed.
                onGetHuddleEventFailed.value = Pair(networkError, templateId)
            }
        })
    }

    /**
     * With totalPages 3, pages 1 and 2 allow more and page 3 stops. Before any response arrives,
     * totalPages defaults to 1, so nothing more loads.
     */
    fun canLoadMoreBadges() = !isLoading && currentPage < (profileBadges.value?.totalPages
            ?: 1)

    private fun getBadgesQueryParams(): JSONObject {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("page", currentPage)
            jsonObject.put("per_page", badgesPerPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }

    fun isMe() = AppManager.getInstance().userManager.user.isMe(userId)

    override fun setParams(params: List<Any>) {
        // Params are read by position: user id, then user name, then repository. An empty list
        // returns without setting any of them.
        if (params.isEmpty()) return
        userId = params[0] as Int
        userName = params[1] as String
        badgeRepo = params[2] as BadgeRepository
    }
}
