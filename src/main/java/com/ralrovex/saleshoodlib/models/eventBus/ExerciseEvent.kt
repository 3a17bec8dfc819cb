/*
 * Event-bus message for exercise-screen actions. The Type picks the action, and the optional
 * untyped data carries its payload, so subscribers must cast data themselves.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class ExerciseEvent(val type: Type, val data: Any? = null) {

    enum class Type {
        COLLAPSE_QUESTION_HEADER,
        SHOW_ATTEMPTS_TAKEN,
        SHOW_ALL_SUBMISSIONS_OF_PARTICIPANTS,
        RETRY,
        CANCEL_RETRY,
        SUBMIT,
        OPEN_FILE_PICKER,
        REVIEW_FILE,
        DELETE_FILE,
        SHOW_SUBMISSION_DETAILS,
        DISPLAY_FULL_QUESTION_ANSWER_DETAIL,
        LIKE_ANSWER,
        EDIT_ANSWER,
        DELETE_ANSWER,
        SUBMISSION_MODIFIED,
        DOWNLOAD_FILE
    }
}
