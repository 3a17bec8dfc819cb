/*
 * Extends the huddle home view model for huddle events. It fetches the event list for huddleId and
 * passes it to the shared response handling. When the event is opened from a learning path and is
 * already completed, it asks for the next event in that path and posts the result to lpCompletion.
 * It can also join or leave a public huddle event, reloading the details afterwards, and it
 * records the huddle as recent work. Outcomes reach observers only through the fields whose value
 * it sets: showProgress, showToastMessage, onLoadHuddleDetailsFailed and lpCompletion.
 */
package com.ralrovex.saleshoodlib.ui.huddle

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest
import com.ralrovex.saleshoodlib.utils.Utils
import java.util.LinkedList

open class HuddleEventHomeViewModel : HuddleHomeViewModel() {
    override val TAG_HUDDLE_HOME = "HuddleEventHome"
    override val bookmarkType = "HuddleEvent"
    override val sharingType = "HuddleEvent"

    private val TAG_HUDDLE_PARTICIPATE = "TAG_HUDDLE_PARTICIPATE"

    /**
     * Lazy, so this is computed once, on first read. A null lpId counts as opened from a learning
     * path, -1 does not, and eventType must be non-blank. Example: lpId 5 with eventType "x" gives
     * true, while lpId -1 gives false.
     */
    override val isOpenEventInLearningPath: Boolean by lazy { (lpId == null || lpId != -1) && !eventType.isNullOrBlank() }
    var lpCompletion = MutableLiveData<LPCompletion>()

    override fun loadHuddleDetails(isHuddleTemplate: Boolean){
        AppManager.getInstance().getCommService().getHuddleEventHome(TAG_HUDDLE_HOME, huddleId.toString(), object : DataResponseListener<LinkedList<HuddleEvent>> {
            override fun onResponse(result: LinkedList<HuddleEvent>?) {

                handleHuddleResponse(result, isHuddleTemplate)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                onLoadHuddleDetailsFailed.value = networkError
            }
        })
    }

    /**
     * Only a positive id passes; null, 0 and -1 are all rejected.
     */
    fun isLPValid() = lpId != null && lpId!! > 0

    override fun handleHuddleResponse(result: LinkedList<HuddleEvent>?, isHuddleTemplate: Boolean) {
        // The shared handling runs first, and the check below reads huddle after it.
        super.handleHuddleResponse(result, isHuddleTemplate)

        // A completed event opened from a learning path fetches the next event in that path
        result?.takeIf { it.isNotEmpty() }?.let {
            // With a null lpId this check passes but isLPValid fails, so fetching the next event
            // needs a positive lpId.
            if (isOpenEventInLearningPath) {
                huddle?.let { currentHuddle ->
                    if (currentHuddle.isCompleted && isLPValid()) {
                        getNextEventInLP(lpId!!, currentHuddle.id)
                    }
                }
            }
        }
    }

    private fun getNextEventInLP(lpId: Int, currentEventId: Int) {
        AppManager.getInstance().getCommService().getNextEventInLP(TAG_HUDDLE_HOME, lpId, currentEventId, eventType, object : DataResponseListener<LPCompletion> {
            override fun onResponse(result: LPCompletion?) {
                showProgress.value = false
                // A null result is still posted to observers.
                lpCompletion.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError.errorMessage
            }
        })
    }

    fun updateRecentWork() {
        huddleId?.let {
            // The request carries the huddle id, a fixed type string and lpId, which may be null.
            Utils.updateRecentWork(UpdateRecentWorkRequest(it, "HuddleEvent", lpId))
        }
    }

    fun setPublicHuddleParticipation(publicHuddleId: Int, isJoining: Boolean) {
        // Progress stays visible until one of the callbacks clears it.
        showProgress.value = true
        AppManager.getInstance().getCommService().participatePublicHuddleEvent(TAG_HUDDLE_PARTICIPATE, publicHuddleId.toString(), isJoining, object : DataResponseListener<Unit> {
            override fun onResponse(result: Unit?) {
                // Reloads as a non-template so the view shows the new participation state.
                loadHuddleDetails(false)
                showProgress.value = false
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                // A null error posts an empty message.
                showToastMessage.value = networkError?.errorMessage ?: ""
            }
        })
    }
}
