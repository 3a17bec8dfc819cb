/*
 * Binds the shared header and footer of a comment row and turns footer actions into CommentEvent
 * posts on the default EventBus. A bind call with null data does nothing. Otherwise it fills the
 * header, then the subclass content, then the footer: the like button, the replies hook and the
 * more button. Subclasses supply bindContent and canSubmit. canSubmit enables the like button and,
 * for users who are not coaches, also decides whether editing is allowed. A long press and the
 * more button both post a request for the options dialog, but a long press does so only when
 * editing is allowed.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent.Type
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.BaseCommentItem
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.shcomponents.databinding.PartialCommentFooterBinding
import com.ralrovex.shcomponents.databinding.PartialCommentHeaderBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import com.ralrovex.shcomponents.R as ComponentsR

abstract class BaseCommentViewHolder<D : BaseCommentItem>(
    root: ViewGroup,
    protected val header: PartialCommentHeaderBinding,
    protected val footer: PartialCommentFooterBinding
) : BaseViewHolder<D>(root), View.OnLongClickListener {

    private val likeDrawable by lazy { getDrawable(ComponentsR.drawable.ic_like) }
    private val likeColor by lazy { getColor(ComponentsR.color.buttonPositiveColor) }
    private val likedDrawable by lazy { getDrawable(ComponentsR.drawable.ic_liked) }
    private val likedColor by lazy { getColor(ComponentsR.color.buttonHighlightColor) }
    /**
     * Read once per holder on first use, so a role change after that is not seen by this holder.
     */
    private val isCoachOrAbove: Boolean by lazy {
        AppManager.getInstance().userManager.user.isCoachOrAbove
    }

    // Coaches may edit any comment; others only their own, and only while submitting is allowed.
    private val canEditComment: Boolean
        get() = isCoachOrAbove || canSubmit() && isCommentOwner()

    /**
     * Compares the current user with the bound comment's author on every call, so it follows
     * whatever data is bound now.
     */
    private fun isCommentOwner() = AppManager.getInstance().userManager.user.isMe(data.comment.user)
    open fun bindReplies() {}

    /**
     * The listeners are set once but read data only when clicked, so a recycled holder acts on the
     * comment bound at that moment.
     */
    init {
        footer.btnReply.text = getString(R.string.general_reply)
        footer.btnMore.text = getString(R.string.general_more)

        footer.btnLike.setOnClickListener {
            EventBus.getDefault().post(CommentEvent(Type.LIKE_COMMENT, data.comment))
        }

        footer.btnMore.setOnClickListener {
            showMoreOptionsDialog()
        }
    }

    /**
     * Null data leaves the views showing whatever was bound before. Content comes after the header
     * and before the footer.
     */
    override fun bind(data: D?) {
        data ?: return

        bindHeader()
        bindContent()
        bindFooter()
    }

    /**
     * Consumes the long press only when the dialog request is posted, so otherwise the press is
     * not handled here.
     */
    override fun onLongClick(v: View?): Boolean {
        if (canEditComment) {
            showMoreOptionsDialog()
        }
        return canEditComment
    }

    private fun showMoreOptionsDialog() {
        CommentEvent(Type.SHOW_COMMENT_OPTIONS_DIALOG, data.comment).also {
            EventBus.getDefault().post(it)
        }
    }

    abstract fun bindContent()

    protected fun bindHeader() {
        CommentUtils.bindHeader(header, data.comment)
    }

    private fun bindFooter() {
        bindLikes()
        bindReplies()
        bindMore()
    }

    /**
     * Label examples: a like count of 0 gives the plain like string, 1 gives "1 " plus the
     * singular, and 3 gives "3 " plus the plural.
     */
    fun bindLikes() {
        footer.btnLike.run {
            val comment: HuddleExerciseComment = data.comment

            val txt = when (comment.like) {
                0 -> context.getString(R.string.general_like)
                else -> {

                    @StringRes val stringRes =
                        when (comment.like) {
                            1 -> R.string.general_like
                            else -> R.string.general_like_plural
                        }

                    "${comment.like} ${context.getString(stringRes)}"
                }
            }

            text = txt

            // The liked state swaps both the left icon and the text colour. The drawables and
            // colours are loaded lazily once per holder.
            val isLiked = comment.isLiked
            if (isLiked) {
                setCompoundDrawablesWithIntrinsicBounds(likedDrawable, null, null, null)
                setTextColor(likedColor)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null)
                setTextColor(likeColor)
            }

            // Liking is blocked whenever the subclass reports that submitting is not allowed.
            isEnabled = canSubmit()
        }
    }

    private fun bindMore() {
        footer.btnMore.run {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the footer.
            visibility = if (canEditComment) View.VISIBLE else View.GONE
        }
    }

    abstract fun canSubmit(): Boolean
}
