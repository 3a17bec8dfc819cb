/*
 * Wraps a comment for a list row and can cache its HTML message as styled text, which is parsed
 * once at construction unless caching is turned off.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import android.text.SpannableStringBuilder
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import org.wordpress.aztec.AztecText

abstract class BaseCommentItem(var comment: HuddleExerciseComment, isCacheEnabled: Boolean = true) {
    var cachedComment: SpannableStringBuilder? = null
    /**
     * Marks the cache as stale; CommentViewHolder reparses the message and clears this flag on its
     * next bind.
     */
    var isCommentUpdated = false

    init {
        if (isCacheEnabled)
            updateCachedComment()
    }

    fun updateCachedComment() {
        cachedComment =
            AztecText.createSpannableStringFromHtml(AppManager.getInstance().appContext, comment.message)
    }
}
