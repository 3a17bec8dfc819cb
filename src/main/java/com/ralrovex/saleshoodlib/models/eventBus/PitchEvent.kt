/*
 * Event-bus message for pitch actions such as recording, grading, sharing and review updates. Type
 * selects the action, and the optional untyped data carries whatever payload it needs, so
 * subscribers must cast it.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class PitchEvent(val type: Type, val data: Any? = null) {

    enum class Type {
        OPEN_CRITERIA_DIALOG,
        RECORD_PITCH,
        RECORD_AGAIN,
        LIKE,
        DELETE,
        OPEN_SCORED_CRITERIA_DIALOG,
        OPEN_CRITERIA_DIALOG_TO_SCORE,
        TOGGLE_PRIVACY,
        SHARE_PITCH,
        VIEW_ALL_SHARED_RECIPIENTS,
        RETRY_UPLOAD,
        SAVE_TO_DEVICE,
        LOAD_MORE_PITCH_GRADERS,
        PITCH_GRADERS_INSERTED,
        VIEW_ALL_PITCH_GRADERS,
        VIEW_GRADER_SCORE_DETAIL,
        VIEW_SUBMISSION_DETAIL,
        PITCH_UPDATE_REVIEW,
        SHARED_LIST_UPDATED,
        PITCH_DELETE_REVIEW
    }
}
