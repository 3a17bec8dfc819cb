/*
 * Binds a User into the submission header row, loading the avatar with a placeholder image and
 * showing the full name.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseSubmissionUserInfoBinding
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class SubmissionUserInfoViewHolder(
    private val binding: ItemExerciseSubmissionUserInfoBinding
) : BaseViewHolder<User>(binding.root) {
    override fun bind(data: User?) {
        // A null user binds nothing and leaves both views unchanged.
        data?.let {
            ImageLoader.with(context).load(it.avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.ivParticipantAvatar)
            binding.tvParticipantName.text = it.fullName
        }
    }
}
