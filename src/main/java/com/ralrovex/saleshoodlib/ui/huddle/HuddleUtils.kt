/*
 * Provides stateless helpers for the huddle screens, all in the companion object so callers need
 * no instance. They map module type strings to icons and detect the "Event" variants, and format
 * live-event times given in epoch seconds. They also decide which modules after a live event are
 * unlocked, and build two dialogs that share one rounded background. The rest convert between
 * pitch review records and the generic exercise comment model. The access-notice dialog takes its
 * styled text from the spannable builder, while the converters are independent field-by-field
 * mappers.
 */
package com.ralrovex.saleshoodlib.ui.huddle

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogAccessPostWorkWarningBinding
import com.ralrovex.saleshoodlib.databinding.DialogWarningStopProcessBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleWrapper
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReviewComment
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import java.util.Date

class HuddleUtils {

    companion object {

        /**
         * Matching ignores case, and each plain type shares one drawable with its "Event"
         * counterpart, so "eventvideo" and "Video" both give ic_module_video. Any string not
         * listed, including "EventLiveEvent" or an empty string, falls through to the live-event
         * icon.
         */
        fun moduleTypeResId(type: String): Int {
            return when {
                type.equals("Exercise", true) -> {
                    R.drawable.ic_module_exercise
                }
                type.equals("EventExercise", true) -> {
                    R.drawable.ic_module_exercise
                }
                type.equals("Video", true) -> {
                    R.drawable.ic_module_video
                }
                type.equals("EventVideo", true) -> {
                    R.drawable.ic_module_video
                }
                type.equals("HuddlePlugin", true) -> {
                    R.drawable.ic_module_plugin
                }
                type.equals("EventPlugin", true) -> {
                    R.drawable.ic_module_plugin
                }
                type.equals("TestTemplate", true) -> {
                    R.drawable.ic_module_test
                }
                type.equals("EventTest", true) -> {
                    R.drawable.ic_module_test
                }
                type.equals("Pitch", true) -> {
                    R.drawable.ic_module_pitch
                }
                type.equals("EventPitch", true) -> {
                    R.drawable.ic_module_pitch
                }
                type.equals("LinkModule", true) -> {
                    R.drawable.ic_module_link
                }
                type.equals("EventLink", true) -> {
                    R.drawable.ic_module_link
                }

                else -> R.drawable.ic_module_live_event
            }

        }

        /**
         * Because it is declared inside the companion object, callers must have HuddleUtils'
         * companion in scope to use it. The comparison ignores case, and unlike moduleTypeResId it
         * also covers "EventLiveEvent". Plain types such as "Video" return false.
         */
        fun String.isHuddleModuleEvent(): Boolean {
            return "EventLink".equals(this,true)
                    ||"EventPlugin".equals(this,true)
                    ||"EventLiveEvent".equals(this,true)
                    ||"EventExercise".equals(this,true)
                    ||"EventVideo".equals(this,true)
                    ||"EventTest".equals(this,true)
                    ||"EventPitch".equals(this,true)
        }

        /**
         * startTime and endTime are epoch seconds, multiplied by 1000 for the millisecond-based
         * Date, so 1700000000 becomes Date(1700000000000). The result is (start date, start time,
         * end time). No end date is produced, so an event that ends on a later day shows only its
         * end clock time.
         */
        fun getLiveEventDateTimes(
            context: Context,
            startTime: Long,
            endTime: Long
        ): Triple<String, String, String> {
            // One locale drives both the date format and the time format, so all three strings
            // match the app's chosen language rather than the device default.
            val locale = AppManager.currentLocale(context)
            val timeFormat =
                DateFormatFactory.getInstance().defaultTimeFormat(locale)
            val formatStartDate =
                DateTimeUtils.formatDate(Date(startTime * 1000), locale)
            val formatStartTime = timeFormat.format(Date(startTime * 1000))
            val formatEndTime = timeFormat.format(Date(endTime * 1000))

            return Triple(formatStartDate, formatStartTime, formatEndTime)
        }

        /**
         * Both spans cover only the first place the event name appears in the formatted resource
         * string. For example, a name of length 8 found at index 20 is coloured and bolded over 20
         * until 28. The resource is expected to insert the name verbatim.
         */
        fun getAccessPostWorkNoticeMessage(context: Context, liveEventName: String): SpannableString {
            val message = context.getString(
                R.string.liveevent_access_post_works_after_end_event_message,
                liveEventName
            )
            val spannableString = SpannableString(message)
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_blue_700)),
                message.indexOf(liveEventName),
                message.indexOf(liveEventName) + liveEventName.length,
                0
            )
            spannableString.setSpan(
                StyleSpan(Typeface.DEFAULT_BOLD.style),
                message.indexOf(liveEventName),
                message.indexOf(liveEventName) + liveEventName.length,
                0
            )
            return spannableString
        }

        // Modules following a live event are accessible only if that event allows early access or is completed.
        fun convertModulesToModuleWrappers(modules: List<Module>): List<ModuleWrapper> {
            // The loop keeps the most recent live event seen so far. Each later module is judged
            // against that event only, not against any earlier ones.
            val moduleWrappers = mutableListOf<ModuleWrapper>()
            var hasEvent = false
            var eventModule: Module? = null

            modules.forEach {
                if (it.isLiveEvent) {
                    hasEvent = true
                    eventModule = it
                }

                val isAccessibleModule: Boolean

                // Modules before any live event, and every live event itself, are always
                // accessible. For [A, E1 (not completed, no early access), B, E2 (completed), C]
                // the flags are A true, E1 true, B false, E2 true, C true.
                if (!hasEvent || it.isLiveEvent) {
                    isAccessibleModule = true
                } else {
                    // hasEvent becomes true only in the same step that assigns eventModule, so the
                    // non-null assertions here rely on that pairing.
                    isAccessibleModule =
                        eventModule!!.isAllowUsersToAccessPostWorkModulesBeforeEnding ||
                                eventModule!!.isCompleted
                }

                // The third argument is the governing event's name. It is null for modules before
                // the first event, the event's own name for the event itself, and "E1" for B in
                // the example above.
                moduleWrappers.add(
                    ModuleWrapper(
                        it,
                        isAccessibleModule,
                        eventModule?.moduleName
                    )
                )
            }

            return moduleWrappers
        }

        /**
         * The dialog has a single close button and no callback, so it only informs the user. The
         * custom background is applied in the show listener and replaces the default dialog frame.
         */
        fun showAccessPostWorkNoticeDialog(context: Context, liveEventName: String) {
            val builder = AlertDialog.Builder(context)
            val binding = DialogAccessPostWorkWarningBinding.inflate(LayoutInflater.from(context))
            binding.tvMessage.text = getAccessPostWorkNoticeMessage(context, liveEventName)
            builder.setView(binding.root)
            val dialog = builder.create()
            binding.btnClose.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setOnShowListener {
                dialog.window!!.setBackgroundDrawableResource(
                    R.drawable.background_common_dialog
                )
            }
            dialog.show()
        }

        /**
         * The button named btnNegative runs onConfirm, and btnCancel runs the optional onCancel.
         * Both dismiss the dialog before invoking their callback. The dialog is already shown when
         * returned, so the caller may dismiss it later. Closing it by back press or an outside tap
         * triggers neither callback, since no cancel listener is set.
         */
        fun showAlertWarningDialog(
            context: Context,
            title: String,
            message: String,
            confirmText: String,
            cancelText: String,
            onConfirm: () -> Unit,
            onCancel: (() -> Unit)? = null
        ): AlertDialog {
            val builder = AlertDialog.Builder(context)
            val binding = DialogWarningStopProcessBinding.inflate(LayoutInflater.from(context))
            builder.setView(binding.root)
            val dialog = builder.create()
            dialog.setOnShowListener {
                dialog.window?.setBackgroundDrawableResource(
                    R.drawable.background_common_dialog
                )
            }

            binding.btnCancel.setOnClickListener {
                dialog.dismiss()
                onCancel?.invoke()
            }

            binding.btnNegative.setOnClickListener {
                dialog.dismiss()
                onConfirm.invoke()
            }

            binding.tvTitle.text = title
            binding.tvContent.text = message
            binding.btnNegative.text = confirmText
            binding.btnCancel.text = cancelText
            dialog.show()

            return dialog
        }

        /**
         * Produces a top-level comment, marked "Normal" and flagged as a pitch comment, that keeps
         * the average score and per-criterion scores. convertCommentToPitchModuleReview maps these
         * fields back.
         */
        fun convertPitchModuleReviewToComment(pitchModuleReview: PitchModuleReview): HuddleExerciseComment {
            val comment = HuddleExerciseComment()
            comment.id = pitchModuleReview.id
            comment.createdAt = pitchModuleReview.reviewedTimestamp
            comment.user = pitchModuleReview.user
            comment.message = pitchModuleReview.message
            comment.setLikes(pitchModuleReview.likeCount)
            comment.isLiked = pitchModuleReview.isLiked
            comment.pitchReviewAvgScore = pitchModuleReview.avgScore
            comment.pitchReviewScoreCriteria = pitchModuleReview.scoreCriterion
            comment.setCanEdit(pitchModuleReview.canEdit)
            comment.setCanDelete(pitchModuleReview.canDelete)
            comment.type = "Comment"
            comment.commentType = "Normal"
            comment.setPitchComment(true)
            return comment
        }

        /**
         * Replies become "SubNormal" comments with no score fields and no pitch flag. The id is
         * asserted non-null, so a reply without an id throws NullPointerException before any field
         * is copied.
         */
        fun convertPitchModuleReviewCommentToComment(pitchModuleReviewComment: PitchModuleReviewComment): HuddleExerciseComment {
            val comment = HuddleExerciseComment()
            comment.id = pitchModuleReviewComment.id!!
            comment.createdAt = pitchModuleReviewComment.commentedDate
            comment.user = pitchModuleReviewComment.user
            comment.message = pitchModuleReviewComment.message
            comment.setLikes(pitchModuleReviewComment.likeCount)
            comment.isLiked = pitchModuleReviewComment.isLiked
            comment.setCanEdit(pitchModuleReviewComment.canEdit)
            comment.setCanDelete(pitchModuleReviewComment.canDelete)
            comment.type = "Comment"
            comment.commentType = "SubNormal"
            return comment
        }

        /**
         * This reverses convertPitchModuleReviewToComment for the shared fields, with createdAt
         * returning to reviewedTimestamp. The comment's type, commentType and pitch flag have no
         * counterpart on the review and are dropped.
         */
        fun convertCommentToPitchModuleReview(comment: HuddleExerciseComment): PitchModuleReview {
            val pitchModuleReview = PitchModuleReview()
            pitchModuleReview.id = comment.id
            pitchModuleReview.reviewedTimestamp = comment.createdAt
            pitchModuleReview.user = comment.user
            pitchModuleReview.message = comment.message
            pitchModuleReview.likeCount = comment.like
            pitchModuleReview.isLiked = comment.isLiked
            pitchModuleReview.avgScore = comment.pitchReviewAvgScore
            pitchModuleReview.scoreCriterion = comment.pitchReviewScoreCriteria
            pitchModuleReview.canEdit = comment.canEdit()
            pitchModuleReview.canDelete = comment.canDelete()
            return pitchModuleReview
        }

    }
}
