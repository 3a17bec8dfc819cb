/*
 * Shows review comments in a RecyclerView, one comment layout per row. setReviews replaces the
 * whole list and refreshes every row. The view holder fills in the name, the text, an optional
 * score and the avatar. Stars and a percentage appear only when the comment has score criteria.
 */
package com.ralrovex.saleshoodlib.ui.pitch.submission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutCommentItemBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Comment
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import kotlin.math.ceil

internal class PitchSubmissionReviewAdapter(private val context: Context, comments: List<Comment>) :
  RecyclerView.Adapter<PitchSubmissionReviewAdapter.SubmissionReviewVH>() {

  private var comments: List<Comment>

  init {
    this.comments = comments
  }

  fun setReviews(reviews: List<Comment>) {
    this.comments = reviews
    // No diff is computed, so every row is rebound after a replacement.
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionReviewVH {
    // attachToRoot is false because RecyclerView attaches the row itself.
    val binding = LayoutCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SubmissionReviewVH(binding)
  }

  override fun onBindViewHolder(holder: SubmissionReviewVH, position: Int) {
    holder.bindDataToView(comments[position])
  }

  override fun getItemCount(): Int {
    return comments.size
  }

  inner class SubmissionReviewVH constructor(private val vhBinding: LayoutCommentItemBinding) :
    RecyclerView.ViewHolder(vhBinding.root) {

    fun bindDataToView(comment: Comment) {
      vhBinding.tvUsername.text = comment.user.fullName
      vhBinding.tvUsername.setTextColor(SettingManager.getInstance().primaryColor)

      vhBinding.tvComment.text = comment.name
      vhBinding.tvComment.setTextColor(SettingManager.getInstance().textColor)

      // A null or empty criteria list hides both score views as INVISIBLE, which keeps their
      // layout space.
      if (comment.scoreCriteriaList != null && comment.scoreCriteriaList!!.size > 0) {
        vhBinding.reviewScore.visibility = View.VISIBLE
        vhBinding.tvPercentages.visibility = View.VISIBLE
        // percentage score mapped onto a 5-star rating, rounded up
        val score = ceil(((comment.score.toFloat() * 5 / 100).toDouble())).toFloat()

        // Example: a score of 73 gives 73*5/100 = 3.65, rounded up to 4 stars; 0 gives 0 and 100
        // gives 5.
        vhBinding.reviewScore.rating = score

        vhBinding.tvPercentages.text = comment.score.toString() + "%"
      } else {
        vhBinding.reviewScore.visibility = View.INVISIBLE
        vhBinding.tvPercentages.visibility = View.INVISIBLE
      }

      // Safe calls mean a missing thumbnail at any level passes null to load; the placeholder is
      // set for the avatar image.
      ImageLoader.with(itemView.context)
        .load(comment.user?.thumbnailUrl?.medium?.url)
        .placeholder(R.drawable.ic_avatar_placeholder)
        .into(vhBinding.imgAvatar)
    }
  }
}
