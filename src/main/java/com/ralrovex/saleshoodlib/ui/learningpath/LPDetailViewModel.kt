/*
 * Holds the state for a learning path detail screen and loads it through an LPDetailRepository.
 * setParams must run before any other call, because it supplies the repository and the path id
 * that every request uses. Each call passes the repository an anonymous DataResponseListener, and
 * that listener writes the outcome into a LiveData field and often clears showProgress. The loaded
 * lpSummary is shared state: statistics, bookmarking, joining and the access checks all read it or
 * change it in place.
 */
package com.ralrovex.saleshoodlib.ui.learningpath

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.LPSummary
import com.ralrovex.saleshoodlib.models.SHCalendar
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.repo.LPDetailRepository
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus

open class LPDetailViewModel : BaseParameterViewModel() {
    /**
     * Set only by setParams; any call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var lpDetailRepo: LPDetailRepository
    /**
     * Stays 0 until setParams supplies the learning path id.
     */
    private var lpId: Int = 0
    /**
     * Filled only when setParams receives a third parameter.
     */
    var selectedLPEvent: LPEventWrapper? = null

    var lpSummary: MutableLiveData<LPSummary?> = MutableLiveData()
    var lpSummaryMetadataUpdated: MutableLiveData<Boolean?> = MutableLiveData()
    var lpSummaryLoadFailedMessage: MutableLiveData<NetworkResponseError?> = MutableLiveData()
    var lpNextTodoEvent: MutableLiveData<LPCompletion?> = MutableLiveData()
    /**
     * The week id travels with the list so observers can tell which week a response belongs to.
     */
    var lpEventsInWeek: MutableLiveData<Pair<Int, List<SHCalendar>>?> = MutableLiveData()
    /**
     * The first value is the event the caller passed in, returned unchanged next to the server's
     * completion data.
     */
    var lpAllPrerequisiteEvents: MutableLiveData<Pair<SHCalendar?, AllPrerequisiteEventsCompletion>?> =
        MutableLiveData()
    /**
     * Keyed by the onboarding event id that was queried.
     */
    var lpAllPrerequisiteEventsOfPreviousEvent: MutableLiveData<Pair<Int, AllPrerequisiteEventsCompletion?>?> =
        MutableLiveData()
    val bookmarkChanged: MutableLiveData<Boolean?>
            by lazy { MutableLiveData<Boolean?>() }
    val onPublicEventJoined: MutableLiveData<Any?>
            by lazy { MutableLiveData<Any?>() }

    /**
     * Get LP summary from Server
     */
    fun loadLPSummary() {
        showProgress.value = true
        lpDetailRepo.getLPSummary(lpId, object : DataResponseListener<LPSummary> {
            override fun onResponse(result: LPSummary?) {
                showProgress.value = false
                lpSummary.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                lpSummaryLoadFailedMessage.value = networkError
            }
        })
    }

    /**
     * Get statistics of LP summary from Server
     */
    fun loadLPStatistics() {
        lpDetailRepo.getLPStatistics(lpId, object : DataResponseListener<LPSummary> {
            override fun onResponse(result: LPSummary?) {
                // Metadata is merged into the summary already held, so nothing is stored if no
                // summary is loaded, yet the flag below still reports true.
                lpSummary.value?.addMetadata(result!!.metadata)
                lpSummaryMetadataUpdated.value = true
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                lpSummaryLoadFailedMessage.value = networkError
                lpSummaryMetadataUpdated.value = false
            }
        })
    }

    /**
     * Get next event of LP from server
     */
    fun loadNextTodoEvent() {
        lpDetailRepo.getNextTodoEvent(lpId, object : DataResponseListener<LPCompletion> {
            override fun onResponse(result: LPCompletion?) {
                showProgress.value = false
                lpNextTodoEvent.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showError.value = networkError?.errorMessage
                // Posting null lets observers drop any next event they showed before.
                lpNextTodoEvent.value = null
            }
        })
    }

    /**
     * Update and post changed bookmark
     */
    fun toggleBookmark() {
        if (lpSummary.value == null) return
        // Captured before the request so the error path can restore the bookmark state shown in
        // the UI.
        val currentValue = lpSummary.value!!.isBookmarked
        val listener = object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean?) {
                // The server's answer overrides the local flag, and a null answer counts as not
                // bookmarked.
                lpSummary.value?.isBookmarked = result ?: false
                bookmarkChanged.value = result
                val event = BookmarkMessageEvent("BOOKMARK_PATH")
                // Falls back to 0 if the summary has been cleared in the meantime.
                event.itemId = lpSummary.value?.id ?: 0
                event.isBookmarked = result!!
                // A sticky post lets subscribers that register later still receive the latest
                // bookmark change.
                EventBus.getDefault().postSticky(event)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showToastMessage.value = networkError?.errorMessage
                // Re-posting the old value makes the UI undo an optimistic toggle.
                bookmarkChanged.value = currentValue
            }
        }
        // Requests the opposite of the state captured above.
        lpDetailRepo.setBookmark(lpId, !currentValue, listener)
    }

    /**
     * Get events in week of LP from server
     */
    fun loadEvents(weekId: Int) {
        showProgress.value = true
        lpDetailRepo.getEventsInWeek(lpId, weekId, object : DataResponseListener<LinkedList<SHCalendar>> {
            override fun onResponse(result: LinkedList<SHCalendar>?) {
                showProgress.value = false
                lpEventsInWeek.value = Pair(weekId, result!!)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                // On failure the week gets an empty list, so its view can clear instead of
                // waiting.
                lpEventsInWeek.value = Pair(weekId, listOf())
            }
        })
    }

    /**
     * Only eventId goes to the server; event is echoed back in the result pair.
     */
    fun loadAllPrerequisiteEvents(eventId: Int, event: SHCalendar?) {
        showProgress.value = true
        lpDetailRepo.getAllPrerequisiteEvents(
            eventId,
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(result: AllPrerequisiteEventsCompletion?) {
                    showProgress.value = false
                    lpAllPrerequisiteEvents.value = Pair(event, result!!)
                }

                // On failure lpAllPrerequisiteEvents keeps its previous value and only a toast is
                // shown.
                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    fun loadAllPrerequisiteEventsOfPreviousEvent(onboardingEventId: Int) {
        showProgress.value = true
        lpDetailRepo.getAllPrerequisiteEvents(
            onboardingEventId,
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(result: AllPrerequisiteEventsCompletion?) {
                    showProgress.value = false
                    lpAllPrerequisiteEventsOfPreviousEvent.value = Pair(onboardingEventId, result!!)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    /**
     * Mark an external event completed
     */
    fun markExternalEventCompleted(eventId: Int) {
        // Passes no listener, so this view model hears of neither success nor failure.
        lpDetailRepo.markExternalEventCompleted(eventId)
    }

    /**
     * Join/unjoin a public LP huddle
     * @param isJoining true for join to huddle.
     */
    fun setPublicLpParticipation(isJoining: Boolean) {
        showProgress.value = true
        lpDetailRepo.participatePublicLpEvent(lpId, isJoining, object : DataResponseListener<Unit> {
            override fun onResponse(result: Unit?) {
                // Changes the held summary at once, for example to "self_enrolled" after a join,
                // before the reload replaces it.
                lpSummary.value?.run {
                    participantType = if (isJoining) "self_enrolled" else "none"
                }
                onPublicEventJoined.value = true
                // The reload sets showProgress again and clears it when it ends, so progress stays
                // visible through both requests.
                loadLPSummary()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                // An empty string is posted when the error carries no message.
                showToastMessage.value = networkError?.errorMessage ?: ""
            }
        })
    }

    /**
     * Get Learning path ID
     */
    fun getLPId(): Int = lpId

    /**
     * User access
     */
    fun canAccessLpWeekItem(): Boolean {
        // False while no summary is loaded.
        return lpSummary.value?.currentUserCanAccess() == true
    }

    fun canJoinPublicHuddle(): Boolean {
        // True only for a loaded public path that the user has not joined and does not host. For
        // example, public with participant false and host not me gives false || false || false,
        // negated to false, which equals false and so returns true. A null summary gives null ==
        // false, which returns false.
        return lpSummary.value?.let {
            !it.isPublic || it.currentUserIsParticipant() ||
                    it.host?.isMe(AppManager.getInstance().userManager.user) == true
        } == false
    }

    fun currentUserIsLearningPathParticipant(): Boolean {
        return lpSummary.value?.currentUserIsParticipant() == true
    }

    /**
     * Set parameters: LP detail repository to communicate with server, and learning path ID
     */
    override fun setParams(params: List<Any>) {
        // Expected order is repository, path id, then an optional LPEventWrapper; a wrong type
        // throws ClassCastException.
        lpDetailRepo = params[0] as LPDetailRepository
        lpId = params[1] as Int
        if (params.size > 2) {
            selectedLPEvent = params[2] as LPEventWrapper
        }
    }
}
