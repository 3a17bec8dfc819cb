package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models

/**
 * canSubmitAnswer in TestQuestionItem allows submitting only in SUBMIT_ENABLED and RETAKING.
 */
enum class QuestionViewMode {
    /** Question is viewed, unanswered and submit is disabled*/
    SUBMIT_DISABLED,

    /** Question is viewed, unanswered and submit is enabled*/
    SUBMIT_ENABLED,

    /** Viewing a question of a failed attempt */
    RETAKING,

    /** Viewing a question of a failed attempt after we received the submission result*/
    SUBMISSION_RESULT
}
