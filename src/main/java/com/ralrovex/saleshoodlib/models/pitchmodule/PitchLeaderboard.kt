/*
 * Models a pitch leaderboard parsed by Gson from JSON: the leader, participant submissions,
 * overall scores, submission status and a nested Page that tracks paging. Callers fetch a page,
 * merge it with appendData, then check canLoadMore, which reads the Page replaced on each merge.
 * The score text methods turn the numeric scores into display strings.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.Submission

class PitchLeaderboard {

    @SerializedName("leader")
    var leader : Submission? = null
        private set

    /**
     * Filled from the JSON key "participants"; read and replaced only through getSubmissions and
     * setSubmissions.
     */
    @SerializedName("participants")
    private var submissions : ArrayList<Submission>? = null

    @SerializedName("overallScore")
    var overallScore : Double = 0.0

    @SerializedName("overallGraderScore")
    var overallGraderScore: Double? = 0.0

    @SerializedName("submittedStatus")
    var submittedStatus : String? = null

    @SerializedName("submittedPerCent")
    var submittedPercentage : String? = null

    @SerializedName("page")
    var page : Page? = null

    @SerializedName("hideOtherParticipantsActivities")
    var hideOtherParticipantsActivities : Boolean = false
        private set

    @SerializedName("hasMandatoryGraders")
    var hasMandatoryGraders : Boolean = false

    @SerializedName("scoreCardEnable")
    var scoreCardEnable: Boolean = true

    fun getSubmissions() : ArrayList<Submission>?{
        return submissions
    }

    fun setSubmissions(submissions : ArrayList<Submission>?){
        this.submissions = submissions
    }

    fun appendData(data : PitchLeaderboard){
        // Both submission lists must be non-null, or !! throws; page then follows the latest
        // fetch.
        submissions!!.addAll(data.submissions!!)
        page = data.page
    }

    fun canLoadMore(): Boolean {
        return page?.canLoadMore() ?: false
    }

    /**
     * A perfect 10.0 shows as "10"; any other value gets one decimal in the default locale, e.g.
     * 7.34 gives "7.3".
     */
    fun getOverallScoreText(): String {
        return if (overallScore == 10.0) {
            "10"
        } else String.format("%.1f", overallScore)
    }

    fun getOverallGraderScoreText(): String {
        return if (overallGraderScore == 10.0) {
            "10"
        } else String.format("%.1f", overallGraderScore)
    }

    data class Page(@SerializedName("totalPages")
                    var totalPage : Int = 0,
                    @SerializedName("currentPage")
                    var currentPage : Int = 0,
                    @SerializedName("pageSize")
                    var pageSize : Int = 0,
                    @SerializedName("totalResults")
                    var total : Int = 0){

        fun canLoadMore() : Boolean{
            // True while pages remain, e.g. currentPage 2 of totalPage 5; an all-default Page
            // gives false.
            return currentPage < totalPage
        }

        fun nextPage() : Int{
           // Advances currentPage in place and returns the new value, so calling it twice moves
           // two pages on.
           currentPage++
            return currentPage
        }
    }

}
