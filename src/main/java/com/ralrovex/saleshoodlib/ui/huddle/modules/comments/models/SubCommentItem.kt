/*
 * A hidable reply row with a cached message, a submit permission and a changeable isOldest flag.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class SubCommentItem(
    comment: HuddleExerciseComment,
    isHidden: Boolean,
    val canSubmit: Boolean,
    var isOldest: Boolean
) : HidableCommentItem(comment, true, isHidden)
