/*
 * Loads one badge for one user through a BadgeRepository and hands results and failures to the
 * screen as LiveData and SingleLiveEvent values. setParams must run first, because it supplies the
 * ids and the repository that every fetch uses. The fetch methods only start requests and publish
 * from the listener callbacks.
 */
package com.ralrovex.saleshoodlib.ui.user

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.ui.user.badges.BadgeRepository
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class BadgeDetailViewModel : BaseParameterViewModel() {
    private var userId = 0
    private var badgeId = 0
    /**
     * Set only by setParams, so a fetch made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var badgeRepo: BadgeRepository

    val badgeDetailLiveData: MutableLiveData<Badge> by lazy { MutableLiveData<Badge>() }
    val getBadgeError: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val huddleEvent: SingleLiveEvent<HuddleEvent> by lazy { SingleLiveEvent<HuddleEvent>() }
    val onGetHuddleEventFailed: SingleLiveEvent<Pair<NetworkResponseError, Int>> by lazy { SingleLiveEvent<Pair<NetworkResponseError, Int>>() }

    fun isMe(): Boolean {
        return AppManager.getInstance().userManager.user.isMe(userId)
    }

    fun getBadgeDetail() {
        badgeRepo.getBadgeDetail(badgeId, userId, object : DataResponseListener<Badge> {
            override fun onResponse(result: Badge) {
                badgeDetailLiveData.value = result
            }

            // A failure is reported twice: the message goes to the inherited showError, and
            // getBadgeError fires as a separate signal. isCancelled is not checked, so cancelled
            // requests are reported too.
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showError.value = networkError.errorMessage
                getBadgeError.call()
            }
        })
    }

    /**
     * Get huddle event for the given template
     *
     * @param templateId -- id of template
     */
    fun getHuddleEventByTemplateId(templateId: Int) {
        showProgress.value = true
        badgeRepo.getHuddleEventIdByTemplateId(templateId, object : DataResponseListener<HuddleEvent> {
            override fun onResponse(result: HuddleEvent) {
                showProgress.value = false
                huddleEvent.value = result
            }

            // Progress is turned off on both paths, and the failure carries templateId so an
            // observer can tell which template the failed lookup was for.
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                onGetHuddleEventFailed.value = Pair(networkError, templateId)
            }
        })
    }

    /**
     * Expects params as userId, badgeId and BadgeRepository in that order. A shorter list throws
     * IndexOutOfBoundsException, and a wrong element type throws ClassCastException.
     */
    override fun setParams(params: List<Any>) {
        userId = params[0] as Int
        badgeId = params[1] as Int
        badgeRepo = params[2] as BadgeRepository
    }
}
