/*
 * Shows a list of test submissions in a RecyclerView, one row per submission, in the order the
 * list is given. Each row is inflated from the attempt-submission layout and wrapped in
 * AttemptSubmissionViewHolder, which fills the row from the submission at that position.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.databinding.ItemAttemptSubmissionBinding
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory.viewholders.AttemptSubmissionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class AttemptHistoryAdapter(
    val context: Context,
    val attempts: List<HuddleTestSubmission>,
) : RecyclerView.Adapter<BaseViewHolder<HuddleTestSubmission>>() {

    /**
     * Lazy, so the inflater is made from the context only when the first row is created.
     */
    val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<HuddleTestSubmission> {
        return AttemptSubmissionViewHolder(
            ItemAttemptSubmissionBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<HuddleTestSubmission>, position: Int) {
        // Recycled holders are bound again here, so bind must reset every field it sets.
        holder.bind(attempts[position])
    }

    override fun getItemCount(): Int {
        return attempts.size
    }
}
