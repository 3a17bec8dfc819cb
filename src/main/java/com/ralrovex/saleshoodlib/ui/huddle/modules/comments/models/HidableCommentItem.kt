/*
 * Base for thread rows that can be hidden; each subclass chooses whether the message cache is
 * built.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

abstract class HidableCommentItem(comment: HuddleExerciseComment, isCacheEnabled: Boolean, var isHidden: Boolean) :
    BaseCommentItem(comment, isCacheEnabled)
