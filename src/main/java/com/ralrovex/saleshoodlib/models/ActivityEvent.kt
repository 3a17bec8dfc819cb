/*
 * Models one activity-feed entry read by Gson. It extends Asset with a completion flag, two ids,
 * the acting user, a type string and a timestamp in seconds. The is* predicates compare the type
 * string without regard to case. Those predicates choose both the styled feed line built by
 * activityContent and the action label from activityAction. All text comes from string resources
 * through AppManager, and all colours come from SettingManager. The object travels between
 * components as a Parcelable whose read order mirrors its write order.
 */
package com.ralrovex.saleshoodlib.models

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import java.util.Date

class ActivityEvent(
    @SerializedName("completed")
    var completed: Boolean = false,

    @SerializedName("assetId")
    var assetId: Int = 0,

    @SerializedName("parentId")
    var parentId: Int = 0,

    @SerializedName("user")
    var user: User? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("date")
    private var date: Long = 0
) : Asset(), Parcelable {

    /**
     * @return SpannableStringBuilder
     */
    fun activityContent(): SpannableStringBuilder {
        // Builds the line as user name, then comment, then asset name, with nothing inserted
        // between them, so any spacing comes only from the texts themselves.
        val content = SpannableStringBuilder()

        // A null user or missing full name gives an empty span, so the line then starts directly
        // with the comment.
        val userName = SpannableString(user?.fullName ?: "")
        userName.setSpan(ForegroundColorSpan(SettingManager.getInstance().textColor), 0, userName.length, 0)
        userName.setSpan(StyleSpan(Typeface.BOLD), 0, userName.length, 0)

        content.append(userName)

        // The verb phrase is chosen from the type by contentComment. It gets the same colour but
        // no bold, so only the two names stand out.
        val comment = SpannableString(contentComment())
        comment.setSpan(ForegroundColorSpan(SettingManager.getInstance().textColor), 0, comment.length, 0)
        content.append(comment)

        // The name comes from Asset. When it is null the line simply ends after the comment.
        this.name?.let {
            val assetName = SpannableString(it)
            assetName.setSpan(ForegroundColorSpan(SettingManager.getInstance().textColor), 0, assetName.length, 0)
            assetName.setSpan(StyleSpan(Typeface.BOLD), 0, assetName.length, 0)

            content.append(assetName)
        }

        return content
    }

    /**
     * @return Boolean
     */
    fun isPitchSubmission(): Boolean {
        // compareTo with ignoreCase returns 0 only for a case-insensitive match, so
        // "certification" also counts. A null type yields null, which never equals 0, so every
        // predicate is false for a null type.
        return type?.compareTo("Certification", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isStory(): Boolean {
        return type?.compareTo("Story", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isDeal(): Boolean {
        return type?.compareTo("Deal", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isRecognition(): Boolean {
        return type?.compareTo("Employee Recognition", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isExerciseModule(): Boolean {
        return type?.compareTo("ExerciseForm", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isTest(): Boolean {
        return type?.compareTo("TestSubmission", true) == 0
    }

    /**
     * @return Boolean
     */
    fun isEventPitch(): Boolean {
        return type?.compareTo("EventPitchSubmission", true) == 0
    }

    /**
     * @return String
     */
    fun activityAction(): String {
        // The first matching branch wins, and any unmatched or null type falls to the test-grading
        // strings. For example, type "deal" with completed false picks general_comment, while
        // completed true picks activity_reviewed_deal_win.
        return AppManager.getInstance().getStringResourceById(
                when {
                    isPitchSubmission() || isEventPitch() -> {
                        if (completed) R.string.activity_reviewed_pitch else R.string.activity_review_pitch
                    }
                    isStory() -> {
                        if (completed) R.string.activity_reviewed_story else R.string.general_comment
                    }
                    isDeal() -> {
                        if (completed) R.string.activity_reviewed_deal_win else R.string.general_comment
                    }
                    isRecognition() -> {
                        if (completed) R.string.activity_reviewed_recognition else R.string.general_comment
                    }
                    isExerciseModule() -> {
                        if (completed) R.string.general_commented else R.string.general_comment
                    }
                    else -> {
                        if (completed) R.string.activity_graded_test else R.string.activity_grade_test
                    }
                }
        )
    }

    /**
     * @return Date
     */
    fun activityDate(): Date {
        // date holds seconds and Date expects milliseconds. Multiplying as Long avoids Int
        // overflow, so date 60 becomes 60000 ms after the epoch.
        return Date(date * 1000)
    }

    /**
     * Unmatched or null types fall to the completed-test text. Unlike activityAction, pitch and
     * event pitch differ here: one gives submitted text, the other uploaded text.
     */
    private fun contentComment(): String {
        return AppManager.getInstance().getStringResourceById(
                when {
                    isPitchSubmission() -> {
                        R.string.activity_submitted_pitch
                    }
                    isEventPitch() -> {
                        R.string.activity_uploaded_pitch
                    }
                    isStory() -> {
                        R.string.activity_submitted_story
                    }
                    isDeal() -> {
                        R.string.activity_submitted_deal
                    }
                    isRecognition() -> {
                        R.string.activity_submitted_recognition
                    }
                    isExerciseModule() -> {
                        R.string.activity_completed_exercise
                    }
                    else -> {
                        R.string.activity_completed_test
                    }
                }
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Asset's fields go first, then this class's own.
        super.writeToParcel(dest, flags)
        dest.writeInt(if (completed) 1 else 0)
        dest.writeInt(assetId)
        dest.writeInt(parentId)
        dest.writeParcelable(user, flags)
        dest.writeString(type)
        dest.writeLong(date)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityEvent> = object : Parcelable.Creator<ActivityEvent> {
            override fun createFromParcel(source: Parcel): ActivityEvent {
                // Reads in exactly the order writeToParcel wrote, Asset's fields first. Any
                // non-zero int reads back as true.
                val asset = Asset.CREATOR.createFromParcel(source)
                // The constructor takes only this class's fields. The Asset base fields are read
                // into a temporary Asset first and then copied over in apply. The User is read
                // with this class's class loader.
                return ActivityEvent(source.readInt() != 0,
                        source.readInt(),
                        source.readInt(),
                        source.readParcelable(ActivityEvent::class.java.classLoader),
                        source.readString(),
                        source.readLong()
                ).apply { mId = asset.mId; mName = asset.mName; mThumbnailUrl = asset.mThumbnailUrl; mCreatedAt = asset.mCreatedAt; viewed = asset.isViewed }
            }

            override fun newArray(size: Int): Array<ActivityEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
