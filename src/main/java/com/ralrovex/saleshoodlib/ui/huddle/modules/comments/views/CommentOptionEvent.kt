/*
 * Carries the chosen edit or delete action together with the comment it applies to.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

class CommentOptionEvent(
    val action: Action,
    val comment: HuddleExerciseComment
) {
    enum class Action {
        EDIT, DELETE
    }
}
