/*
 * Loads prerequisite-event completion data from the shared communication service for the
 * learning-path prerequisite screen and hands results to observers as one-shot SingleLiveEvent
 * values. All three fetch methods call the same request with the same tag and differ only in where
 * the onboarding event id comes from and which event receives the result. Each one sets
 * showProgress to true before the request and back to false on either response or error. On error,
 * no result is posted, and the network error message goes to showToastMessage instead.
 */
package com.ralrovex.saleshoodlib.ui.learningpath.prerequisite

import android.util.DisplayMetrics

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPPrerequisiteEvent
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class PrerequisiteEventViewModel : BaseViewModel() {
    /**
     * Every request in this class passes this same tag to fetchPrerequisiteEventCompletion.
     */
    private val TAG_FETCH_PREREQUISITE_EVENT_COMPLETION = "TAG_FETCH_PREREQUISITE_EVENT_COMPLETION"

    /**
     * Lazy, so the settings text color is read once on first access and later changes are not
     * picked up.
     */
    val primaryTextColor by lazy {
        SettingManager.getInstance().textColor
    }

    /**
     * Also lazy, so the metrics are captured once from AppManager on first access.
     */
    val displayMetrics: DisplayMetrics by lazy {
        AppManager.getInstance().displayMetrics
    }

    /**
     * The Int is the huddleEventId the caller supplied; it is not sent with the request and is
     * only echoed back, so the observer knows which huddle event the data belongs to.
     */
    val preRequisiteEventCompletion = SingleLiveEvent<Pair<AllPrerequisiteEventsCompletion, Int>>()
    /**
     * Pairs the result with the same LPPrerequisiteEvent whose onboardingEventId was requested.
     */
    val previousEventCompletion = SingleLiveEvent<Pair<AllPrerequisiteEventsCompletion, LPPrerequisiteEvent>>()
    val fetchPrerequisiteEventsOfPreviousEventSucceed = SingleLiveEvent<AllPrerequisiteEventsCompletion>()

    /**
     * The Int id is sent as its decimal string, for example 42 becomes "42".
     */
    fun fetchPreRequisiteCompletionOfHuddleEvent(onboardingEventId: Int, huddleEventId: Int) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            onboardingEventId.toString(),
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                    preRequisiteEventCompletion.value = Pair(eventsCompletion, huddleEventId)
                    showProgress.value = false
                }

                // The caller gets no completion value on failure, only the toast message.
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }
            },
        )
    }

    /**
     * The request id is taken from the event's own onboardingEventId.
     */
    fun fetchPreviousEventCompletion(lpPrerequisiteEvent: LPPrerequisiteEvent) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            lpPrerequisiteEvent.onboardingEventId,
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                    previousEventCompletion.value = Pair(eventsCompletion, lpPrerequisiteEvent)
                    showProgress.value = false
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = networkError.errorMessage
                    showProgress.value = false
                }
            },
        )
    }

    /**
     * Unlike the other two methods, the result is posted without any caller context attached.
     */
    fun fetchPrerequisiteEventsOfPreviousEvent(onBoardingEventId: String) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            onBoardingEventId,
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                    fetchPrerequisiteEventsOfPreviousEventSucceed.value = eventsCompletion
                    showProgress.value = false
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = networkError.errorMessage
                    showProgress.value = false
                }
            },
        )
    }
}
