/*
 * Lists the recipients already added to a pitch share, each with a checkbox that starts checked.
 * Tapping a row toggles its checkbox. The checkbox change writes the new state into the row's
 * recipient and notifies the optional listener. The adapter reads the checked set back through
 * getTotalChecked and getCheckedRecipientsId, and checkedAll sets every recipient at once and
 * rebinds all rows.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.view.View
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemRecipientAddedBinding
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class AddedRecipientAdapter(
) : BaseRecipientAdapter<ItemRecipientAddedBinding, AddedRecipientAdapter.CheckableRecipient>() {

    interface OnRecipientCheckedChangedListener {
        fun onRecipientCheckedChanged()
    }

    class CheckableRecipient(user: User, sharedDate: Long, var isChecked: Boolean = true)
        : Recipient(user, sharedDate)

    /**
     * Handed to each view holder when it is created, so it must be set before the rows are created
     * to reach them.
     */
    var onRecipientCheckedChangedListener: OnRecipientCheckedChangedListener? = null

    fun getTotalChecked(): Int {
        return recipients.filter { it.isChecked }.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CheckableRecipient> {
        val binding = ItemRecipientAddedBinding.inflate(getLayoutInflater(parent.context), parent, false)
        return RecipientViewHolder(binding, onRecipientCheckedChangedListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CheckableRecipient>, position: Int) {
        // Binds by the holder's current adapter position rather than the position argument.
        holder.setData(recipients[holder.adapterPosition])
    }

    class RecipientViewHolder(
        val binding: ItemRecipientAddedBinding,
        val listener: OnRecipientCheckedChangedListener?
    ) : BaseViewHolder<CheckableRecipient>(binding.root) {

        init {
            // Flipping the checkbox here sends row taps through the same change listener as direct
            // checkbox taps.
            binding.root.setOnClickListener {
                binding.checkBox.isChecked = !binding.checkBox.isChecked //simulate a click for a checkbox
            }
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                //update the recipient's checked state
                data.isChecked = isChecked
                listener?.onRecipientCheckedChanged()
            }
        }

        override fun bind(data: CheckableRecipient?) {
            data?.let {
                // Setting the checkbox here can itself fire the change listener when the value
                // differs from the view's previous state.
                binding.checkBox.isChecked = it.isChecked

                ImageLoader.with(context).load(it.user.avatar)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(binding.ivAvatar)

                binding.textName.text = data.user.fullName
                binding.textShared.visibility = if (data.isShared()) View.VISIBLE else View.GONE
            }
        }
    }

    fun checkedAll(isChecked: Boolean) {
        for (rec in recipients) {
            rec.isChecked = isChecked
        }
        // Refreshes every row so each checkbox shows the new state.
        notifyDataSetChanged()
    }

    fun getCheckedRecipientsId(): List<Int> {
        // Ids come back in list order; for example, three recipients with the middle one unchecked
        // yield the first and third user ids.
        return recipients.filter { it.isChecked }.map { it.user.id }
    }
}
