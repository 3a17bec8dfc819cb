package com.ralrovex.saleshoodlib.ui.main.notifications

import android.util.Log

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.alert.Alert
import com.ralrovex.saleshoodlib.models.alert.Alerts
import com.ralrovex.saleshoodlib.models.eventBus.AlertNumbersEvent
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import org.greenrobot.eventbus.EventBus

class NotificationsViewModel : BaseParameterViewModel() {

    private val tag = javaClass.name
    private val removeAlertTag = "removeAlertTag"
    private val viewAlertTag = "viewAlertTag"
    private val viewAllAlertsTag = "viewAllAlertsTag"
    private var apiCacheKey = ""
    private var dataCacheKey = ""

    val alerts by lazy { SingleLiveEvent<Alerts>() }
    val alertViewedStatus by lazy { SingleLiveEvent<Any>() }
    val alertRemovedStatus by lazy { SingleLiveEvent<Any>() }

    fun fetchAlertsFromAPI(showLoading: Boolean) {
        // Both listener paths hide the progress again.
        showProgress.value = showLoading
        AppManager.getInstance().commService.getRecentAlerts(tag, dataCacheKey, apiCacheKey, null, alertsListener)
    }

    fun markMediaAlertViewed(media: Media?) {
        // Section entries that are not Alert are skipped.
        this.alerts.value?.alertsWithSections?.forEach { alertOriginal ->
            if (alertOriginal is Alert) {

                val type = Utils.getAlertType(alertOriginal)
                if (type == Constant.AlertType.ALERT_HUDDLE && alertOriginal.asset != null) {
                    val medias = (alertOriginal.asset as? Huddle)?.sources?.medias
                    // Only unwatched alerts are marked, so viewing the same media again sends no
                    // request and posts no second decrease.
                    if (medias != null && media != null && medias.contains(media) && alertOriginal.event.isWatched == false)
                        markAlertViewed(alertOriginal.event.idInString)
                }
            }
        }
    }

    fun markAlertViewed(alertId: String) {
        AppManager.getInstance().commService.markAlertViewed(viewAlertTag, alertId, object : DataResponseListener<String> {
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                this@NotificationsViewModel.showError.value = networkError.errorMessage
            }

            override fun onResponse(result: String?) {
                // Local events are matched by Int id, so the string id must parse as an integer.
                updateAlertViewed(alertId.toInt())
                alertViewedStatus.call()
            }
        })
    }

    fun markAllAlertViewed() {
        AppManager.getInstance().commService.markAllAlertViewed(viewAllAlertsTag, object : DataResponseListener<Void> {
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                // errors are ignored here
            }

            override fun onResponse(result: Void?) {
                updateAlertsViewed()
                alertViewedStatus.call()
            }
        })
    }

    fun removeAlert(alert: Alert) {
        AppManager.getInstance().commService.deleteAlert(removeAlertTag, alert.event.idInString, object : DataResponseListener<Boolean> {
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                this@NotificationsViewModel.showError.value = networkError.errorMessage
            }

            override fun onResponse(result: Boolean) {
                Log.i("Notification", result.toString())
                alertRemovedStatus.call()
                // Only unwatched alerts count toward the number, so removing an already watched
                // alert leaves it unchanged.
                if (!alert.event.isWatched) {
                    EventBus.getDefault().postSticky(AlertNumbersEvent("Decrease"))
                }

            }
        })
    }

    private fun updateAlertViewed(alertId: Int) {
        // With no list loaded, the server change is not mirrored locally and no count event is
        // posted.
        if (alerts.value == null) {
            return
        }
        // An alert may sit in either list. Each list stops at its first match.
        for (it in alerts.value!!.newAlerts) {
            if (it.event.id == alertId) {
                it.event.isWatched = true
                break
            }
        }
        for (it in alerts.value!!.earlierAlerts) {
            if (it.event.id == alertId) {
                it.event.isWatched = true
                break
            }
        }
        // Sticky, so a subscriber that registers later still receives it. Each post replaces the
        // previous sticky AlertNumbersEvent rather than queueing.
        EventBus.getDefault().postSticky(AlertNumbersEvent("Decrease"))
    }

    private fun updateAlertsViewed() {
        if (alerts.value == null) {
            return
        }
        alerts.value!!.newAlerts.forEach {
            it.event.isWatched = true
        }
        alerts.value!!.earlierAlerts.forEach {
            it.event.isWatched = true
        }
        // ClearAll rather than one decrease per alert, so the count resets whatever its value.
        EventBus.getDefault().postSticky(AlertNumbersEvent("ClearAll"))
    }

    override fun setParams(params: List<Any>) {
        apiCacheKey = params[0] as String
        dataCacheKey = params[0] as String
    }

    private val alertsListener = object : DataResponseListener<Alerts> {
        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
            this@NotificationsViewModel.showProgress.value = false
        }

        override fun onResponse(result: Alerts?) {
            this@NotificationsViewModel.showProgress.value = false
            // A null result replaces the list, after which the viewed updates return early.
            this@NotificationsViewModel.alerts.value = result
        }
    }
}
