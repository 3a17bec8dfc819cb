/*
 * Shows an avatar image with an optional crown above it, loading the image from a URL string
 * through ImageLoader with a placeholder. avatarSize writes the image's layout params. crownSize
 * shows or hides the crown and an orange border, and works out the crown's bottom margin from the
 * current avatarSize, so avatarSize should be set before crownSize for the margin to match.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialLeaderAvatarBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class LeaderAvatar : RelativeLayout {

    private val binding = PartialLeaderAvatarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The getter reads the image's layout width, so the stored field is written but the value
     * always comes back from the view.
     */
    var avatarSize: Int = 0
        get() = binding.ivLeaderAvatar.layoutParams.width
        set(size) {
            field = size
            binding.ivLeaderAvatar.layoutParams.width = size
            binding.ivLeaderAvatar.layoutParams.height = size
        }

    var avatar: String? = ""
        set(value) {
            field = value
            // A null URL leaves the current image as it is; any non-null string, even an empty
            // one, is passed to the loader.
            value?.let { avatarUrl ->
                ImageLoader.with(context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(binding.ivLeaderAvatar)
            }
        }

    var crownSize: Size = Size(0, 0)
        set(value) {
            field = value
            // A crown width of zero means no crown, with a transparent border and the crown
            // hidden; any other width shows the crown with an orange border.
            binding.ivLeaderAvatar.setBorderColor(
                ContextCompat.getColor(
                    context,
                    if (value.width == 0) R.color.transparent else R.color.orange_500
                )
            )
            binding.ivCrown.visibility = if (value.width == 0) View.GONE else View.VISIBLE
            // Crown margin scales with the avatar size relative to the large avatar
            val marginBottom = if (value.width > 0) {
                // Multiplying before dividing keeps integer precision: with a 12px margin, a 96px
                // large avatar and avatarSize 48, the margin is 12 * 48 / 96 = 6px.
                resources.getDimensionPixelSize(R.dimen.crown_avatar_margin) * avatarSize /
                        resources.getDimensionPixelSize(R.dimen.avatar_large)
            } else {
                0
            }
            binding.ivCrown.layoutParams.also {
                (it as ViewGroup.MarginLayoutParams).height = value.height
                it.width = value.width
                it.setMargins(0, 0, 0, marginBottom)
                binding.ivCrown.layoutParams = it
            }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignAvatarSize") fun setAvatarSize(value: Int) { avatarSize = value }
    @JvmName("assignAvatar") fun setAvatar(value: String?) { avatar = value }
    @JvmName("assignCrownSize") fun setCrownSize(value: Size) { crownSize = value }
}
