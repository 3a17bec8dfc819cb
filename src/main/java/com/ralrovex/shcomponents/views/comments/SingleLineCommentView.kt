/*
 * Compact one-line comment row that inflates a layout holding a UsernameView (userInfo) and a
 * content view. bindData fills both from an ICommentModel. Binding another comment overwrites the
 * avatar, name and content, so the row can be reused.
 */
package com.ralrovex.shcomponents.views.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralrovex.shcomponents.databinding.PartialSinglelineCommentViewBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class SingleLineCommentView : LinearLayout {
    val binding: PartialSinglelineCommentViewBinding

    constructor(context: Context) : super(context) {
        binding = PartialSinglelineCommentViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PartialSinglelineCommentViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = PartialSinglelineCommentViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {}

    /**
     * The avatar URL goes to ImageLoader, which loads it into the nested UsernameView's circular
     * image. The name goes into its text view, and the content string, which may carry HTML
     * markup, goes to rtvContent.fromHtml.
     */
    fun bindData(comment: ICommentModel) {
        ImageLoader.with(context)
            .load(comment.commenterAvatarUrl())
            .into(binding.userInfo.getIvAvatar())

        binding.userInfo.getTvUsername().text = comment.commenterName()

        binding.rtvContent.fromHtml(comment.commentContent())
    }
}
