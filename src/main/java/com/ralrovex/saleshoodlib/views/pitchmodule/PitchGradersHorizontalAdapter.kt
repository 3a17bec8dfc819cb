/*
 * Shows one row item per PitchModuleReview with the avatar, full name and average score text. The
 * score is coloured by its value when the grader has scored, and a fixed colour otherwise. Tapping
 * a scored item posts an event on the default EventBus carrying the item's position. The list is
 * swapped through graders or setGraders, and the caller then reports appended items through
 * onGradersInserted, because the adapter sends no change notice of its own.
 */
package com.ralrovex.saleshoodlib.views.pitchmodule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemGraderScoreBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import org.greenrobot.eventbus.EventBus

class PitchGradersHorizontalAdapter(var graders: List<PitchModuleReview>) :
    RecyclerView.Adapter<PitchGradersHorizontalAdapter.PitchGraderScoreVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PitchGraderScoreVH {
        val binding = ItemGraderScoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PitchGraderScoreVH(binding)
    }

    override fun onBindViewHolder(holder: PitchGraderScoreVH, position: Int) {
        holder.bindData(graders[position], position)
    }

    override fun getItemCount() = graders.size

    // Kotlin callers set the list through a setter call, which a Kotlin property does not offer;
    // the JVM name keeps clear of the property setter.
    @JvmName("assignGraders") fun setGraders(value: List<PitchModuleReview>) { graders = value }

    /**
     * oldSize is the list size before appending. For example, with 3 old items and 2 new ones,
     * onGradersInserted(3, 2) refreshes positions 3 and 4, so graders must already hold the longer
     * list.
     */
    fun onGradersInserted(oldSize: Int, dataCount: Int) {
        notifyItemRangeInserted(oldSize, dataCount)
    }

    inner class PitchGraderScoreVH(private val binding: ItemGraderScoreBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(grader: PitchModuleReview, index: Int) {
            with(binding) {
                ImageLoader.with(itemView.context)
                        .placeholder(R.drawable.ic_avatar_placeholder)
                        .load(grader.user?.avatar)
                        .into(ivGraderAvatar)

                // A review without a user shows an empty name.
                tvGraderName.text = grader.user?.fullName ?: ""
                tvGraderOverallScore.text = grader.avgScoreText

                tvGraderOverallScore.setTextColor(
                        if (grader.isScored) {
                            Utils.getScoreColor(itemView.context, grader.avgScore)
                        } else {
                            ContextCompat.getColor(itemView.context, R.color.dark_blue_500)
                        }
                )

                // The listener is replaced on each bind, so a recycled view never keeps a previous
                // grader's click action.
                root.setOnClickListener {
                    if (grader.isScored) {
                        // The index is the adapter position at bind time.
                        EventBus.getDefault().post(PitchEvent(PitchEvent.Type.VIEW_GRADER_SCORE_DETAIL, index))
                    }
                }
            }
        }
    }
}
