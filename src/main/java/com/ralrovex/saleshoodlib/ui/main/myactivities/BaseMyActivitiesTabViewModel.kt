/*
 * Sends activity view, dismiss and dismiss-all requests through the shared AppManager
 * communication service. Both dismiss calls turn showProgress on before the request and off in
 * either callback. On success they fire a one-shot event for the fragment; on failure they set
 * showError.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class BaseMyActivitiesTabViewModel : BaseViewModel() {

    /**
     * Payload-free signals: call() only notifies the observer, and SingleLiveEvent delivers each
     * signal once.
     */
    val activityDismissed by lazy { SingleLiveEvent<Any>() }
    val allActivityDismissed by lazy { SingleLiveEvent<Any>() }

    fun markActivityViewed(activityId : Int){
        // A null listener means neither the outcome nor any error of this request is reported
        // back.
        AppManager.getInstance().commService.markActivityViewed(activityId ,null )
    }

    fun dismissActivity(activityId: Int) {
        showProgress.value = (true)

        val dataListener = object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                showProgress.value = (false)
                activityDismissed.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = (false)
                // Falls back to "Error" when there is no error object or message; a cancelled
                // request takes this same path, since isCancelled is not checked.
                showError.value = networkError?.errorMessage?: "Error"
            }
        }

        AppManager.getInstance().commService.dismissActivity(activityId ,dataListener)
    }

    fun dismissAllPendingActivity() {
        showProgress.value = (true)

        val dataListener = object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                showProgress.value = (false)
                allActivityDismissed.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = (false)
                showError.value = networkError?.errorMessage?: "Error"
            }
        }

        // Success fires allActivityDismissed, which leads the fragment to reset its adapter.
        AppManager.getInstance().commService.dismissAllPendingActivity(dataListener)
    }
}
