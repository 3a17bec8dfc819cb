/*
 * Backs the comments tab for one Material: it loads that material's comments, posts a new rated
 * comment, and likes or unlikes a single comment through the shared commService. setParams must
 * supply the Material before any request, because every call reads its id. Each request is
 * asynchronous. Successes are published to the SingleLiveEvent fields and failures to
 * showToastMessage.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.content.Context

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.ContentComment
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.util.LinkedList

import org.json.JSONException
import org.json.JSONObject

class CommentsViewModel : BaseParameterViewModel() {

    /**
     * Set only by setParams; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var material: Material
    val onLoadCommentsSucceed = SingleLiveEvent<LinkedList<ContentComment>>()
    val onPostNewCommentsSucceed = SingleLiveEvent<ContentComment>()
    val onLikesChangedSucceed = SingleLiveEvent<Vote>()

    /**
     * Hands the fetched list to observers unchanged, and shows only the error message on failure;
     * no progress state is touched here.
     */
    fun loadComments() {
        val commService = AppManager.getInstance().commService
        commService.getContentComments(
            TAG_CONTENT_COMMENTS,
            material.idInString,
            object : DataResponseListener<LinkedList<ContentComment>> {
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = networkError.errorMessage
                }

                override fun onResponse(data: LinkedList<ContentComment>) {
                    onLoadCommentsSucceed.value = data
                }

            })
    }

    fun postNewComment(context: Context, comment: String, rating: Int) {
        // The spinner is raised before the request and showProgress is reset to false in both
        // callbacks, so either outcome clears it.
        showSpinnerMessage.value = context.getString(R.string.general_spinner_loading)
        val jsonRequestBody = JSONObject()

        // A JSONException is only printed, and the request still goes out with whatever fields
        // were put before the failure.
        try {
            jsonRequestBody.put("comment", comment)
            jsonRequestBody.put("rating_value", rating)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val commService = AppManager.getInstance().commService
        commService.postContentComment(
            TAG_CONTENT_NEW_COMMENT,
            material.idInString,
            jsonRequestBody,
            object : DataResponseListener<ContentComment> {
                override fun onResponse(result: ContentComment) {
                    showProgress.value = false
                    onPostNewCommentsSucceed.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }
            })
    }

    fun likeComment(comment: ContentComment) {
        val commService = AppManager.getInstance().commService
        // The same "DocumentReview" literal is passed here and in unlikeComment, so both calls
        // address comments the same way.
        commService.voteUpHuddleEvent(
            TAG_CONTENT_LIKE_COMMENT,
            "DocumentReview",
            comment.id,
            onLikesChangedListener
        )
    }

    fun unlikeComment(comment: ContentComment) {
        val commService = AppManager.getInstance().commService
        commService.unVoteHuddleEvent(
            TAG_CONTENT_UNLIKE_COMMENT,
            "DocumentReview",
            comment.id,
            onLikesChangedListener
        )
    }

    override fun setParams(params: List<Any>) {
        // Expects params[0] to be a Material; an empty list throws IndexOutOfBoundsException and
        // any other type throws ClassCastException.
        material = params[0] as Material
    }

    /**
     * Shared by likeComment and unlikeComment, so observers tell the two apart only through the
     * returned Vote.
     */
    private val onLikesChangedListener = object : DataResponseListener<Vote> {
        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
            // networkError is nullable here, so a null error yields an empty toast message.
            showToastMessage.value = networkError?.errorMessage ?: ""
        }

        override fun onResponse(result: Vote) {
            onLikesChangedSucceed.value = result
        }
    }

    companion object {
        private const val TAG_CONTENT_COMMENTS = "TAG_CONTENT_COMMENTS"
        private const val TAG_CONTENT_NEW_COMMENT = "TAG_CONTENT_NEW_COMMENT"
        private const val TAG_CONTENT_LIKE_COMMENT = "TAG_CONTENT_LIKE_COMMENT"
        private const val TAG_CONTENT_UNLIKE_COMMENT = "TAG_CONTENT_UNLIKE_COMMENT"
    }
}
