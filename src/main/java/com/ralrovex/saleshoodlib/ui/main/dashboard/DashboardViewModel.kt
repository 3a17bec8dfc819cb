/*
 * Loads the user's most recent work and the prerequisite-completion data for an onboarding event
 * through the shared communication service. Each result is published on its own single-shot
 * LiveData. Only the prerequisite fetch drives the inherited showProgress and showError fields; a
 * failed recent-work call leaves the view unchanged.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.recentwork.RecentWork
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class DashboardViewModel : BaseViewModel() {

    /**
     * Tag attached to the prerequisite request so the communication service can identify it.
     */
    private val tagFetchPreRequisiteEventCompletion = "tagFetchPreRequisiteEventCompletion"
    /**
     * Can emit null, because the listener receives a nullable RecentWork and forwards it
     * unchanged.
     */
    val onGetLastWorkEventSucceed = SingleLiveEvent<RecentWork>()
    val huddleAllPrerequisiteEvents: SingleLiveEvent<LPEventWrapper> by lazy { SingleLiveEvent<LPEventWrapper>() }

    fun getRecentWork() {
        AppManager.getInstance().commService.getRecentWork(object : DataResponseListener<RecentWork?> {
            override fun onResponse(result: RecentWork?) {
                onGetLastWorkEventSucceed.value = result
            }

            // The view gets no error message and no update when this call fails.
            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                //not implemented
            }
        })
    }

    /**
     * Only onboardingEventId is sent to the server, as a string. eventId is passed through
     * unchanged into the wrapper built from the response.
     */
    fun fetchPrerequisiteEventCompletion(onboardingEventId: Int, eventId: Int) {
        showProgress.value = true
        AppManager.getInstance()
                .commService
                .fetchPrerequisiteEventCompletion(
                        tagFetchPreRequisiteEventCompletion,
                        onboardingEventId.toString(),
                        object : DataResponseListener<AllPrerequisiteEventsCompletion> {

                            override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                                showProgress.value = false
                                // Combines the caller's two ids with the learning path id and name
                                // returned for the onboarding event.
                                huddleAllPrerequisiteEvents.value = LPEventWrapper(eventId, eventsCompletion.learningPathId, eventsCompletion.learningPathName, onboardingEventId)
                            }

                            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                                showProgress.value = false
                                // The error is nullable, so showError may receive null here.
                                showError.value = networkError?.errorMessage
                            }
                        })
    }
}
