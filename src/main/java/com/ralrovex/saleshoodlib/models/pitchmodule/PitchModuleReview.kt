/*
 * Models one pitch review parsed by Gson from JSON: reviewer, message, like and comment counts,
 * average score, per-criterion scores, mentions, nested comments and inline timestamps. Helper
 * members turn raw fields into display values: a Date from epoch seconds, score text, and whether
 * a score card or a score exists. deleteComment edits the nested comment list in place. Parcelable
 * support comes through the nested Creator exposed as CREATOR.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.mention.Mention
import com.ralrovex.saleshoodlib.models.InlineTimestamp
import com.ralrovex.saleshoodlib.models.User
import java.util.Date

class PitchModuleReview() : Parcelable {
    @SerializedName("canEdit")
    var canEdit: Boolean = false

    @SerializedName("canDelete")
    var canDelete: Boolean = false

    @SerializedName("user")
    var user: User? = null

    @SerializedName("likeCount")
    var likeCount: Int = 0

    @SerializedName("message")
    var message: String = ""

    @SerializedName("reviewDate")
    var reviewedTimestamp: Long = 0

    @SerializedName("isLiked")
    var isLiked: Boolean = false

    @SerializedName("averageScore")
    var avgScore: Double = 0.0

    @SerializedName("averageDisplayScore")
    var avgDisplayScore: String = ""

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("scoreDetail")
    var scoreCriterion: List<PitchModuleScoreCriteria>? = null

    @SerializedName("mentions")
    var mentions: List<Mention>? = null

    @SerializedName("commentCount")
    var commentCount: Int = 0

    @SerializedName("comments")
    var comments: ArrayList<PitchModuleReviewComment>? = null

    @SerializedName("inlineTimestamps")
    var timestamps: List<InlineTimestamp>? = null

    fun getReviewedDate(): Date? {
        // Zero means no review date; otherwise seconds become milliseconds, e.g. 1500 gives
        // Date(1500000).
        return if (reviewedTimestamp.toInt() == 0) null else Date(reviewedTimestamp * 1000)
    }

    /**
     * Order of choice: exactly 10.0 shows "10", then a non-blank avgDisplayScore as sent, else
     * avgScore with one decimal, e.g. 4.56 gives "4.6".
     */
    val avgScoreText: String
        get() = if (avgScore == 10.0) {
            "10"
        } else if (!avgDisplayScore.isBlank()) {
            avgDisplayScore
        } else String.format("%.1f", avgScore)

    fun hasScoreCard(): Boolean {
        // True only when scoreCriterion is non-null and holds at least one entry.
        return if (scoreCriterion != null) {
            scoreCriterion!!.isNotEmpty()
        } else false
    }

    fun deleteComment(commentId: Int) {
        // A null list falls back to a new empty list, so the loop finds nothing and the review
        // stays unchanged.
        val comments = this.comments ?: ArrayList()

        for (comment in comments) {
            if (comment.id == commentId) {
                comments.remove(comment)
                // Stops right after removing the first match, so the loop's iterator never
                // advances over the modified list, which could throw
                // ConcurrentModificationException.
                break
            }
        }
    }

    val isScored: Boolean
        get() {
            var scored = false
            try {
                // The parsed value is discarded; only success matters, e.g. "8.5" gives true while
                // "" throws NumberFormatException and gives false.
                java.lang.Double.parseDouble(avgDisplayScore)
                scored = true
            } catch (ignored: NullPointerException) {
            } catch (ignored: NumberFormatException) {
            }
            return scored
        }

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is written; field values are not carried through the parcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<PitchModuleReview?> {
        override fun createFromParcel(parcel: Parcel): PitchModuleReview? {
            // A nonzero marker yields a fresh review with default fields; zero yields null.
            return if (parcel.readInt() != 0) {
                PitchModuleReview()
            } else null
        }

        override fun newArray(size: Int): Array<PitchModuleReview?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PitchModuleReview?> = Creator()
    }
}
