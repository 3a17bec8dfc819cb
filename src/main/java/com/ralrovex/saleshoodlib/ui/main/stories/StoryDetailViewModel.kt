/*
 * Backs a story detail screen by sending story, comment and vote requests through AppManager's
 * shared comm service and passing each outcome to observers through LiveData fields. Every story
 * request is keyed by storyId, so it must be set before any call. The story returned by a detail
 * fetch or rename is cached in story, and the bookmark and autoplay logic read it from there.
 * Comment votes update the given Comment object in place and re-emit that same object. Errors go
 * either to dedicated failure fields or, as text, to the inherited showToastMessage.
 */
package com.ralrovex.saleshoodlib.ui.main.stories

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Comment
import com.ralrovex.saleshoodlib.models.GenericStory
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

class StoryDetailViewModel : BaseViewModel() {

    /**
     * Replaced by getStoryDetail, getStoryDetailWithoutProgressBar and updateStoryName, and null
     * until one of them succeeds or a caller assigns it.
     */
    var story: GenericStory? = null
    /**
     * Set to true after a successful rename and never reset in this class, so it stays true for
     * the rest of this view model's life.
     */
    var isStoryNameUpdated: Boolean = false

    /**
     * The lazy delegate creates this LiveData on first access, and the same applies to the other
     * lazy fields below.
     */
    val onStoryNameUpdated: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val onBookmarkChanged: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val onDeleteStorySucceed: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    val onDeleteStoryFailed: SingleLiveEvent<String> by lazy { SingleLiveEvent<String> ()}
    val onGetStoryDetailSucceed: MutableLiveData<GenericStory> by lazy { MutableLiveData<GenericStory>() }
    val onGetStoryDetailFailed: SingleLiveEvent<NetworkResponseError> = SingleLiveEvent()
    val onGetStoryDetailWithoutProgressBarSucceed: MutableLiveData<GenericStory> by lazy { MutableLiveData<GenericStory>() }
    val onGetStoryDetailWithoutProgressBarFailed: SingleLiveEvent<NetworkResponseError> = SingleLiveEvent()
    val onGetStoryCommentsSucceed: MutableLiveData<LinkedList<Comment>> by lazy { MutableLiveData<LinkedList<Comment>>() }
    val onGetStoryCommentsFailed: MutableLiveData<Unit> by lazy { MutableLiveData<Unit> () }

    val onStoryCommentPosted: MutableLiveData<Comment> = MutableLiveData()
    val onCommentLikesChanged: MutableLiveData<Comment> = MutableLiveData()

    /**
     * Left at 0 unless a caller sets it, in which case requests are sent with the id "0".
     */
    var storyId: Int = 0

    /**
     * Recomputed on every read, so storyId 42 becomes "42" in whichever request follows.
     */
    private val storyIdInString: String
        get() = storyId.toString()

    companion object {
        private const val TAG_DEAL_BOOKMARK = "TAG_DEAL_BOOKMARK"
        private const val TAG_DEAL_REMOVE_BOOKMARK = "TAG_DEAL_REMOVE_BOOKMARK"
        private const val TAG_DEAL_DETAILS = "DealDetails"
        private const val TAG_STORY_LIKE_COMMENT = "TAG_STORY_LIKE_COMMENT"
        private const val TAG_STORY_UNLIKE_COMMENT = "TAG_STORY_UNLIKE_COMMENT"
    }

    val videoAutoPlay: Boolean
        get() {
            // Passes the story's completion flag, or false while no story is cached.
            return UserPreferenceService.getInstance().canAutoPlayVideo(story?.isCompleted ?: false)
        }

    fun setBookmark(value: Boolean) {
        // Sends "Deal" as the item type along with the requested value, and on success stores the
        // server's result instead of the requested value.
        AppManager.getInstance().commService.setBookmark(TAG_DEAL_BOOKMARK, storyIdInString, "Deal", value, object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean) {
                story?.isBookmarked = result
                onBookmarkChanged.value = result
                val event = BookmarkMessageEvent("BOOKMARK_STORY")
                event.itemId = story!!.id
                event.isBookmarked = story!!.isBookmarked
                // Posted as sticky, so EventBus subscribers that register later still receive the
                // latest bookmark state.
                EventBus.getDefault().postSticky(event)
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showToastMessage.value = networkError.errorMessage
                // Emits the opposite of the requested value so a toggle can revert, for example
                // asking for true and failing emits false.
                onBookmarkChanged.value = !value
            }
        })
    }

    fun deleteStory() {
        // Progress is hidden on both outcomes, and success is signalled through call() with no
        // payload.
        AppManager.getInstance().commService.deleteStory(TAG_DEAL_DETAILS, storyIdInString, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                showProgress.value = false
                onDeleteStorySucceed.call()
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                onDeleteStoryFailed.value = networkError.errorMessage

            }
        })
    }

    fun updateStoryName(name: String) {
        AppManager.getInstance().commService.updateStoryName(TAG_DEAL_DETAILS, storyIdInString, name, object : DataResponseListener<GenericStory> {
            override fun onResponse(result: GenericStory?) {
                // Replaces the whole cached story with the server's response, so the emitted name
                // comes from that response and is null if the response is null.
                story = result
                showProgress.value = false
                isStoryNameUpdated = true
                onStoryNameUpdated.value = story?.name
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError.errorMessage
            }
        })
    }

    fun markDealViewed() {
        // Passing null as the listener means the outcome is never observed here.
        AppManager.getInstance().commService.markDealViewed(TAG_DEAL_DETAILS, storyIdInString, null)
    }

    fun getStoryDetail() {
        AppManager.getInstance().commService.getGenericDealDetail(TAG_DEAL_DETAILS, storyIdInString, object : DataResponseListener<LinkedList<GenericStory>> {
            override fun onResponse(result: LinkedList<GenericStory>) {
                // Only the first element is used, and an empty list is turned into a local error
                // with a null first argument and a fixed message.
                if (result.size > 0) {
                    story = result[0]
                    onGetStoryDetailSucceed.value = story
                } else {
                    onGetStoryDetailFailed.value = NetworkResponseError(null, "Cannot find your story")
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                onGetStoryDetailFailed.value = networkError
            }
        })
    }

    fun getStoryDetailWithoutProgressBar() {
        // Makes the same request with the same handling as getStoryDetail but reports to a
        // separate pair of fields, so observers can tell this refresh apart.
        AppManager.getInstance().commService.getGenericDealDetail(TAG_DEAL_DETAILS, storyIdInString, object : DataResponseListener<LinkedList<GenericStory>> {
            override fun onResponse(result: LinkedList<GenericStory>) {
                if (result.size > 0) {
                    story = result[0]
                    onGetStoryDetailWithoutProgressBarSucceed.value = story
                } else {
                    onGetStoryDetailWithoutProgressBarFailed.value = NetworkResponseError(null, "Cannot find your story")
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                onGetStoryDetailWithoutProgressBarFailed.value = networkError
            }
        })
    }

    // Comment
    fun getStoryComments() {
        AppManager.getInstance().commService.getDealComments(TAG_DEAL_DETAILS, storyIdInString, object : DataResponseListener<LinkedList<Comment>> {
            override fun onResponse(dealComments: LinkedList<Comment>?) {
                // The list may be null and is forwarded unchanged.
                onGetStoryCommentsSucceed.value = dealComments
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                // Failure carries no error detail, only Unit.
                onGetStoryCommentsFailed.value = Unit
            }
        })
    }

    fun postComment(comment: String, rating: Int) {
        // The rating is sent along with the comment text for the current storyId.
        AppManager.getInstance().commService.postDealComment(TAG_DEAL_DETAILS, storyIdInString, comment, rating, object : DataResponseListener<Comment> {
            override fun onResponse(result: Comment?) {
                onStoryCommentPosted.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                // Here the error parameter is nullable, so the toast text can be null.
                showToastMessage.value = networkError?.errorMessage
            }

        })
    }

    fun likeComment(comment: Comment) {
        // Uses its own tag rather than TAG_DEAL_DETAILS, with "DocumentReview" as the item type
        // and the comment's id.
        AppManager.getInstance().commService.voteUpHuddleEvent(TAG_STORY_LIKE_COMMENT, "DocumentReview", comment.id, object : DataResponseListener<Vote> {
            override fun onResponse(result: Vote?) {
                // A null result is ignored, and otherwise the vote total is converted with toInt,
                // so a total of 7 sets votesCount to 7 before the comment is re-emitted.
                result?.let {
                    comment.isVoted = result.isVoted
                    comment.votesCount = result.total.toInt()
                    onCommentLikesChanged.value = comment
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showToastMessage.value = networkError.errorMessage
            }

        })
    }

    fun unlikeComment(comment: Comment) {
        // Mirrors likeComment with the unlike tag, so both share onCommentLikesChanged and the
        // same in-place update.
        AppManager.getInstance().commService.unVoteHuddleEvent(TAG_STORY_UNLIKE_COMMENT, "DocumentReview", comment.id, object : DataResponseListener<Vote> {
            override fun onResponse(result: Vote?) {
                result?.let {
                    comment.isVoted = result.isVoted
                    comment.votesCount = result.total.toInt()
                    onCommentLikesChanged.value = comment
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showToastMessage.value = networkError.errorMessage
            }

        })
    }

    fun cancelRequests(tag: String) {
        // Forwards the tag unchanged to the comm service.
        AppManager.getInstance().commService.cancelRequests(tag)
    }

}
