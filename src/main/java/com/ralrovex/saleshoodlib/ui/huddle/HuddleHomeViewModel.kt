/*
 * Holds the state of a huddle home screen and fills it from the app's communication service,
 * handing results to observers through LiveData and single-shot events. setParams sets huddleId,
 * and possibly lpId and eventType, before loadHuddleDetails runs. The response handler takes the
 * huddle and its attachments from the first event and, for templates, starts a scheduled-events
 * request for the same huddleId. Bookmark calls update the loaded huddle, notify observers and
 * post a sticky event bus message. Each operation sends its own tag string with the request.
 */
package com.ralrovex.saleshoodlib.ui.huddle

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.interfaces.Callback
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Document
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

open class HuddleHomeViewModel : BaseParameterViewModel() {

    protected open val TAG_HUDDLE_HOME = "HuddleHome"
    private val TAG_HUDDLE_BOOKMARK = "TAG_HUDDLE_BOOKMARK"
    private val TAG_HUDDLE_SCHEDULED_EVENTS = "TAG_HUDDLE_SCHEDULED_EVENTS"
    protected open val bookmarkType: String by lazy { "Huddle" }
    protected open val sharingType: String by lazy { "Huddle" }
    /**
     * Starts at -1 and is nullable because setParams assigns it with a safe cast.
     */
    var huddleId: Int? = -1
    var lpId: Int? = -1
    var eventType: String? = ""
    var huddleEvents: MutableLiveData<LinkedList<HuddleEvent>> = MutableLiveData()
    open val isOpenEventInLearningPath: Boolean = false
    var huddle: Huddle? = null
    var onLoadHuddleDetailsFailed = MutableLiveData<NetworkResponseError>()
    var isBookmarking = false
    val scheduledEvents: SingleLiveEvent<ArrayList<Huddle>> by lazy { SingleLiveEvent<ArrayList<Huddle>>() }
    var onBookmarkChanged = MutableLiveData<Boolean>()
    val sharingUrl: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

    var attachments: List<Document>? = null


    open fun loadHuddleDetails(isHuddleTemplate: Boolean) {
        AppManager.getInstance().commService.getHuddleHome(
            HuddleHomeViewModel@ this.TAG_HUDDLE_HOME,
            huddleId.toString(),
            object : DataResponseListener<LinkedList<HuddleEvent>> {
                override fun onResponse(result: LinkedList<HuddleEvent>?) {
                    handleHuddleResponse(result, isHuddleTemplate)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

                    onLoadHuddleDetailsFailed.value = networkError
                }
            })
    }

    open fun handleHuddleResponse(result: LinkedList<HuddleEvent>?, isHuddleTemplate: Boolean) {
        // A null or empty list counts as a failure and is reported as an error built with a null
        // first argument and an empty message.
        if (result != null && result.isNotEmpty()) {
            // The first event's huddle and attachments stand for the whole huddle. They are
            // assigned before huddleEvents is published, so observers that read huddle or
            // attachments already see the new values.
            huddle = result[0].huddle
            attachments = result[0].attachments
            huddleEvents.value = result

            if (isHuddleTemplate) {
                getScheduledEvents()
            }
        } else {
            onLoadHuddleDetailsFailed.value = NetworkResponseError(null, "")
        }
    }

    fun setBookmark(contentId: String, value: Boolean) {
        val listener = object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean?) {
                // The state stored and published is the Boolean the server returned, which may
                // differ from the requested value.
                huddle?.isBookmarked = result!!
                onBookmarkChanged.value = result

                val messageEvent = BookmarkMessageEvent("BOOKMARK_HUDDLE")
                messageEvent.itemId = huddle!!.id
                messageEvent.isBookmarked = huddle!!.isBookmarked
                // Posted sticky so that subscribers which register later still receive the latest
                // bookmark state.
                EventBus.getDefault().postSticky(messageEvent)
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showToastMessage.value = networkError.errorMessage
                /*Revert value back as request is error.*/
                onBookmarkChanged.value = !value
            }
        }

        AppManager.getInstance().commService.setBookmark(
            HuddleHomeViewModel@ this.TAG_HUDDLE_BOOKMARK,
            contentId,
            bookmarkType,
            value,
            listener
        )
    }

    fun getContentUrl(contentId: String) {
        // The progress flag is cleared only inside onResult.
        showProgress.value = true
        AppManager.getInstance().fetchUrlAndShare(
            TAG_HUDDLE_HOME, contentId, sharingType,
            object : Callback {
                override fun onResult(data: Any?) {
                    showProgress.value = false

                    // A result that is not a String publishes null.
                    sharingUrl.value = data as? String
                }
            })
    }

    fun getScheduledEvents() {
        AppManager.getInstance().commService.getScheduledHuddleEvents(
            TAG_HUDDLE_SCHEDULED_EVENTS,
            huddleId.toString(),
            object : DataResponseListener<List<Huddle>> {
                override fun onResponse(result: List<Huddle>) {
                    // The result is copied into a new ArrayList. On error an empty list is posted,
                    // so observers get a value in both cases.
                    scheduledEvents.value = ArrayList(result)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    scheduledEvents.value = ArrayList()
                }
            })
    }

    fun canJoinPublicHuddle(): Boolean {
        // True only when a huddle is loaded, it is public, the user is not a participant, and a
        // host exists that is not the current user.
        return (huddle != null && huddle!!.isPublic && !huddle!!.currentUserIsParticipant()
                && huddle!!.host != null && !huddle!!.host!!.isMe(AppManager.getInstance().userManager.getUser()))
    }

    override fun setParams(params: List<Any>) {
        huddleId = params[0] as? Int
        // lpId and eventType are set only when there are at least three params. For example, with
        // [5, 7] only huddleId changes, and lpId stays at its previous value.
        if (params.size > 2) {
            lpId = params[1] as? Int
            eventType = params[2].toString()
        }
    }

}
