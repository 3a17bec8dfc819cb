/*
 * A hidable sub-comment row whose HTML message is cached at construction.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class ShortSubCommentItem(comment: HuddleExerciseComment, isHidden: Boolean) : HidableCommentItem(comment, true, isHidden)
