/*
 * Binds a top-level comment row: an expandable rich-text body, an optional pitch review score card
 * and a reply button that shows a count. Taps post CommentEvent messages on the default EventBus.
 * bindContent first creates one CriterionScoreView per criterion, and then
 * bindPitchReviewScoreCard and bindSeeMore fill those views and show them. The expand states are
 * stored in the CommentItem, so they survive view recycling.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.CommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.BaseCommentViewHolder
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.commentview.CriterionScoreView
import com.ralrovex.shcomponents.databinding.ItemCommentBinding
import com.ralrovex.shcomponents.views.rte.MultipleLines3DotsRichTextView
import org.greenrobot.eventbus.EventBus

class CommentViewHolder(val binding: ItemCommentBinding) :
    BaseCommentViewHolder<CommentItem>(binding.root, binding.header, binding.footer) {

    companion object {
        /**
         * The number of criteria shown while the list is collapsed; a longer list also shows a see
         * more toggle.
         */
        private const val DEFAULT_VISIBLE_CRITERIA = 3
    }

    init {
        // The ellipsis label is the same for every item, so it is set only once per holder.
        binding.content.set3DotsText("${getString(R.string.general_see_more)}...")
        binding.footer.btnReply.setOnClickListener {
            // Asks the screen to expand this comment's thread for replying, and passes the whole
            // comment.
            EventBus.getDefault()
                .post(CommentEvent(CommentEvent.Type.EXPAND_COMMENT_THREAD_TO_REPLY, data.comment))
        }
        CommentUtils.handleRichTextViewListener(binding.content.binding.rtvContent)
        binding.content.binding.rtvContent.setOnLongClickListener(this)
        binding.content.setExpandListener(object : MultipleLines3DotsRichTextView.ExpandListener {
            override fun onExpandClicked() {
                // Stored on the item so that a rebind, which passes isContentExpanded to
                // setSpannableSource, keeps the text expanded.
                data.isContentExpanded = true
            }
        })
        binding.layoutSeeMore.setOnClickListener {
            // This toggle is visible only while isCriteriaExpanded is non-null; a tap flips the
            // flag and redraws the criteria and the label without a full rebind.
            data.isCriteriaExpanded = !data.isCriteriaExpanded!!
            bindPitchReviewScoreCard()
            bindSeeMore()
        }
    }

    override fun canSubmit(): Boolean {
        return data.canSubmit
    }

    override fun bindContent() {
        // The HTML is reparsed only when the item was flagged as edited, and the flag is then
        // cleared so that later binds reuse the cache.
        if (data.isCommentUpdated) {
            data.updateCachedComment()
            data.isCommentUpdated = false
        }
        // CommentItem always builds its cache at construction, and the !! depends on that.
        binding.content.setSpannableSource(data.cachedComment!!, data.isContentExpanded)

        if (data.comment.hasPitchReviewScoreCard()) {
            // A score-card comment may have no text; in that case the body and its divider are
            // hidden.
            binding.content.visibility = if (data.comment.message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.divider.visibility = if (data.comment.message.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.layoutCriteria.visibility = View.VISIBLE

            // Child views are rebuilt when their count differs from the criteria count.
            // bindPitchReviewScoreCard expects a CriterionScoreView at each criterion's index.
            if (binding.layoutCriteria.childCount != data.comment.pitchReviewScoreCriteria.size) {
                binding.layoutCriteria.removeAllViews()
                // Fill layout criteria
                val pitchReviewScoreCriteriaCount = data.comment.pitchReviewScoreCriteria.size
                for (i in 0 until pitchReviewScoreCriteriaCount) {
                    val criterionScoreView = CriterionScoreView(context)
                    binding.layoutCriteria.addView(criterionScoreView)
                }
            }

            bindHeader()
            bindPitchReviewScoreCard()
            bindSeeMore()
        } else {
            binding.content.visibility = View.VISIBLE
            binding.divider.visibility = View.GONE
            binding.layoutCriteria.visibility = View.GONE
            binding.layoutSeeMore.visibility = View.GONE
        }
    }

    private fun bindPitchReviewScoreCard() {
        val pitchReviewScoreCriteriaCount = data.comment.pitchReviewScoreCriteria.size

        // Short lists need no "see more" toggle, so their expanded state stays null
        if (data.isCriteriaExpanded == null)
            // The first bind decides the state: for example, 2 criteria stay null with no toggle,
            // while 5 criteria start collapsed as false.
            data.isCriteriaExpanded = if (pitchReviewScoreCriteriaCount <= DEFAULT_VISIBLE_CRITERIA) null else false
        // With 5 criteria, the collapsed state shows min(5, 3) = 3 of them and the expanded state
        // shows all 5.
        val visibleCriteriaCount =
            if (data.isCriteriaExpanded == true) pitchReviewScoreCriteriaCount else minOf(
                pitchReviewScoreCriteriaCount,
                DEFAULT_VISIBLE_CRITERIA
            )

        for (i in 0 until pitchReviewScoreCriteriaCount) {
            val pitchModuleScoreCriteria = data.comment.pitchReviewScoreCriteria[i]
            // Depends on bindContent having created one CriterionScoreView per criterion, in
            // order.
            val criterionScoreView = binding.layoutCriteria.getChildAt(i) as CriterionScoreView
            with(criterionScoreView.binding) {
                tvCriterionName.text = pitchModuleScoreCriteria.name
                tvAvgScore.text = "${pitchModuleScoreCriteria.score} / 10"
                tvAvgScore.setTextColor(Utils.getScoreColor(context, pitchModuleScoreCriteria.score.toDouble()))
                // Views beyond the visible count stay attached but are set to GONE, so toggling
                // needs no rebuild.
                root.visibility = if (i < visibleCriteriaCount) View.VISIBLE else View.GONE
            }
        }
    }

    private fun bindSeeMore() {
        // Null hides the toggle; true shows see less with an up chevron, and false shows see more
        // with a down chevron.
        binding.layoutSeeMore.visibility = if (data.isCriteriaExpanded != null) View.VISIBLE else View.GONE
        if (data.isCriteriaExpanded == true) {
            binding.tvSeeAll.text = getString(R.string.general_see_less)
            binding.ivSeeAll.setImageResource(R.drawable.ic_chevron_up)
        } else {
            binding.tvSeeAll.text = getString(R.string.general_see_more)
            binding.ivSeeAll.setImageResource(R.drawable.ic_chevron_down)
        }
    }

    override fun bindReplies() {
        // A count of 0 gives the bare reply label, 1 gives the count with the singular label, and
        // 4 gives "4 " followed by the plural label.
        val buttonText = when (data.subCommentCount) {
            0 -> getString(R.string.general_reply)
            else -> "${data.subCommentCount} ${
                if (data.subCommentCount == 1) getString(R.string.general_reply)
                else getString(R.string.general_reply_plural)
            }"
        }
        footer.btnReply.text = buttonText
        // The reply button needs both the submit permission and sub-comments being shown.
        footer.btnReply.visibility = if (data.canSubmit && data.shouldShowSubComments) View.VISIBLE else View.GONE

        // Show vertical bar if subCommentCount > 0
        binding.verticalBar.visibility = if (data.subCommentCount > 0) View.VISIBLE else View.GONE
    }
}
