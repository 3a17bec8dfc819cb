/*
 * Builds and maintains the flat row list behind a pitch module detail screen, using
 * BaseModuleDetailAdapter's items list and its shared row types such as space, divider and
 * description. The constructor lays down the fixed top rows and, when nothing is uploaded yet, an
 * upload row. setSubmission then appends the submission section through the protected add helpers
 * and notifies the whole appended range in one call. Three index fields remember where the upload
 * row, the stats row and the submission section sit. The update methods change row data in place
 * and send PitchModulePayload values, so onBindViewHolder can redraw just one part of a holder,
 * while header clicks and grader paging go out through the default EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentSharedWithBinding
import com.ralrovex.saleshoodlib.databinding.ItemGraderAverageScoreBinding
import com.ralrovex.saleshoodlib.databinding.ItemHorizontalPitchGradersViewHolderBinding
import com.ralrovex.saleshoodlib.databinding.ItemLikesViewsDeleteBinding
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchModuleSummaryBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchModuleUploadButtonBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchProcessingBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchUrlBinding
import com.ralrovex.saleshoodlib.databinding.ItemVideoPlayerBinding
import com.ralrovex.saleshoodlib.databinding.LayoutKeepMyPitchPrivateBinding
import com.ralrovex.saleshoodlib.databinding.LayoutScorableCriteriaBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.eventBus.LoadMoreDataEvent
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.EventPitchGraderReviews
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria
import com.ralrovex.saleshoodlib.models.pitchmodule.RecipientResponse
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.HeadersAndDetailButtonViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.HeadersCountAndDetailButtonViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleScoreTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.VideoPlayerViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.HorizontalPitchGradersViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.LikesViewsDeleteViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.MyPitchReRecordHeader
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchGraderAverageScoreViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchPrivacyViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchProcessingViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchScoredCriterionDetailsViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchSummaryViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchUploadViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchUrlViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.ShareMyPitchViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.comments.CommentPayloadType
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * isHuddleTemplate is passed on to the base class and is also kept here, because it is read again
 * when the upload button state and the title data are built.
 */
open class PitchModuleAdapter(
    context: Context,
    val isHuddleTemplate: Boolean,
    module: Module,
    uploadInfo: VideoUploadInfo? = null,
) : BaseModuleDetailAdapter(context, module, isHuddleTemplate) {

    /**
     * Partial-update markers passed to notifyItemChanged. Each value is handled in the payload
     * overload of onBindViewHolder by casting the holder to one specific class. A value must
     * therefore only be sent to a position holding that kind of row.
     */
    enum class PitchModulePayload {
        LIKE_CHANGED,
        UPLOAD_PROGRESS_CHANGED,
        PITCH_PRIVACY_CHANGED,
        PITCH_GRADERS_COUNT_CHANGED,
    }

    /**
     * Row type ids for this adapter. They must stay clear of the base class's
     * types (21, 22, 24), because getViewHolder claims a matching id before falling back to super.
     */
    companion object {
        const val TYPE_PITCH_TITLE = 1
        const val TYPE_PITCH_SUMMARY = 2
        const val TYPE_PITCH_UPLOAD = 3
        const val TYPE_VIDEO_PLAYER = 4
        const val TYPE_GRADER_AVERAGE_SCORE = 5
        const val TYPE_PITCH_URL = 6
        const val TYPE_MY_PITCH_HEADER = 7
        const val TYPE_PITCH_STATS = 8
        const val TYPE_PITCH_SCORE_DETAIL_HEADER = 9
        const val TYPE_PITCH_CRITERIA_SCORES = 10
        const val TYPE_PITCH_PRIVACY = 11
        const val TYPE_SHARE_MY_PITCH = 12
        const val TYPE_PROCESSING = 13
        const val TYPE_PITCH_GRADERS_HEADER = 14
        const val TYPE_PITCH_GRADERS = 15
        /**
         * This is not a row type. It is the number of criteria the criteria row is given to show,
         * and the limit used for the header's flag in addScoreDetails.
         */
        const val SCORE_CRITERIA_DISPLAYABLE_ITEMS = 3
    }

    /**
     * Index of the upload row whose progress onUploadingProgressChanged refreshes. It is -1 while
     * there is no such row, and it is reset to -1 once a non-url submission preview is added.
     */
    private var uploadViewPosition = -1
    /**
     * Index of the stats row, recorded by addSubmissionStat. onLikesChanged indexes with it
     * directly, so that method needs setSubmission to have run first, because the initial -1 is
     * not a valid index.
     */
    private var pitchStatisticPosition = -1
    /**
     * Index of the first row of the submission section. It stays -1 until setSubmission runs, and
     * startReUpload sets it back to -1, which makes a repeated re-upload call do nothing.
     */
    private var pitchSubmissionStartPosition = -1

    /**
     * Seven fixed rows are added in this order: title, summary, space, divider, description,
     * divider, space (indices 0 to 6). An unuploaded module then gets its upload row at 7 and a
     * spacer at 8.
     */
    init {
        // Add Pitch Module Title
        val moduleData = ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)
        // The title is always the first row added. setSubmission relies on finding it when it
        // inserts the average score row or rewrites the title.
        items.add(BaseItem(TYPE_PITCH_TITLE, moduleData))
        // Add Pitch Module Summary
        items.add(BaseItem(TYPE_PITCH_SUMMARY, module.scoreCriterion))

        // Add space and divider
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
        // Spacer rows carry their height in pixels as data, read from a dimension resource and
        // truncated with toInt.
        items.add(BaseItem(TYPE_DIVIDER))

        // The description row gets localized heading and empty-state strings, plus a single
        // Description entry built from the module's title and text.
        val descriptionData = DescriptionViewHolder.DescriptionData(
            context.getString(R.string.general_description),
            context.getString(R.string.general_no_description),
            arrayListOf(Description(module.title, module.description)),
            module.description
        )
        items.add(BaseItem(TYPE_DESCRIPTION, descriptionData))

        // Add divider and space
        items.add(BaseItem(TYPE_DIVIDER))
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))

        // If the module is already uploaded, no upload row is added and uploadViewPosition stays
        // -1, so progress updates are ignored until a re-upload adds a new upload row.
        if (module.isUploaded.not()) {
            /// Add Pitch module upload layout if user didn't upload his pitch
            addUploadView(uploadInfo)
        }
    }

    /**
     * Returns the index of the first video player row, or -1 if there is none. This is the index
     * seekMediaPlayerToPosition expects as its first argument.
     */
    fun getMediaPosition(): Int {
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_VIDEO_PLAYER) { // just the media
                return index
            }
        }
        return -1
    }

    /**
     * Appends the upload row and a spacer, and records the upload row's index. The upload info may
     * be null, which is what startReUpload passes for a fresh start.
     */
    private fun addUploadView(uploadInfo: VideoUploadInfo?) {
        // The button is enabled only when the viewer is not the huddle event host, this is not a
        // template, and the module allows a response. Any one of these failing leaves the row
        // shown but disabled.
        val isButtonEnable = !module.isHuddleEventHost &&
                !isHuddleTemplate && module.canSubmitResponse()
        items.add(BaseItem(TYPE_PITCH_UPLOAD, PitchUploadViewHolder.PitchUploadData(isButtonEnable, uploadInfo)))
        uploadViewPosition = items.lastIndex
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
    }

    open fun setSubmission(huddleId: Int, submission: HuddleEventPitchSubmission) {
        // The start index is taken on entry. A row inserted near the top moves it (and the upload
        // row) down by one, so it keeps marking where the submission rows begin.
        pitchSubmissionStartPosition = items.size

        // the pitch info submission
        if (submission.isUploaded) {
            // These are set before any row holding this submission is appended, so the preview,
            // processing and URL rows later bound from the same object see these values.
            submission.type = module.type
            submission.progress = 100
            // The title is added first in init, so this index is normally 0, and the average score
            // row lands at 1.
            val titleIndex = items.indexOfFirst { it.type == TYPE_PITCH_TITLE }
            if (submission.hasMandatoryGraders()) {
                // show graders average score
                items.add(titleIndex + 1, BaseItem(TYPE_GRADER_AVERAGE_SCORE, submission))
                // This insertion sits above the recorded start, so it is notified on its own here
                // and then left out of the range notified at the end. Shifting the start keeps
                // that range correct. For example, nine rows with the upload row at 7 give a start
                // of 9; after the insert the start is 10 and the upload row is at 8.
                notifyItemInserted(titleIndex + 1)
                pitchSubmissionStartPosition++
                if (uploadViewPosition != -1) uploadViewPosition++
            } else if (submission.hasScoreCard()) {
                // show the submission's score in the title
                items[titleIndex].data = ModuleTitleViewHolder.ModuleTitle(submission, isHuddleTemplate)
                // Without mandatory graders, the score is shown by swapping the title data for one
                // built from the submission. The row count does not change, so a change
                // notification is enough.
                notifyItemChanged(titleIndex)
            }
        }

        // The helpers below append in a fixed order: score details and graders, the my-pitch
        // header, the preview, stats, privacy, and share. That order is the row order on screen.
        addScoreDetails(submission)

        // my pitch Header
        items.add(BaseItem(TYPE_MY_PITCH_HEADER, submission.isUploaded && submission.canSubmitResponse()))

        addSubmissionPreview(huddleId, submission)

        addSubmissionStat(submission)

        // Privacy toggle if huddle allow privacy && pitch has submission
        if (submission.isAllowParticipantsToKeepTheirPitchPrivate && module.hasPlayableSubmissionVideo()) {
            addPitchPrivacyToggle(submission.isPrivate)
        }

        // Share card if !hideOtherParticipantsActivities && pitch has playable video; enabled only if not private
        if (module.isHideOtherParticipantsActivities.not() && module.hasPlayableSubmissionVideo()) {
            // The share card is enabled only for a public pitch. updatePrivacyToggle later flips
            // the same flag.
            addSharePitchSection(!submission.isPrivate)
        }

        // The count covers every row appended since the start. For example, a start of 10 with 22
        // rows now gives 12 rows inserted from position 10.
        notifyItemRangeInserted(pitchSubmissionStartPosition, items.size - pitchSubmissionStartPosition)
    }

    /**
     * Appends the share card followed by a spacer and a divider. Only the first row matching this
     * type is found by updatePrivacyToggle and updateSharedRecipients.
     */
    protected fun addSharePitchSection(enableShare: Boolean) {
        items.add(BaseItem(TYPE_SHARE_MY_PITCH, ShareMyPitchViewHolder.ShareData(enableShare)))
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
        items.add(BaseItem(TYPE_DIVIDER))
    }

    protected fun addPitchPrivacyToggle(isPrivate: Boolean) {
        items.add(BaseItem(TYPE_PITCH_PRIVACY, isPrivate))
    }

    /**
     * Adds up to two sections. The score breakdown appears only if the submission has criteria and
     * is reviewed. The graders strip appears only if there are mandatory graders and the viewer
     * may see them.
     */
    protected fun addScoreDetails(submission: HuddleEventPitchSubmission) {
        val scoreCriterion = submission.scoreCriterion
        if (scoreCriterion.isNotEmpty() && submission.isReviewed) {
            // The last argument is true when every criterion fits within the displayable limit.
            // For example, 3 criteria give true and 4 give false.
            val headerData = BaseHeader(
                getString(R.string.pitch_score_detail),
                getString(R.string.general_see_all),
                null,
                Pair(0, 0),
                SCORE_CRITERIA_DISPLAYABLE_ITEMS >= submission.scoreCriterion.size
            )
            items.add(BaseItem(TYPE_PITCH_SCORE_DETAIL_HEADER, headerData))
            // The row's data pairs the full criteria list with the display limit of 3, matching
            // the cast in onBindViewHolder.
            items.add(BaseItem(TYPE_PITCH_CRITERIA_SCORES, Pair(submission.scoreCriterion, SCORE_CRITERIA_DISPLAYABLE_ITEMS)))
            items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
            items.add(BaseItem(TYPE_DIVIDER))
            items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.medium_space).toInt()))
        }
        if (submission.hasMandatoryGraders() && submission.canSeeGradersList()) {
            // add pitch graders Header
            val headerWithCountViewModel = HeadersCountAndDetailButtonViewHolder.HeaderWithCount(
                getString(R.string.pitch_graders),
                getString(R.string.general_see_all),
                0,
            )
            items.add(BaseItem(TYPE_PITCH_GRADERS_HEADER, headerWithCountViewModel))
            // graders list, filled once the graders are loaded
            val graderList = arrayListOf<PitchModuleReview>()
            // The list starts empty. updatePitchGraders and addMorePitchGraders replace this row's
            // data with the loaded reviews.
            items.add(BaseItem(TYPE_PITCH_GRADERS, graderList))

            items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
            items.add(BaseItem(TYPE_DIVIDER))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The stored row type is returned as is, which makes each BaseItem's type the same id that
        // getViewHolder switches on.
        return items[position].type
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Types not claimed here fall through to the base class. That is why this adapter's ids
        // must not overlap the base class's ids.
        return when (viewType) {
            TYPE_PITCH_TITLE -> {
                val binding = ItemModuleDetailTitleBinding.inflate(inflater, parent, false)
                ModuleScoreTitleViewHolder(binding)
            }
            TYPE_PITCH_SUMMARY -> {
                val binding = ItemPitchModuleSummaryBinding.inflate(inflater, parent, false)
                PitchSummaryViewHolder(binding)
            }
            TYPE_PITCH_UPLOAD -> {
                val binding = ItemPitchModuleUploadButtonBinding.inflate(inflater, parent, false)
                PitchUploadViewHolder(binding)
            }
            TYPE_VIDEO_PLAYER -> {
                val binding = ItemVideoPlayerBinding.inflate(inflater, parent, false)
                VideoPlayerViewHolder(binding)
            }
            TYPE_PITCH_URL -> {
                val binding = ItemPitchUrlBinding.inflate(inflater, parent, false)
                PitchUrlViewHolder(binding)
            }
            TYPE_GRADER_AVERAGE_SCORE -> {
                val binding = ItemGraderAverageScoreBinding.inflate(inflater, parent, false)
                PitchGraderAverageScoreViewHolder(binding)
            }
            TYPE_MY_PITCH_HEADER -> {
                // The my-pitch header, the score detail header and the graders header inflate the
                // same header layout but are given different holder classes.
                val binding = ItemHeaderAccessoryBinding.inflate(inflater, parent, false)
                MyPitchReRecordHeader(binding)
            }
            TYPE_PITCH_STATS -> {
                val binding = ItemLikesViewsDeleteBinding.inflate(inflater, parent, false)
                LikesViewsDeleteViewHolder(binding)
            }
            TYPE_PITCH_SCORE_DETAIL_HEADER -> {
                val binding = ItemHeaderAccessoryBinding.inflate(inflater, parent, false)
                // Tapping "see all" does not call back into the adapter. It posts an event on the
                // default EventBus for whatever subscriber opens the criteria dialog.
                HeadersAndDetailButtonViewHolder(binding) {
                    val event = PitchEvent(PitchEvent.Type.OPEN_SCORED_CRITERIA_DIALOG)
                    EventBus.getDefault().post(event)
                }
            }
            TYPE_PITCH_CRITERIA_SCORES -> {
                val binding = LayoutScorableCriteriaBinding.inflate(inflater, parent, false)
                PitchScoredCriterionDetailsViewHolder(binding)
            }
            TYPE_PITCH_PRIVACY -> {
                val binding = LayoutKeepMyPitchPrivateBinding.inflate(inflater, parent, false)
                PitchPrivacyViewHolder(binding)
            }
            TYPE_SHARE_MY_PITCH -> {
                val binding = FragmentSharedWithBinding.inflate(inflater, parent, false)
                ShareMyPitchViewHolder(binding)
            }
            TYPE_PROCESSING -> {
                val binding = ItemPitchProcessingBinding.inflate(inflater, parent, false)
                PitchProcessingViewHolder(binding)
            }
            TYPE_PITCH_GRADERS_HEADER -> {
                val binding = ItemHeaderAccessoryBinding.inflate(inflater, parent, false)
                HeadersCountAndDetailButtonViewHolder(binding) {
                    EventBus.getDefault()
                        .post(PitchEvent(PitchEvent.Type.VIEW_ALL_PITCH_GRADERS))
                }
            }
            TYPE_PITCH_GRADERS -> {
                val binding = ItemHorizontalPitchGradersViewHolderBinding.inflate(inflater, parent, false)
                HorizontalPitchGradersViewHolder(binding)
            }
            else -> super.getViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        // Binding dispatches on the holder's class, not the row type, and the first matching
        // branch wins. If one holder class extends another, the subclass branch has to come first.
        when (holder) {
            is ModuleScoreTitleViewHolder -> {
                // The safe casts let a row with unexpected data bind as null instead of throwing.
                // The plain casts further down throw on a type mismatch.
                holder.bind(data as? ModuleTitleViewHolder.ModuleTitle?)
            }
            is PitchGraderAverageScoreViewHolder -> {
                holder.bind(data as? Module?)
            }
            is PitchSummaryViewHolder -> {
                holder.bind(data as? List<PitchModuleScoreCriteria>)
            }
            is PitchUploadViewHolder -> {
                holder.setData(data as PitchUploadViewHolder.PitchUploadData)
            }
            is VideoPlayerViewHolder -> {
                holder.setData(data as VideoPlayerViewHolder.VideoPlayer)
            }
            is PitchUrlViewHolder -> {
                holder.setData(data as HuddleEventPitchSubmission)
            }
            is MyPitchReRecordHeader -> {
                holder.bind(data as Boolean)
            }
            is LikesViewsDeleteViewHolder -> {
                holder.setData(data as LikesViewsDeleteViewHolder.LikesViewsDeleteData)
            }
            is PitchScoredCriterionDetailsViewHolder -> {
                holder.setData(data as Pair<List<ScoreCriteria>, Int>)
            }
            is PitchPrivacyViewHolder -> {
                holder.setData(data as Boolean)
            }
            is ShareMyPitchViewHolder -> {
                holder.setData(data as ShareMyPitchViewHolder.ShareData)
            }
            is HorizontalPitchGradersViewHolder -> {
                holder.setData(data as MutableList<PitchModuleReview>)
            }
            is HeadersCountAndDetailButtonViewHolder -> {
                holder.setData(data as HeadersCountAndDetailButtonViewHolder.HeaderWithCount)
            }
            is PitchProcessingViewHolder -> {
                holder.bind(data as HuddleEventPitchSubmission)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        // With no payloads, a full rebind is done. Otherwise only the first payload is read, and
        // any payload that is neither a comment payload nor a PitchModulePayload is dropped
        // without a rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payloadData = payloads[0]
            if (payloadData is CommentPayloadType) {
                // Comment payloads are left to the base class to handle.
                super.onBindViewHolder(holder, position, payloads)
            } else if (payloadData is PitchModulePayload) {
                when (payloadData) {
                    PitchModulePayload.LIKE_CHANGED -> {
                        (holder as LikesViewsDeleteViewHolder).bindLikesStatistic()
                    }
                    PitchModulePayload.UPLOAD_PROGRESS_CHANGED -> {
                        (holder as PitchUploadViewHolder).displayUploadProgress()
                    }
                    PitchModulePayload.PITCH_PRIVACY_CHANGED -> {
                        (holder as ShareMyPitchViewHolder).updateShareAvailability()
                    }
                    PitchModulePayload.PITCH_GRADERS_COUNT_CHANGED -> {
                        (holder as HeadersCountAndDetailButtonViewHolder).bindCountText()
                    }
                }
            }
        }
    }

    /**
     * Updates the stats row's data in place and redraws only its likes part. If that row holds
     * other data, the safe cast skips the update but the payload is still sent.
     */
    fun onLikesChanged(counts: Int, liked: Boolean) {
        val likesViewsDeleteData = items[pitchStatisticPosition].data as? LikesViewsDeleteViewHolder.LikesViewsDeleteData
        likesViewsDeleteData?.apply {
            likesCount = counts
            isLiked = liked
        }
        notifyItemChanged(pitchStatisticPosition, PitchModulePayload.LIKE_CHANGED)
    }

    /**
     * Because rows are removed both above and below the start, a full data-set refresh is used
     * here rather than range notifications.
     */
    fun startReUpload() {
        if (pitchSubmissionStartPosition != -1) {
            // Every row from the submission start to the end is dropped. Then a fresh upload row
            // with no upload info is appended, and the stored start is reset, so a second call
            // does nothing until setSubmission runs again. The graders' average row above the
            // start belongs to the dropped submission too.
            items.removeAll(items.slice(pitchSubmissionStartPosition..items.lastIndex))
            items.removeAll { it.type == TYPE_GRADER_AVERAGE_SCORE }
            addUploadView(null)
            notifyDataSetChanged()
            pitchSubmissionStartPosition = -1
        }
    }

    /**
     * Stores the new info on the upload row and redraws only its progress. The call does nothing
     * whenever uploadViewPosition is -1.
     */
    fun onUploadingProgressChanged(uploadInfo: VideoUploadInfo) {
        if (uploadViewPosition != -1) {
            val uploadViewData =
                items[uploadViewPosition].data as? PitchUploadViewHolder.PitchUploadData
            uploadViewData?.apply {
                this.uploadInfo = uploadInfo
            }
            notifyItemChanged(uploadViewPosition, PitchModulePayload.UPLOAD_PROGRESS_CHANGED)
        }
    }

    /**
     * Only the first privacy row and the first share row are touched. The share flag is the
     * inverse of privacy, so true here disables sharing. The privacy row gets a full rebind, and
     * the share row gets a partial one.
     */
    fun updatePrivacyToggle(isPrivate: Boolean) {
        val privacyIndex = items.indexOfFirst { it.type == TYPE_PITCH_PRIVACY }
        if (privacyIndex != -1) {
            items[privacyIndex].data = isPrivate
            notifyItemChanged(privacyIndex)
        }

        // Disable and enable pitch share
        val shareIndex = items.indexOfFirst { it.type == TYPE_SHARE_MY_PITCH }
        if (shareIndex != -1) {
            (items[shareIndex].data as ShareMyPitchViewHolder.ShareData).shareEnable = !isPrivate
            notifyItemChanged(shareIndex, PitchModulePayload.PITCH_PRIVACY_CHANGED)
        }
    }

    /**
     * Does nothing when there is no share card. Otherwise it replaces the total and copies the
     * recipients into a new mutable list before a full rebind.
     */
    fun updateSharedRecipients(recipientsResponse: RecipientResponse) {
        val shareDataIndex = items.indexOfFirst { it.type == TYPE_SHARE_MY_PITCH }
        if (shareDataIndex == -1) {
            return
        }
        (items[shareDataIndex].data as ShareMyPitchViewHolder.ShareData).also {
            it.totalRecipients = recipientsResponse.totalResult
            it.recipients = recipientsResponse.recipients.toMutableList()
        }
        notifyItemChanged(shareDataIndex)
    }

    /**
     * The header count and the graders list are updated independently. Either one is skipped if
     * its row is absent.
     */
    fun updatePitchGraders(gradersResponse: EventPitchGraderReviews) {
        val countIndex = items.indexOfFirst { it.type == TYPE_PITCH_GRADERS_HEADER }
        if (countIndex != -1) {
            (items[countIndex].data as HeadersCountAndDetailButtonViewHolder.HeaderWithCount).count = gradersResponse.totalGraders
            notifyItemChanged(countIndex, PitchModulePayload.PITCH_GRADERS_COUNT_CHANGED)
        }
        val gradersIndex = items.indexOfFirst { it.type == TYPE_PITCH_GRADERS }
        if (gradersIndex != -1) {
            items[gradersIndex].data = gradersResponse.graders
            notifyItemChanged(gradersIndex)
        }
    }

    /**
     * Replaces the graders row's data without notifying the adapter. The refresh is left to
     * whatever handles the posted LoadMoreDataEvent, which carries the previous size and the
     * number of added items.
     */
    fun addMorePitchGraders(gradersReviews: MutableList<PitchModuleReview>, currentListSize: Int, moreDataSize: Int) {
        val gradersIndex = items.indexOfFirst { it.type == TYPE_PITCH_GRADERS }
        if (gradersIndex != -1) {
            items[gradersIndex].data = gradersReviews
            EventBus.getDefault().post(LoadMoreDataEvent(currentListSize, moreDataSize))
        }
    }

    /**
     * URL content gets a link row and leaves uploadViewPosition as it is. Any other content clears
     * it, then shows a player if the video is playable, or a processing row if not.
     */
    protected fun addSubmissionPreview(huddleId: Int, submission: HuddleEventPitchSubmission) {
        if (submission.content.type == "url") {
            items.add(BaseItem(TYPE_PITCH_URL, submission))
        } else {
            // submission video uploading
            uploadViewPosition = -1
            if (submission.hasPlayableSubmissionVideo()) {
                // Has playable pitch submission
                items.add(BaseItem(
                    TYPE_VIDEO_PLAYER,
                    VideoPlayerViewHolder.VideoPlayer(huddleId, false, submission, VideoPlayerViewHolder.VideoPlayer.MediaType.PITCH_SUBMISSION)
                ))
            } else {
                items.add(BaseItem(TYPE_PROCESSING, submission))
            }
        }
    }

    /**
     * The stats row holds copies of the like and view counts plus the response and delete
     * permissions, so later like changes must go through onLikesChanged.
     */
    protected fun addSubmissionStat(submission: HuddleEventPitchSubmission) {
        // pitch stats
        items.add(
            BaseItem(
                TYPE_PITCH_STATS,
                LikesViewsDeleteViewHolder.LikesViewsDeleteData(
                    submission.likeCount,
                    submission.isLiked,
                    submission.viewCount,
                    submission.canSubmitResponse(),
                    submission.canDelete()
                )
            )
        )
        // The index is taken right after the append. This is correct because setSubmission does
        // all of its inserts above the start before any helper runs.
        pitchStatisticPosition = items.lastIndex
    }

    /**
     * Writes the time into the video row's seekToPosition holder without any adapter notification.
     * mediaPosition must point at a video player row, such as a value returned by getMediaPosition
     * other than -1.
     */
    fun seekMediaPlayerToPosition(mediaPosition: Int, positionMs: Long) {
        (items[mediaPosition].data as VideoPlayerViewHolder.VideoPlayer).seekToPosition.value = positionMs
    }
}
