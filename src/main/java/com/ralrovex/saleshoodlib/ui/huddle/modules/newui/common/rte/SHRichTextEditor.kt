/*
 * A comment-box view that inflates a rich text editor layout, reads avatar visibility, hint and
 * start margin from the CommentBox styled attributes, and adds @-mention suggestions to the inner
 * AztecText. Mention suggestions appear in a RecyclerView, and tapping a row inserts that user
 * into the text through the Mentions object. After every edit the trimmed text goes to the
 * optional textChangedListener. Setup runs in a fixed order: first the binding is inflated, then
 * the attributes are applied, then mentions and the text watcher are attached.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.rte

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralrovex.saleshoodlib.databinding.ItemRichtextEditorBinding
import com.ralrovex.saleshoodlib.mention.MentionInSubCommentListener
import com.ralrovex.saleshoodlib.mention.MentionUser
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.mention.RecyclerItemClickListener
import com.ralrovex.saleshoodlib.mention.UsersAdapter
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor
import com.ralrovex.shcomponents.R

import org.wordpress.aztec.AztecText

class SHRichTextEditor : FrameLayout {
    /**
     * Inflated with attachToRoot true as a property initializer, which runs after the super
     * constructor and before the secondary constructor body, so init can already use binding.
     */
    val binding: ItemRichtextEditorBinding = ItemRichtextEditorBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives the trimmed text after each edit; while null, changes are not reported.
     */
    var textChangedListener: RTETextChangedListener? = null

    /**
     * Assigned once by initMentionList; the mention list's item clicks insert through it.
     */
    private var mentionsInComment: Mentions? = null


    /**
     * Delegates with null attrs, so every attribute takes its default: avatar shown, empty hint,
     * zero start margin.
     */
    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CommentBox,
            0, 0
        ).apply {
            // The finally block recycles the TypedArray even if one of the reads throws.
            try {
                val showAvatar = getBoolean(
                    R.styleable.CommentBox_showAvatar,
                    true
                )

                binding.imgAva.visibility =
                    if (!showAvatar) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                // A missing hint attribute becomes an empty string, so setHint never receives
                // null.
                val hint = getString(R.styleable.CommentBox_hintText) ?: ""
                binding.richEditor.setHint(hint)

                // getDimension returns pixels as a float, and toInt truncates it, so 12.7px
                // becomes 12.
                val marginStart = getDimension(R.styleable.CommentBox_rteMarginStart, 0f).toInt()
                binding.richEditor.setMarginStart(marginStart)
            } finally {
                recycle()
            }
        }

        // Both steps call getEditText, so they need the inflated binding.
        initMentionList()
        initTextWatcher()
    }

    fun getEditText(): AztecText = binding.richEditor.editText

    fun getRichEditor(): RichTextEditor = binding.richEditor

    private fun initMentionList() {
        // One listener object serves as both the suggestions listener and the query listener, and
        // it is given layoutCommentBox.
        val mentionListener = MentionInSubCommentListener(binding.layoutCommentBox)

        mentionsInComment = Mentions.Builder(context, getEditText())
            .suggestionsListener(mentionListener)
            .queryListener(mentionListener)
            .build()

        // The RecyclerView below takes its adapter from the listener, so the listener and the list
        // share one adapter instance.
        mentionListener.usersAdapter = UsersAdapter(context)

        binding.mentionsListLayout.mentionsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mentionListener.usersAdapter
            // Taps arrive as adapter positions; if getItem returns null for a position, nothing is
            // inserted.
            addOnItemTouchListener(RecyclerItemClickListener(this.context, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val user: MentionUser? = mentionListener.usersAdapter.getItem(position)

                    if (user != null) {
                        mentionsInComment?.insertMention(Utils.getMention(user))
                    }
                }
            }))
        }
    }

    private fun initTextWatcher() {
        getEditText().addTextChangedListener(object : TextWatcher {
            // Only afterTextChanged reports; trimming turns "  hi  " into "hi" and whitespace-only
            // text into "".
            override fun afterTextChanged(s: Editable?) {
                textChangedListener?.onTextChanged(s?.toString()?.trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Contract for textChangedListener; text may be null when the Editable is null.
     */
    interface RTETextChangedListener {
        fun onTextChanged(text: String?)
    }
}
