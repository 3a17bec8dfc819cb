/*
 * Drives a RecyclerView for a module detail screen from one flat list of typed rows, and runs a
 * comment section inside that list. Each row pairs a view type id with data; onCreateViewHolder
 * picks a holder by the id and onBindViewHolder casts the data to what that holder expects. A
 * comment thread is a top-level comment row followed by its sub-comment rows, an optional reply
 * box, and a collapsed preview made of one short sub-comment and a "more replies" row. The
 * mutators edit items in place and then issue matching notify calls, often with a
 * CommentPayloadType so only part of a row rebinds; adding or deleting comments also recounts the
 * header total. Methods that place rows relative to the comment header need the header row that
 * setComments adds.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemHuddleDescriptionBinding
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.databinding.ItemNoContentContainerBinding
import com.ralrovex.saleshoodlib.databinding.ItemReplyBoxBinding
import com.ralrovex.saleshoodlib.databinding.ItemSimpleHeaderBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.BaseCommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.CommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.HidableCommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.MoreRepliesItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.ReplyBoxItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.ShortSubCommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.SubCommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.CommentViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.MoreRepliesViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.ReplyBoxViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.ShortSubCommentViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders.SubCommentViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.BaseCommentViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.HeadersAndDetailButtonViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.NoContentViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.SimpleHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.databinding.ItemCommentBinding
import com.ralrovex.shcomponents.databinding.ItemDividerBinding
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.databinding.ItemMoreRepliesBinding
import com.ralrovex.shcomponents.databinding.ItemShortSubcommentBinding
import com.ralrovex.shcomponents.databinding.ItemSpaceBinding
import com.ralrovex.shcomponents.databinding.ItemSubcommentBinding
import com.ralrovex.shcomponents.views.comments.CommentPayloadType
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.DividerViewHolder
import com.ralrovex.shcomponents.views.viewholder.SpaceViewHolder
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

/**
 * Base adapter for module detail lists; subclasses can override getViewHolder to add row types,
 * and they fill items with BaseItem rows whose type picks the holder.
 */
abstract class BaseModuleDetailAdapter(
    val context: Context,
    protected var module: Module,
    isHuddleTemplate: Boolean
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * View type ids stored in BaseItem.type. The comment ids from TYPE_COMMENT_HEADER to
     * TYPE_REPLY_BOX must stay contiguous, because removeAllComments removes rows by that numeric
     * range.
     */
    companion object {
        const val TYPE_TITLE = 20
        const val TYPE_DIVIDER = 21
        const val TYPE_SPACE = 22
        const val TYPE_HEADER = 23
        const val TYPE_DESCRIPTION = 24

        /**
         * Comment section types, 25 through 30; TYPE_SPACE is outside this range, so the spacer
         * added by setComments is not treated as a comment row.
         */
        const val TYPE_COMMENT_HEADER = 25
        const val TYPE_COMMENT = 26
        const val TYPE_SHORT_SUB_COMMENT = 27
        const val TYPE_MORE_REPLIES = 28
        const val TYPE_SUB_COMMENT = 29
        const val TYPE_REPLY_BOX = 30

        const val TYPE_NO_CONTENT = 100
    }

    enum class Payload { ANSWER_REQUIRED }

    /**
     * Posted on the default EventBus by replyComment with the adapter position of the reply box,
     * so a subscriber can scroll that row into view.
     */
    class ScrollToPositionEvent(val position: Int)

    /**
     * Single backing list for every row. The adapter methods change it and notify in the same
     * step; code that edits it directly must also send its own notify calls, or positions will
     * drift from what RecyclerView shows.
     */
    val items: MutableList<BaseItem> = mutableListOf()
    /**
     * Created on first use, which is the first view holder creation, so context is read only then.
     */
    val inflater by lazy { LayoutInflater.from(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return getViewHolder(parent, viewType)
    }

    /**
     * Every id without a case, including TYPE_SPACE and any unknown value, falls to
     * SpaceViewHolder, so a mistyped id shows a spacer instead of failing.
     */
    open fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        TYPE_TITLE -> ModuleTitleViewHolder(ItemModuleDetailTitleBinding.inflate(inflater, parent, false))
        TYPE_DIVIDER -> DividerViewHolder(ItemDividerBinding.inflate(inflater, parent, false))
        TYPE_NO_CONTENT -> NoContentViewHolder(ItemNoContentContainerBinding.inflate(inflater, parent, false))
        TYPE_HEADER -> HeadersAndDetailButtonViewHolder(ItemHeaderAccessoryBinding.inflate(inflater, parent, false))
        TYPE_DESCRIPTION -> DescriptionViewHolder(ItemHuddleDescriptionBinding.inflate(inflater, parent, false))
        TYPE_COMMENT_HEADER -> SimpleHeaderViewHolder(ItemSimpleHeaderBinding.inflate(inflater, parent, false))
        TYPE_COMMENT -> CommentViewHolder(ItemCommentBinding.inflate(inflater, parent, false))
        TYPE_SHORT_SUB_COMMENT -> ShortSubCommentViewHolder(
            ItemShortSubcommentBinding.inflate(
                inflater,
                parent,
                false
            )
        )
        TYPE_SUB_COMMENT -> SubCommentViewHolder(ItemSubcommentBinding.inflate(inflater, parent, false))
        TYPE_MORE_REPLIES -> MoreRepliesViewHolder(ItemMoreRepliesBinding.inflate(inflater, parent, false))
        TYPE_REPLY_BOX -> ReplyBoxViewHolder(ItemReplyBoxBinding.inflate(inflater, parent, false))
        else -> SpaceViewHolder(ItemSpaceBinding.inflate(inflater, parent, false))
    }

    /**
     * The view type is read straight from the row, so each id must have a holder in getViewHolder
     * and data of the matching class.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * Dispatches on the holder's class and casts the row data to that holder's model. A row whose
     * data is of another class throws ClassCastException. Holders with no case here, such as
     * NoContentViewHolder, are left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        when (holder) {
            is ModuleTitleViewHolder -> holder.bind(data as ModuleTitleViewHolder.ModuleTitle)
            is DescriptionViewHolder -> holder.bind(data as DescriptionViewHolder.DescriptionData)
            is DividerViewHolder -> holder.bind(data)
            is SpaceViewHolder -> holder.bind(data)
            is SimpleHeaderViewHolder -> holder.setData(data as SimpleHeaderViewHolder.Data)
            is CommentViewHolder -> holder.setData(data as CommentItem)
            is ShortSubCommentViewHolder -> holder.setData(data as ShortSubCommentItem)
            is MoreRepliesViewHolder -> holder.setData(data as MoreRepliesItem)
            is SubCommentViewHolder -> {
                holder.setData(data as SubCommentItem)
            }
            is ReplyBoxViewHolder -> holder.setData(data as ReplyBoxItem)
            is HeadersAndDetailButtonViewHolder -> holder.setData(data as BaseHeader)
        }
    }

    /**
     * Partial rebind path. An empty payload list (any notify without a payload) falls back to the
     * full bind. Otherwise only payloads[0] is used, it must be a CommentPayloadType, and the
     * holder must be the class that payload targets; for example,
     * SUB_COMMENT_VERTICAL_BOTTOM_BAR_CHANGED only works on a SubCommentViewHolder row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else {
            when (payloads[0] as CommentPayloadType) {
                CommentPayloadType.COMMENT_TOTAL_REPLY_CHANGED -> (holder as BaseCommentViewHolder).bindReplies()
                CommentPayloadType.COMMENT_CONTENT_CHANGED -> (holder as BaseCommentViewHolder).bindContent()
                CommentPayloadType.COMMENT_LIKE_CHANGED -> (holder as BaseCommentViewHolder).bindLikes()
                CommentPayloadType.SUB_COMMENT_VERTICAL_BOTTOM_BAR_CHANGED -> (holder as SubCommentViewHolder).updateCommentVerticalBottomBar()
                CommentPayloadType.REPLY_TO_A_COMMENT -> (holder as ReplyBoxViewHolder).requestFocus()
                else -> {
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stores the progress on module and, only when row 0 is a title row, also on its data. The as?
     * cast gives null when that data is not a Module; then only the rebind of row 0 happens.
     */
    fun updateProgress(progress: Int) {
        module.progress = progress
        val firstItem = items.firstOrNull()
        if (firstItem != null && firstItem.type == TYPE_TITLE) {
            (firstItem.data as? Module)?.progress = progress
            notifyItemChanged(0)
        }
    }

    /**
     * Appends a spacer, a header labelled reviews or comments, and one collapsed comment row per
     * entry, in list order, at the end of items. The header starts with comments.size and is then
     * recounted by updateTotalComments. Calling this twice adds a second header, and
     * getCommentHeaderIndex only ever finds the first.
     */
    fun setComments(
        isPitchComment: Boolean,
        comments: LinkedList<HuddleExerciseComment>,
        shouldShowSubComments: Boolean,
        canSubmitResponse: Boolean,
    ) {
        val nameRes = if (isPitchComment) R.string.general_review_plural else R.string.general_comments
        val space = context.resources.getDimension(R.dimen.medium_space).toInt()
        // The spacer height is the medium_space dimension converted to whole pixels.
        items.add(BaseItem(TYPE_SPACE, space))
        items.add(BaseItem(TYPE_COMMENT_HEADER, SimpleHeaderViewHolder.Data(context.getString(nameRes), comments.size)))
        comments.forEach {
            addComment(
                index = items.size,
                comment = it,
                shouldShowSubComments = shouldShowSubComments,
                canSubmitResponse = canSubmitResponse
            )
        }
        if (comments.isNotEmpty()) {
            // The comment rows were appended right after the header, so they occupy header+1 up to
            // header+comments.size; for example, with the header at 4 and 3 comments, positions
            // 5..7 are announced.
            notifyItemRangeInserted(getCommentHeaderIndex() + 1, comments.size)
        }
        updateTotalComments(isPitchComment)
    }

    /**
     * Returns -1 when no header row exists. updateTotalComments would then index items[-1] and
     * throw, so it needs setComments to have run first.
     */
    private fun getCommentHeaderIndex(): Int = items.indexOfFirst { it.type == TYPE_COMMENT_HEADER }

    /**
     * Inserts a single comment row with subCommentCount 0. Sub-comment rows are added later by
     * setSubComments or addSubComment, which read the count set here.
     */
    private fun addComment(
        index: Int,
        comment: HuddleExerciseComment,
        expandByDefault: Boolean = false,
        shouldShowSubComments: Boolean,
        canSubmitResponse: Boolean
    ) {
        items.add(
            index, BaseItem(
                TYPE_COMMENT, CommentItem(
                    comment = comment,
                    canSubmit = canSubmitResponse,
                    subCommentCount = 0,
                    isThreadExpanded = expandByDefault,
                    shouldShowSubComments = shouldShowSubComments
                )
            )
        )
    }

    /**
     * Puts a new comment at the top of the thread list, right under the header, and expands its
     * thread by default. When shouldShowSubComments is true, a reply box for the new comment goes
     * directly below it.
     */
    fun addComment(comment: HuddleExerciseComment, shouldShowSubComments: Boolean = true, canSubmitResponse: Boolean) {
        addComment(
            index = getCommentHeaderIndex() + 1,
            comment = comment,
            expandByDefault = true,
            shouldShowSubComments = shouldShowSubComments,
            canSubmitResponse = canSubmitResponse
        )
        // The header index is recomputed after the insert; the header sits above the new row, so
        // its index is unchanged and header+1 is the new comment.
        notifyItemInserted(getCommentHeaderIndex() + 1)
        if (shouldShowSubComments) {
            items.add(getCommentHeaderIndex() + 2, BaseItem(TYPE_REPLY_BOX, ReplyBoxItem(comment, false)))
            notifyItemInserted(getCommentHeaderIndex() + 2)
        }
        // The count mode follows the new comment's isPitchComment: pitch comments count only
        // top-level rows.
        updateTotalComments(comment.isPitchComment)
    }

    /**
     * Only top-level comment rows are searched; sub-comments go through updateSubComment. The
     * first row with the same id gets the new object, is flagged as updated, and is rebound with
     * payloadType so only that part changes.
     */
    fun updateComment(comment: HuddleExerciseComment, payloadType: CommentPayloadType) {
        items
            .forEachIndexed { index, baseItem ->
                if (baseItem.type == TYPE_COMMENT) {
                    val commentItem = baseItem.data as BaseCommentItem
                    if (commentItem.comment.id == comment.id) {
                        commentItem.comment = comment
                        commentItem.isCommentUpdated = true
                        notifyItemChanged(index, payloadType)
                        return
                    }
                }
            }
    }

    /**
     * Builds the thread below one comment in this order: sub-comment rows in list order, then a
     * reply box if canSubmit, then a short preview of subComments[0], then a more-replies row if
     * there are two or more. Sub rows start hidden unless the thread is expanded, and the last
     * entry in the list is flagged isOldest.
     */
    fun setSubComments(parentCommentId: Int, subComments: LinkedList<HuddleExerciseComment>, canSubmit: Boolean) {
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_COMMENT) {
                val commentItem: CommentItem = baseItem.data as CommentItem
                if (commentItem.comment.id == parentCommentId) {
                    commentItem.subCommentCount = subComments.size
                    // Starts one above the number of sub rows, so the final notify can subtract 1.
                    // For example, 3 sub-comments with canSubmit true: 4, then 5, 6, 7, and 6 rows
                    // are inserted.
                    var addedItemCount = subComments.size + 1
                    var commentIndex = index
                    for (i in subComments.indices) {
                        commentIndex++
                        items.add(
                            commentIndex,
                            BaseItem(
                                TYPE_SUB_COMMENT, SubCommentItem(
                                    comment = subComments[i],
                                    isHidden = !commentItem.isThreadExpanded,
                                    canSubmit = canSubmit,
                                    isOldest = i == subComments.lastIndex
                                )
                            )
                        )
                    }
                    if (canSubmit) {
                        commentIndex++
                        items.add(commentIndex, BaseItem(TYPE_REPLY_BOX, ReplyBoxItem(commentItem.comment, true)))
                        addedItemCount++
                    }
                    if (subComments.isNotEmpty()) {
                        commentIndex++
                        items.add(
                            commentIndex,
                            BaseItem(TYPE_SHORT_SUB_COMMENT, ShortSubCommentItem(subComments[0], false))
                        )
                        addedItemCount++
                    }
                    // The more-replies row goes right after the preview row, and its total leaves
                    // out the one reply already shown in the preview; 3 sub-comments give
                    // totalReplies 2.
                    if (subComments.size > 1) {
                        items.add(
                            commentIndex + 1, BaseItem(
                                TYPE_MORE_REPLIES, MoreRepliesItem(
                                    comment = commentItem.comment,
                                    isHidden = false,
                                    totalReplies = subComments.size - 1,
                                )
                            )
                        )
                        addedItemCount++
                    }
                    // The parent row is rebound in full because its subCommentCount changed, and
                    // then the new rows starting at index+1 are announced.
                    notifyItemChanged(index)
                    notifyItemRangeInserted(index + 1, addedItemCount - 1)
                    updateTotalComments(commentItem.comment.isPitchComment)
                    return
                }
            }
        }
    }

    /**
     * Appends a new sub-comment after the parent's existing sub rows. Its position is parent + 1 +
     * subCommentCount, which assumes the sub rows sit directly under the parent and that the count
     * matches them.
     */
    fun addSubComment(comment: HuddleExerciseComment, canSubmit: Boolean) {
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_COMMENT) {
                val commentItem: CommentItem = baseItem.data as CommentItem
                if (commentItem.comment.id == comment.parentId) {
                    var commentIndex = index + 1
                    // For example, a parent at 5 with 2 sub rows gives insert position 8, and
                    // previousIndex is 7, the current last sub row.
                    commentIndex += commentItem.subCommentCount
                    val previousIndex = commentIndex - 1
                    commentItem.subCommentCount = commentItem.subCommentCount + 1
                    // Only the reply total is rebound. The insert happens below the parent, so the
                    // parent's index stays valid.
                    notifyItemChanged(index, CommentPayloadType.COMMENT_TOTAL_REPLY_CHANGED)
                    items.add(
                        commentIndex,
                        BaseItem(
                            TYPE_SUB_COMMENT,
                            SubCommentItem(comment = comment, isHidden = !commentItem.isThreadExpanded, canSubmit = canSubmit, isOldest = true)
                        )
                    )
                    notifyItemInserted(commentIndex)
                    // After the insert, previousIndex still points at the same row, because the
                    // new row went in after it. When the parent had no sub rows, that row is the
                    // parent itself and is left unchanged.
                    val previousSubComment = items[previousIndex]
                    // previousIndex will be a comment if there is no sub comments yet.
                    if (previousSubComment.type == TYPE_SUB_COMMENT) {
                        (previousSubComment.data as SubCommentItem).isOldest = false
                        notifyItemChanged(previousIndex, CommentPayloadType.SUB_COMMENT_VERTICAL_BOTTOM_BAR_CHANGED)
                    }
                    updateTotalComments(commentItem.comment.isPitchComment)
                    return
                }
            }
        }
    }

    /**
     * Finds the parent comment, then scans from the row below it to the end of the list for a sub
     * row with the same id; the scan does not stop at the next comment. If nothing matches, the
     * method returns without touching later parents.
     */
    fun updateSubComment(comment: HuddleExerciseComment, payloadType: CommentPayloadType) {
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_COMMENT) {
                val commentItem: CommentItem = baseItem.data as CommentItem
                if (commentItem.comment.id == comment.parentId) {
                    for (i in index + 1 until items.size) {
                        val subCommentItem = items[i]
                        if (subCommentItem.type == TYPE_SUB_COMMENT) {
                            val subComment = subCommentItem.data as BaseCommentItem
                            if (subComment.comment.id == comment.id) {
                                subComment.comment = comment
                                subComment.isCommentUpdated = true
                                notifyItemChanged(i, payloadType)
                                return
                            }
                        }
                    }
                    return
                }
            }
        }
    }

    /**
     * Counts top-level rows only when ignoreSubComments is true, otherwise comment and sub-comment
     * rows; short previews and reply boxes are never counted. For example, 2 comments with 3 sub
     * rows give 2 or 5.
     */
    private fun updateTotalComments(ignoreSubComments: Boolean) {
        val headerData = items[getCommentHeaderIndex()].data as SimpleHeaderViewHolder.Data
        headerData.totalItem = (items.filter { if (ignoreSubComments) it.type == TYPE_COMMENT else it.type == TYPE_COMMENT || it.type == TYPE_SUB_COMMENT }.size)
        notifyItemChanged(getCommentHeaderIndex())
    }

    /**
     * Does nothing if the thread is already expanded or the comment is the last row. Otherwise it
     * unhides sub rows and the reply box, hides the preview and more-replies rows, and rebinds the
     * thread. Every row after the comment that gets visited must hold a BaseCommentItem, or the
     * cast throws.
     */
    fun expandCommentThread(commentId: Int) {
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_COMMENT) {
                val commentItem: CommentItem = baseItem.data as CommentItem
                if (commentItem.comment.id == commentId) {
                    if (!commentItem.isThreadExpanded) {
                        commentItem.isThreadExpanded = true

                        // The 2 covers the comment row and its reply box, which is unhidden but
                        // not counted in the loop. For example, a comment at 10 with 2 sub rows, a
                        // reply box, a preview and a more-replies row gives 2+2+1+1 = 6, so rows
                        // 10..15 are rebound.
                        var expandedItemCount = 2
                        for (i in index + 1 until items.size) {
                            val item = items[i]
                            val itemData = item.data as BaseCommentItem

                            when (item.type) {
                                TYPE_SUB_COMMENT -> {
                                    expandedItemCount++
                                    (itemData as HidableCommentItem).isHidden = false
                                }
                                TYPE_MORE_REPLIES -> {
                                    expandedItemCount++
                                    (itemData as MoreRepliesItem).isHidden = true
                                }
                                TYPE_SHORT_SUB_COMMENT -> {
                                    expandedItemCount++
                                    (itemData as HidableCommentItem).isHidden = true
                                }
                                TYPE_REPLY_BOX -> {
                                    (itemData as HidableCommentItem).isHidden = false
                                }
                            }

                            // The range is sent when the next comment is reached or the list ends,
                            // and only the inner loop stops; the outer scan continues but will not
                            // match the id again.
                            if (item.type == TYPE_COMMENT || i == items.lastIndex) {
                                notifyItemRangeChanged(index, expandedItemCount)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    // Removes the matching comment together with the items of its thread, up to the next comment.
    fun deleteComment(commentId: Int) {
        // Index of the matched comment. Rows are removed only when a later boundary (the next
        // comment or the last row) is reached.
        var firstItemIndex = -1
        items.forEachIndexed { index, baseItem ->

            if (baseItem.type == TYPE_COMMENT || index == items.lastIndex) {
                val commentItem = baseItem.data as BaseCommentItem
                if (baseItem.type == TYPE_COMMENT && commentItem.comment.id == commentId) {
                    // A matched comment that is the very last row has no thread below it, so only
                    // that row is removed.
                    if (index == items.lastIndex) {
                        items.removeAt(index)
                        notifyItemRemoved(index)
                        updateTotalComments(commentItem.comment.isPitchComment)
                        return
                    }
                    firstItemIndex = index
                } else if (firstItemIndex != -1) {
                    var lastIndexToRemove = index
                    // The next comment is a boundary that must be kept, so the range stops one row
                    // above it. When the boundary is the last row and not a comment, that row
                    // belongs to the thread and is removed too. For example, a comment at 4,
                    // thread rows 5..6 and the next comment at 7 remove 6, 5 and 4.
                    if (baseItem.type == TYPE_COMMENT || index != items.lastIndex) {
                        lastIndexToRemove--
                    }
                    if (lastIndexToRemove >= firstItemIndex) {
                        // Removal goes from the end of the range backwards, so the lower indices
                        // still to be removed keep their positions.
                        for (i in lastIndexToRemove downTo firstItemIndex) {
                            items.removeAt(i)
                            notifyItemRemoved(i)
                        }
                    }
                    // The count mode is read from the boundary row's comment, not from the deleted
                    // one.
                    updateTotalComments(commentItem.comment.isPitchComment)
                    return
                }
            }
        }
    }

    /**
     * Finds the parent, then scans the sub rows between it and the next comment. The exclusive end
     * is the boundary index, or one past it when the boundary is the last row. Non-matching sub
     * rows are counted to become the new subCommentCount; nothing happens if the parent is the
     * last row.
     */
    fun deleteSubComment(parentCommentId: Int, subCommentId: Int) {
        var firstItemIndex = -1
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_COMMENT || index == items.lastIndex) {
                val commentItem = baseItem.data as BaseCommentItem
                if (baseItem.type == TYPE_COMMENT && commentItem.comment.id == parentCommentId) {
                    firstItemIndex = index
                } else if (firstItemIndex != -1) {
                    var lastItemIndex = if (index == items.lastIndex) index + 1 else index
                    var subCommentToDeleteIndex = -1
                    var subCommentToUpdateIndex = -1
                    var commentCount = 0
                    for (i in firstItemIndex + 1 until lastItemIndex) {
                        val nextItem = items[i]
                        val subComment = nextItem.data as BaseCommentItem
                        if (nextItem.type == TYPE_SUB_COMMENT) {
                            if (subComment.comment.id == subCommentId) {
                                val previousSubCommentIndex = i - 1
                                val previousItem = items[previousSubCommentIndex]
                                val nextSubCommentIndex = i + 1
                                val nextSubComment = items[nextSubCommentIndex]
                                // When the deleted row is the last sub row of a chain (a sub row
                                // above it and none below), the sub row above it takes over the
                                // isOldest flag. Reading i + 1 needs a row after the match, which
                                // the reply box or preview rows give.
                                if (previousItem.type == TYPE_SUB_COMMENT && nextSubComment.type != TYPE_SUB_COMMENT) {
                                    subCommentToDeleteIndex = i
                                    subCommentToUpdateIndex = previousSubCommentIndex
                                } else {
                                    subCommentToDeleteIndex = i
                                }
                            } else {
                                commentCount++
                            }
                        }
                    }
                    // A count of 0 collapses the thread, so a later expandCommentThread works
                    // again.
                    if (subCommentToDeleteIndex != -1) {
                        (items[firstItemIndex].data as CommentItem).apply {
                            subCommentCount = commentCount
                            if (commentCount == 0) {
                                isThreadExpanded = false
                            }
                        }
                        notifyItemChanged(firstItemIndex, CommentPayloadType.COMMENT_TOTAL_REPLY_CHANGED)
                        // The row to update sits above the deleted one, so its index is still
                        // valid; it is updated before the removal below.
                        if (subCommentToUpdateIndex != -1) {
                            (items[subCommentToUpdateIndex].data as SubCommentItem).isOldest = true
                            notifyItemChanged(subCommentToUpdateIndex, CommentPayloadType.SUB_COMMENT_VERTICAL_BOTTOM_BAR_CHANGED)
                        }
                        items.removeAt(subCommentToDeleteIndex)
                        notifyItemRemoved(subCommentToDeleteIndex)
                    }
                    updateTotalComments(commentItem.comment.isPitchComment)
                    return
                }
            }
        }
    }

    /**
     * Targets the reply box of the thread: a top-level comment uses its own id, and a sub-comment
     * uses its parentId. The first reply box whose comment id matches stores the user to reply to,
     * is rebound so it requests focus, and its position is posted for scrolling.
     */
    fun replyComment(comment: HuddleExerciseComment) {
        val parentId = if (comment.isNormalComment) comment.id else comment.parentId
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type == TYPE_REPLY_BOX) {
                val replyBoxItem = (baseItem.data as ReplyBoxItem)
                if (replyBoxItem.comment.id == parentId) {
                    replyBoxItem.userIdToReply = comment.user.id
                    notifyItemChanged(index, CommentPayloadType.REPLY_TO_A_COMMENT)
                    EventBus.getDefault().post(ScrollToPositionEvent(index))
                    return
                }
            }
        }
    }

    /**
     * Walks backwards so each removal leaves the indices still to be checked unchanged. Only types
     * 25..30 are removed, so the spacer added by setComments and non-comment rows stay.
     */
    fun removeAllComments() {
        for (i in items.size - 1 downTo 0) {
            if (items[i].type in TYPE_COMMENT_HEADER..TYPE_REPLY_BOX) {
                items.removeAt(i)
                notifyItemRemoved(i)
            }
        }
    }

    /**
     * Resolves a string resource through the adapter's context, for use by subclasses and holders.
     */
    fun getString(@StringRes resId: Int): String {
        return context.resources.getString(resId)
    }
}
