/*
 * A hidable row that carries a reply total; its message cache is never built.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class MoreRepliesItem(comment: HuddleExerciseComment, isHidden: Boolean, var totalReplies: Int) :
    HidableCommentItem(comment, false, isHidden)
