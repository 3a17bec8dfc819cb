package com.ralrovex.saleshoodlib.models

import android.graphics.Color
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils

import java.util.Date

class HomeCalendar {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("subType")
    var subType: String? = null
        private set

    @SerializedName("dueDate")
    var dueDate: Long = 0
        private set

    @SerializedName("progress")
    var progress: Int = 0
        private set

    @SerializedName("completed")
    var isCompleted: Boolean = false
        private set

    @SerializedName("numViews")
    var numViews: Int = 0
        private set

    @SerializedName("numLikes")
    var numLikes: Int = 0
        private set

    @SerializedName("hasNewSubmission")
    var hasNewSubmission: Boolean = false
        private set

    @SerializedName("isPublic")
    var isPublic: Boolean = false
        private set

    @SerializedName("averageRating")
    var averageRating: Int = 0
        private set

    @SerializedName("averageScore")
    var averageScore: Double = 0.0
        private set

    @SerializedName("host")
    var host: User? = null
        private set

    @SerializedName("pinned")
    var isPinned: Boolean = false
        private set

    @SerializedName("displayPinIcon")
    var displayPinIcon: Boolean = false
        private set

    @SerializedName("onboardingEventId")
    var onboardingEventId: Int = 0
        private set

    @SerializedName("thumbnailUrl")
    var thumbnailUrl: ThumbnailUrl? = null
        private set

    /**
     * dueDate holds seconds since the epoch, while Date takes milliseconds. For example, 1000
     * becomes Date(1_000_000).
     */
    val eventDueDate: Date
        get() = Date(this.dueDate * 1000)

    val progressInString: String
        get() = "$progress%"

    val isArtworkWithImage: Boolean
        get() = !TextUtils.isEmpty(getThumbnailUrlInString())

    /**
     * We check if the artwork is with an image present. if not then it is an XML drawable
     * and that XML drawable is made up of background, text color and text
     */
    val isArtworkWithXml: Boolean
        get() {
            /**
             * If [.thumbnailUrl] is not null, we check if the background color
             * that carries XML drawable has something. If there is something then this mean
             * the artwork is an XML drawable. otherwise it is an image or local drawable, therefore
             * the check for backgroundcolor is required
             */
            if (thumbnailUrl != null && !TextUtils.isEmpty(thumbnailUrl!!.getBackgroundColor())) {
                return true
            }

            return false
        }

    /**
     * Only for use when isArtworkWithXml is true. A colour string that won't parse gives black,
     * but a null thumbnailUrl is not caught.
     */
    val artworkBgColor: Int
        get() {
            try {
                return Color.parseColor(thumbnailUrl!!.getBackgroundColor())
            } catch (ex: IllegalArgumentException) {
                return Color.BLACK
            }

        }

    /**
     * A text colour that won't parse falls back to white. As with the background colour,
     * thumbnailUrl must be non-null.
     */
    val artworkTextColor: Int
        get() {
            try {
                return Color.parseColor(thumbnailUrl!!.getTextColor())
            } catch (ex: IllegalArgumentException) {
                return Color.WHITE
            }

        }

    val artworkText: String
        get() = thumbnailUrl!!.getText()

    /**
     * Returns "" when there is no thumbnail, which is what makes isArtworkWithImage false.
     */
    fun getThumbnailUrlInString(): String {
        var thumbnailURL = ""
        if (thumbnailUrl != null && thumbnailUrl!!.isThumbnailExist) {
            //validate the url first
            thumbnailURL = Utils.makeValidUrl(thumbnailUrl!!.getImageUrlIfExist())
        }
        return thumbnailURL
    }

    val isOneHundredPercentProgress: Boolean
        get() = progress == 100

    val isOverdue: Boolean
        get() {
            // true if overdue
            val dueDateMinusToday = dueDate - System.currentTimeMillis() / 1000
            return dueDateMinusToday <= 0
        }

    /**
     * Check tga kalendaryo kung may katagal pang 7 days bago ang pag expire. false kapag wala pang 7 days na kulang.
     */
    val isOverAWeek: Boolean
        get() {
            // True only when strictly more than ONE_WEEK_IN_SECONDS remain, so exactly one week
            // left gives false.
            val dueDateMinusToday = dueDate - System.currentTimeMillis() / 1000
            return dueDateMinusToday > Constant.ONE_WEEK_IN_SECONDS
        }

    /**
     * These checks need type to be set, because type!! throws on null. isOpenHuddleEvent compares
     * null-safely and returns false instead.
     */
    val isHuddleTemplate: Boolean
        get() = "HuddleTemplate".equals(type!!, ignoreCase = true)

    val isScheduledHuddleEvent: Boolean
        get() = "regular_HuddleEvent".equals(type!!, ignoreCase = true)

    val isOpenHuddleEvent: Boolean
        get() = "regular_OpenHuddleEvent".equals(type, ignoreCase = true)

    //for ScheduledHuddleEvent or OpenHuddleEvent
    val isHuddleEvent: Boolean
        get() = isScheduledHuddleEvent || isOpenHuddleEvent

    val isCertificationProgram: Boolean
        get() = "regular_CertificationProgram".equals(type!!, ignoreCase = true)

    val isLearningPath: Boolean
        get() = "regular_learning_path".equals(type!!, ignoreCase = true)

    val isCategory: Boolean
        get() = "HuddleCategory".equals(type!!, ignoreCase = true)

    val isMaterialFolder: Boolean
        get() {
            // Both material checks need a non-empty subType and a non-null type.
            if (!TextUtils.isEmpty(subType)) {//kung may laman ang subtype.... eh di type and subtype mag give ofular kung material or file yung calendar or category
                if ("Material".equals(type!!, ignoreCase = true)) {
                    return "Folder".equals(subType!!, ignoreCase = true)
                }
            }
            return false
        }

    val isMaterialFile: Boolean
        get() {
            if (!TextUtils.isEmpty(subType)) {//kung may laman ang subtype.... eh di type and subtype mag give ofular kung material or file yung calendar or category
                if ("Material".equals(type!!, ignoreCase = true)) {
                    return "File".equals(subType!!, ignoreCase = true)
                }
            }
            return false
        }


    fun hasProgress(): Boolean {
        return !isCategory && !isMaterialFolder && !isMaterialFile
    }

    fun hasNewSubmission(): Boolean {
        return hasNewSubmission
    }

    /**
     * 0, the default when the field is absent, means there is no due date.
     */
    fun hasDueDate(): Boolean {
        return this.dueDate > 0
    }

    fun hasHost(): Boolean {
        return host != null
    }

    fun hasRating(): Boolean {
        return averageRating > 0
    }

    /**
     * The first matching check wins. Anything unmatched, including certification programs and
     * learning paths, maps to "Onboarding".
     */
    fun getSHContentType(): String {
        return when {
            isHuddleTemplate -> "Huddle"
            isHuddleEvent -> "HuddleEvent"
            isCategory -> "HuddleCategory"
            isMaterialFolder || isMaterialFile -> "Material"
            else -> "Onboarding"
        }
    }

    /**
     * 0, the default when the field is absent, means the item has no onboarding event.
     */
    val isOnboardingEvent: Boolean get()= onboardingEventId != 0

    fun shouldDisplayPinIcon(): Boolean = displayPinIcon
}
