/*
 * Renders the reply box under a comment: the current user's avatar, a rich editor whose remembered
 * key is tied to the comment id, and a mention suggestion list. The init block runs once per
 * holder. It wires the send button to post a REPLY_COMMENT event carrying the comment id and the
 * HTML, and it builds the mention machinery. bind then updates the box for each item. When the
 * item names a user to reply to, bind calls requestFocus. After a delay, requestFocus inserts a
 * mention of that user, focuses the editor and opens the keyboard. The item's userIdToReply, where
 * -1 means none, is the state that bind and requestFocus share.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralrovex.saleshoodlib.databinding.ItemReplyBoxBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.mention.MentionInSubCommentListener
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.mention.RecyclerItemClickListener
import com.ralrovex.saleshoodlib.mention.UsersAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.ReplyBoxItem
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.wordpress.aztec.AztecText

class ReplyBoxViewHolder(
    val binding: ItemReplyBoxBinding
) : BaseViewHolder<ReplyBoxItem>(binding.root) {
    companion object {
        /**
         * Time in milliseconds between a requestFocus call and the mention insertion, focus and
         * keyboard.
         */
        private const val REQUEST_FOCUS_DELAY_MS = 300L
    }

    internal val editText: AztecText
        get() = binding.root.binding.richEditor.editText

    /**
     * Runs the delayed focus work on the main thread, and holds it so requestFocus can cancel any
     * earlier pending request.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Built in initCommentMention during init; both tapping a suggestion and requestFocus insert
     * mentions through it.
     */
    private var mentionsInComment: Mentions? = null

    init {
        val richEditor = binding.root.binding.richEditor

        richEditor.setRteToolbarListener(object : IRTEToolbarClickListener {
            // Reads data when the button is clicked, so the reply goes to whichever comment the
            // holder is bound to at that moment.
            override fun onSendButtonClicked(htmlCommentContent: String): Boolean {
                EventBus.getDefault().post(
                    CommentEvent(
                        CommentEvent.Type.REPLY_COMMENT,
                        Pair(
                            data.comment.id,
                            htmlCommentContent
                        )
                    )
                )
                // The HTML was already passed into the event above, so clearing the editor here
                // does not affect the posted reply.
                richEditor.resetToDefault()
                Utils.closeKeyboard(editText)
                return true
            }
        })

        initCommentMention()
    }

    private fun initCommentMention() {
        // One listener serves as both the suggestions and the query listener, and it also holds
        // the UsersAdapter that the list below shows.
        val suggestionsListener = MentionInSubCommentListener(binding.root.binding.layoutCommentBox)

        mentionsInComment = Mentions.Builder(context, editText)
            .suggestionsListener(suggestionsListener)
            .queryListener(suggestionsListener)
            .build()

        // Assigned after the builder finishes and before the list below takes it as its adapter.
        suggestionsListener.usersAdapter = UsersAdapter(context)

        val mentionsList = binding.root.binding.mentionsListLayout.mentionsList
        mentionsList.layoutManager = LinearLayoutManager(mentionsList.context)
        mentionsList.adapter = suggestionsListener.usersAdapter

        mentionsList.addOnItemTouchListener(
            RecyclerItemClickListener(
                mentionsList.context,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Looks up the tapped row by adapter position; a null user inserts
                        // nothing.
                        val user = suggestionsListener.usersAdapter.getItem(position)
                        if (user != null) {
                            mentionsInComment?.insertMention(Utils.getMention(user))
                        }
                    }
                }
            )
        )
    }

    override fun bind(data: ReplyBoxItem?) {
        // Called before the null check, so it also receives null items.
        CommentUtils.bindHidableComment(itemView, data)
        data ?: return

        with(binding.root.binding) {
            val glide = ImageLoader
                .with(context)
                .placeholder(com.ralrovex.saleshoodlib.R.drawable.ic_avatar_placeholder)
                .load(AppManager.getInstance().userManager.user.thumbnailUrlInString)
            glide.into(imgAva)

            // Any value other than -1 is a pending reply target, e.g. 57 triggers the focus
            // request while -1 skips it.
            if (data.userIdToReply != -1) {
                requestFocus()
            }

            // Each comment id gets its own key, e.g. id 42 gives "ReplyComment_comment_id_42".
            richEditor.setRememberedKey("ReplyComment_comment_id_${data.comment.id}")
        }
    }

    // Pre-fills a mention of the user being replied to (unless it is the current user) and focuses the editor.
    fun requestFocus() {
        // Drops every pending runnable on this handler, so rapid calls result in a single
        // insertion.
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.postDelayed(Runnable {
            // Checked again because the target may have been cleared while the delay ran.
            if (data.userIdToReply == -1) return@Runnable
            val user = AppManager.getInstance().mentionsLoaderManager
                    .findUser(data.userIdToReply)
            // The editor is reset before the mention goes in, so any text already typed is
            // replaced.
            binding.root.binding.richEditor.resetToDefault()

            // Replying to your own comment skips the mention but still focuses the editor.
            if (!AppManager.getInstance().userManager.user.isMe(user.id)) {
                mentionsInComment?.insertMention(Utils.getMention(user), false)
            }

            editText.requestFocus()
            Utils.showSoftKeyboard(context, editText)
            // Clearing the target stops later binds of this item from focusing and inserting
            // again.
            data.userIdToReply = -1
        }, REQUEST_FOCUS_DELAY_MS)
    }
}
