/*
 * Tags an event with one of a fixed set of types and an optional untyped payload. The predicate
 * methods each test for a single type, and the companion factories build filter-click and
 * submission-click events.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class TestEvent(val type: Type, val data: Any? = null) {

    enum class Type {
        SUBMIT,
        RETAKE,
        LEADERBOARD_FILTER_CLICKED,
        SUBMISSION_CLICKED,
        CANCEL_RETAKE,
        SHOW_ATTEMPTS_TAKEN,
        SHOW_ATTEMPT_SUBMISSION,
        OPEN_GRADING,
        OPEN_ANSWER_DETAIL,
        OPEN_HUDDLE_OVERVIEW,
        ALL_PREREQUISITE_COMPLETED,
        SUBMIT_ALL_GRADES,
        GRADES_SUBMITTED
    }

    fun isOpenSubmissionEvent(): Boolean {
        return this.type == Type.SUBMISSION_CLICKED
    }

    fun isLeaderboardFilterClickedEvent(): Boolean {
        return this.type == Type.LEADERBOARD_FILTER_CLICKED
    }

    fun getDidGradeTest(): Boolean {
        return this.type == Type.GRADES_SUBMITTED
    }

    companion object {

        /**
         * Filter-click events carry no payload, so data stays null.
         */
        fun setFilterBoxClickedEvent(): TestEvent {
            return TestEvent(Type.LEADERBOARD_FILTER_CLICKED, null)
        }

        /**
         * The submission id is boxed into data as an Integer, so receivers must cast data back to
         * Int to read it.
         */
        fun setLeaderboardSubmissionClickedEvent(submissionId: Int): TestEvent {
            return TestEvent(Type.SUBMISSION_CLICKED, Integer.valueOf(submissionId))
        }
    }
}
