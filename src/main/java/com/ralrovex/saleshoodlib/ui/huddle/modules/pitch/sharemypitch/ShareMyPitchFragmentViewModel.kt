/*
 * Collects the recipients chosen for a pitch share and sends the share request. Recipients
 * accumulate in a set and are read back as a list sorted by full name. sharePitch raises the
 * progress flag, then lowers it whether the call succeeds or fails, and either fires onPitchShared
 * or shows the network error.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class ShareMyPitchFragmentViewModel : BaseViewModel() {
    companion object {
        private const val TAG_SHARE_PITCH = "TAG_SHARE_PITCH"
    }
    /**
     * Adding a recipient already held, by Recipient's equality, leaves the set unchanged.
     */
    private val recipientsSet: MutableSet<Recipient> = mutableSetOf()
    val recipients: List<Recipient>
        get() = recipientsSet.sortedBy { it.user.fullName }
    val onAddRecipientsDone by lazy { SingleLiveEvent<List<Recipient>>() }
    val onPitchShared = SingleLiveEvent<Unit>()


    fun addRecipients(recipients: List<Recipient>) {
        recipientsSet.addAll(recipients)
    }

    /**
     * The ids to share with come from the caller, not from the stored recipient set.
     */
    fun sharePitch(pitchModuleId: Int, pitchSubmissionId: Int, userIds: List<Int>, message: String) {
        showProgress.value = true
        AppManager.getInstance().commService.sharePitch(TAG_SHARE_PITCH, pitchModuleId, pitchSubmissionId, userIds, message, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                showProgress.value = false
                onPitchShared.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                showNetworkError(networkError)
            }
        })
    }
}
