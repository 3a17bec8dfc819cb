/*
 * Holds the state of a top-level comment row: whether the user can submit, the reply count and the
 * expand flags. Its message cache is always built at construction.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class CommentItem(
    comment: HuddleExerciseComment,
    val canSubmit: Boolean,
    var subCommentCount: Int,
    var isContentExpanded: Boolean = false,
    var isThreadExpanded: Boolean = false,
    var shouldShowSubComments: Boolean = true,
    var isCriteriaExpanded: Boolean? = null
) : BaseCommentItem(comment)
