/*
 * Shows each grader's review of a pitch as a collapsible row: a header with avatar, name and
 * overall score, and a detail panel with one score row per criterion. setData rebuilds dataList
 * and scoreCriteria, then refreshes the whole list; addData appends and notifies only the inserted
 * range. A review's view type depends on whether it has criteria. Scored holders build their
 * criterion rows once, from scoreCriteria, when they are created, and bindData later fills those
 * rows by index. Expansion is kept in GraderData.isExpanding, so a recycled holder shows the state
 * of the item bound to it.
 */
package com.ralrovex.saleshoodlib.views.pitchmodule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchGraderScoreBinding
import com.ralrovex.saleshoodlib.databinding.LayoutPitchCriterionScoreBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.ViewUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class PitchGraderScoreAdapter(
        graderReviews: List<PitchModuleReview>,
        expandAtIndex: Int = -1
) : RecyclerView.Adapter<PitchGraderScoreAdapter.PitchGraderScoreVH>() {

    /**
     * View types for the two kinds of item. The no-score type is used when a review's
     * scoreCriterion is null or empty.
     */
    companion object {
        private const val TYPE_NO_SCORE_GRADER = 1
        private const val TYPE_SCORED_GRADER = 2
    }

    /**
     * Its order matches adapter positions, and it is mutated only through setData and addData.
     */
    val dataList = mutableListOf<GraderData>()

    // Criteria of the first review in the current data that has any; used to build the score rows of each scored item
    private var scoreCriteria: List<PitchModuleScoreCriteria>? = null

    init {
        setData(graderReviews, expandAtIndex)
    }

    /**
     * isExpanding is a var because the header click listener writes it back, and that stored value
     * decides the state on the next bind.
     */
    data class GraderData(
            val type: Int,
            val graderReview: PitchModuleReview,
            var isExpanding: Boolean = false
    )

    fun setData(graderReviews: List<PitchModuleReview>, expandAtIndex: Int = -1) {
        dataList.clear()
        /**
         * If no review has criteria, this is null, and scored holders get no detail rows.
         */
        scoreCriteria = graderReviews.firstOrNull { !it.scoreCriterion.isNullOrEmpty() }?.scoreCriterion
        graderReviews.forEachIndexed { index, graderReview ->
            val type =
                if (graderReview.scoreCriterion.isNullOrEmpty()) TYPE_NO_SCORE_GRADER else TYPE_SCORED_GRADER
            dataList.add(
                    GraderData(
                            type,
                            graderReview,
                            index == expandAtIndex
                    )
            )
        }
        notifyDataSetChanged()
    }

    fun addData(
            graderReviews: List<PitchModuleReview>,
            oldSize: Int,
            newItemsCount: Int
    ) {
        // An existing criteria list is kept; it is only filled here while it is still null.
        scoreCriteria = scoreCriteria ?: graderReviews.firstOrNull { !it.scoreCriterion.isNullOrEmpty() }?.scoreCriterion
        graderReviews.forEach { graderReview ->
            val type =
                if (graderReview.scoreCriterion.isNullOrEmpty()) TYPE_NO_SCORE_GRADER else TYPE_SCORED_GRADER
            dataList.add(GraderData(type, graderReview))
        }
        // The notified range comes from the caller's arguments, not from graderReviews.size, so
        // the caller must pass the size before appending and the count added.
        notifyItemRangeInserted(oldSize, newItemsCount)
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PitchGraderScoreVH {
        val binding = ItemPitchGraderScoreBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return PitchGraderScoreVH(binding, viewType)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(viewHolder: PitchGraderScoreVH, position: Int) {
        viewHolder.bindData(dataList[position])
    }

    inner class PitchGraderScoreVH(
            private val binding: ItemPitchGraderScoreBinding,
            viewType: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Lazy, so the resource is read only on the first toggle of this holder.
         */
        private val transitionTime by lazy {
            AppManager.getInstance().appContext.resources
                    .getInteger(android.R.integer.config_mediumAnimTime).toLong()
        }

        init {
            if (viewType == TYPE_SCORED_GRADER) {
                // Rows are added only when the holder is created, so a rebound holder reuses them
                // and bindData only updates their text and color.
                scoreCriteria?.forEach { scoreCriterion ->
                    binding.llScoreDetail.addView(
                            LayoutFactory.createPitchModuleCriteriaProgress(
                                    itemView.context,
                                    scoreCriterion
                            ).root
                    )
                }
            }
            // Starts collapsed; bindData then applies the item's stored state.
            binding.llScoreDetail.visibility = View.GONE
        }

        fun bindData(data: GraderData) {
            val graderReview = data.graderReview

            if (!graderReview.scoreCriterion.isNullOrEmpty()) {
                // Row i is paired with the bound review's criterion i. This relies on the review
                // listing at least as many criteria as there are rows, in the same order as
                // scoreCriteria. For example, 3 rows and 3 criteria fill each row in turn.
                for (i in 0 until binding.llScoreDetail.childCount) {
                    val scoreDetailBinding = LayoutPitchCriterionScoreBinding.bind(
                            binding.llScoreDetail.getChildAt(i)
                    )
                    val score = graderReview.scoreCriterion!![i]
                    val scoreColor = Utils.getScoreColor(itemView.context, score.score.toDouble())
                    scoreDetailBinding.tvScoreDetail.setText("${score.displayScore} / 10")
                    scoreDetailBinding.tvScoreDetail.setTextColor(scoreColor)
                }
            }

            // This runs on every bind, so a recycled holder doesn't keep the previous item's
            // expansion.
            toggleScoreDetailView(data.isExpanding)

            ImageLoader.with(itemView.context)
                    .load(graderReview.user?.avatar)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(binding.ivGraderAvatar)

            binding.tvGraderName.setText(graderReview.user?.fullName ?: "")
            binding.tvOverallScore.setText("${graderReview.avgScoreText} / 10")
            binding.tvOverallScore.setTextColor(
                    Utils.getScoreColor(itemView.context, graderReview.avgScore)
            )

            // The empty listener replaces any toggle listener left from an earlier binding. The
            // fixed color overrides the score color set just above.
            if (!graderReview.isScored) {
                binding.rlHeader.setOnClickListener { }
                binding.ivArrow.visibility = View.INVISIBLE
                binding.tvOverallScore.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.dark_blue_500)
                )
            } else {
                binding.ivArrow.visibility = View.VISIBLE
                // The panel's current visibility decides the direction, and the result is saved in
                // data so it survives rebinding.
                binding.rlHeader.setOnClickListener {
                    if (binding.llScoreDetail.visibility == View.VISIBLE) {
                        ViewUtils.smoothHideView(binding.llScoreDetail, transitionTime)
                        toggleScoreDetailView(false)
                        data.isExpanding = false
                    } else {
                        ViewUtils.smoothShowView(binding.llScoreDetail, transitionTime)
                        toggleScoreDetailView(true)
                        data.isExpanding = true
                    }
                }
            }
        }

        fun toggleScoreDetailView(show: Boolean) {
            if (show) {
                binding.llScoreDetail.visibility = View.VISIBLE
                // The arrow turns 180 degrees when the panel is shown and back to 0 when it is
                // hidden, while the visibility changes at once.
                binding.ivArrow.animate().rotation(180f)
            } else {
                binding.llScoreDetail.visibility = View.GONE
                binding.ivArrow.animate().rotation(0f)
            }
        }
    }

}
