/*
 * Adapts CommentManager to pitch reviews. Once reviews load, it shows them with sub-comments
 * enabled and requests each review's sub-comments. Editing a pitch review opens the scoring dialog
 * through an EventBus PitchEvent, and deletion is announced the same way.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import androidx.appcompat.app.AppCompatActivity

import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.comments.CommentManager

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

class PitchReviewManager(activity: AppCompatActivity) :
    CommentManager(activity) {

    override fun onCommentsGotten(comments: LinkedList<HuddleExerciseComment>) {
        adapter.setComments(true, comments, shouldShowSubComments = true, canSubmitResponse)
        comments.forEach {
            // One sub-comment request is made per loaded review id, right after the reviews are
            // set on the adapter.
            viewModel.getSubComments(it.id)
        }
    }

    override fun handleEditingComment(comment: HuddleExerciseComment) {
        // Comments without the pitch flag, such as sub-comments, keep the base editing behaviour.
        if (comment.isPitchComment) {
            val review =
                HuddleUtils.convertCommentToPitchModuleReview(comment)
            EventBus.getDefault().post(PitchEvent(PitchEvent.Type.OPEN_CRITERIA_DIALOG_TO_SCORE, review))
        } else super.handleEditingComment(comment)
    }

    /**
     * The base handler is not called, so deletion is signalled only through the posted event.
     */
    override fun onCommentDeleted() {
       EventBus.getDefault().post(PitchEvent(PitchEvent.Type.PITCH_DELETE_REVIEW))
    }

    /**
     * This returns null when retrieveComment finds no comment for userId.
     */
    fun retrievePitchReview(userId: Int): PitchModuleReview? {
        val comment = retrieveComment(userId)
        return if(comment != null) {
            HuddleUtils.convertCommentToPitchModuleReview(comment)
        } else null
    }
}
