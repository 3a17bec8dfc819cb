/*
 * A hidable reply-box row with no message cache; userIdToReply defaults to -1.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class ReplyBoxItem(comment: HuddleExerciseComment, isHidden: Boolean, var userIdToReply: Int = -1) :
    HidableCommentItem(comment, false, isHidden)
