/*
 * Compound view pairing a circular avatar with a username text, inflated into itself by each
 * constructor. Callers reach the two children through getIvAvatar and getTvUsername, or through
 * the public binding. setAvatarSize resizes the avatar on its own.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrovex.shcomponents.databinding.PartialUsernameViewBinding
import de.hdodenhof.circleimageview.CircleImageView

class UsernameView : LinearLayout {
    val binding: PartialUsernameViewBinding

    constructor(context: Context) : super(context) {
        binding = PartialUsernameViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PartialUsernameViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = PartialUsernameViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(attrs)
    }

    fun getIvAvatar(): CircleImageView {
        return binding.ivAvatar
    }

    fun getTvUsername(): TextView {
        return binding.tvName
    }

    private fun initLayout(attrs: AttributeSet?) {}

    /**
     * Width and height both take size, in pixels, so the avatar stays square. The layout params
     * are changed in place, so requestLayout is what makes the new size show.
     */
    fun setAvatarSize(size: Int) {
        binding.ivAvatar.layoutParams.width = size
        binding.ivAvatar.layoutParams.height = size
        binding.ivAvatar.requestLayout()
    }
}
