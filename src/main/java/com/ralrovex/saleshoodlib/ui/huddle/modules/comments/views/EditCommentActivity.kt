/*
 * Lets the user edit the text of one comment passed in the launching intent and returns the edited
 * comment to the caller as the activity result. onCreate inflates the layout and fills the header
 * and rich editor from the comment. It then wires up cancel, update and the editor's send button.
 * Both the update button and the send button run updateComment, which sets a result only when the
 * text is not blank.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityEditCommentBinding
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener

class EditCommentActivity : BaseActivity()
{

	//region Variable
	private lateinit var binding: ActivityEditCommentBinding
	private val editor  by lazy { binding.commentBox.binding.richEditor }
	/**
	 * The launching intent must carry the comment under this key. It is read on first use, which
	 * is after the layout has been inflated.
	 */
	private val comment by lazy { intent.getParcelableExtra<HuddleExerciseComment>("EXTRA_COMMENT")!! }

	companion object
	{
		const val EXTRA_COMMENT = "EXTRA_COMMENT"
	}
	//endregion

	//region Lifecycle
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		binding = ActivityEditCommentBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setScreenTitleWithStyle(getString(R.string.general_edit), R.style.CommentOptionTextStyle)
		setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_chevron_left))
		setNavLeftActionListener { finish() }

		CommentUtils.bindHeader(binding.layoutCommentHeader, comment)
		setupEditor()
		editor.setHtmlText(comment.message)
		editor.requestFocus()

		// Cancel and the back arrow finish without calling setResult, so the caller gets the
		// default cancelled result and the comment is left as it was.
		binding.btnCancel.setOnClickListener { finish() }
		binding.btnUpdate.setOnClickListener { updateComment() }

		initMention()
	}

	override fun initMention()
	{
		super.initMention()
		mentions = Mentions.Builder(this, editor.editText)
			.suggestionsListener(this)
			.queryListener(this)
			.build()
	}
	//endregion

	//region Function
	private fun setupEditor()
	{
		editor.setRteToolbarListener(object : IRTEToolbarClickListener
		{
			override fun onSendButtonClicked(htmlCommentContent: String): Boolean
			{
				updateComment()
				return true
			}
		})
	}

	private fun updateComment()
	{
		val htmlCommentContent = editor.htmlText
		// Only surrounding whitespace is trimmed, so a body of spaces keeps the activity open and
		// leaves the comment unchanged. Markup with no visible text still counts as content.
		if (htmlCommentContent.trim().isNotEmpty())
		{
			// The same object read from the intent is changed and sent back under the same key.
			comment.message = htmlCommentContent
			val intent = Intent()
			intent.putExtra(EXTRA_COMMENT, comment)
			setResult(Activity.RESULT_OK, intent)
			finish()
		}
	}
	//endregion

	override fun screenName(): String = "EditCommentActivity"
}
