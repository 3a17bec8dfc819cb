/*
 * Binds the like, view-count and delete controls of a pitch submission. Clicks change no state
 * here; they post LIKE or DELETE PitchEvents on the default EventBus for another component to act
 * on. The like button's text, color and icon come from bindLikesStatistic, which reads the
 * holder's current data, so the like state can be redrawn without rebinding the rest.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemLikesViewsDeleteBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 *
 * Pitch submission delete/like button
 */

class LikesViewsDeleteViewHolder(
    val binding: ItemLikesViewsDeleteBinding
) : BaseViewHolder<LikesViewsDeleteViewHolder.LikesViewsDeleteData>(binding.root) {

    /**
     * Colors and icons are resolved lazily once per holder and reused on every bind.
     */
    private val colorBlueLiked by lazy { getColor(R.color.blue_500) }
    private val colorBlueUnliked by lazy { getColor(R.color.dark_blue_600) }

    private val iconLiked by lazy { getDrawable(R.drawable.ic_liked) }
    private val iconUnliked by lazy { getDrawable(R.drawable.ic_like) }

    override fun bind(data: LikesViewsDeleteData?) {
        if (data != null) {
            // Only users who can submit may like. Otherwise the listener is cleared and the button
            // made unclickable, and setting a listener on a later bind makes it clickable again.
            if (data.canSubmit) {
                binding.btnLike.setOnClickListener {
                    // Posts the requested new state, the opposite of isLiked as captured at bind
                    // time, so an unliked submission posts true.
                    val event = PitchEvent(PitchEvent.Type.LIKE, !data.isLiked)
                    EventBus.getDefault().post(event)
                }
            } else {
                binding.btnLike.setOnClickListener(null)
                binding.btnLike.isClickable = false
            }

            // Likes statistic
            bindLikesStatistic()

            // Views statistic
            binding.tvViews.text = "${data.viewCount} ${getString(R.string.general_views)}"

            // Delete button
            binding.btnDelete.isVisible = data.canDelete && data.canSubmit
            // The button shows only when both canDelete and canSubmit hold, yet its listener is
            // set either way; a click posts DELETE with no payload.
            binding.btnDelete.setOnClickListener {
                EventBus.getDefault().post(
                    PitchEvent(PitchEvent.Type.DELETE)
                )
            }
        }
    }

    fun bindLikesStatistic() {
        // Takes its data from getData() rather than a parameter, so it reflects whatever that
        // returns when called.
        val data = getData()

        binding.btnLike.text = "${data.likesCount} ${getString(R.string.general_like_plural)}"

        if (data.isLiked) {
            binding.btnLike.setTextColor(colorBlueLiked)
            binding.btnLike.setCompoundDrawablesWithIntrinsicBounds(iconLiked, null, null, null)
        } else {
            binding.btnLike.setTextColor(colorBlueUnliked)
            binding.btnLike.setCompoundDrawablesWithIntrinsicBounds(iconUnliked, null, null, null)
        }
    }

    /**
     * Fields are var, so likesCount and isLiked can be changed on the held object before calling
     * bindLikesStatistic.
     */
    data class LikesViewsDeleteData(
        var likesCount: Int,
        var isLiked: Boolean,
        var viewCount: Int,
        var canSubmit: Boolean,
        var canDelete: Boolean
    )
}
