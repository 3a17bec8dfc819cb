/*
 * Shows a bottom sheet with edit and delete options for one comment. The comment travels as a
 * Parcelable in the fragment arguments, so a copy re-created through the no-argument constructor
 * still finds it. The edit option is shown only to the comment's author. Tapping either option
 * posts a sticky CommentOptionEvent and closes the sheet.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogCommentOptionsBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import org.greenrobot.eventbus.EventBus

class CommentOptionsDialog : BottomSheetDialogFragment, View.OnClickListener {

    companion object {
        private const val ARGUMENT_COMMENT = "ARGUMENT_COMMENT"
    }

    private lateinit var binding: DialogCommentOptionsBinding
    /**
     * The !! throws if the dialog was built with the empty constructor and no arguments were ever
     * set.
     */
    private val comment: HuddleExerciseComment by lazy {
        requireArguments().getParcelable<HuddleExerciseComment>(ARGUMENT_COMMENT)!!
    }

    /**
     * The no-argument constructor is what the fragment framework calls on re-creation. The comment
     * is then restored from the saved arguments.
     */
    constructor()
    constructor(comment: HuddleExerciseComment) : this() {
        Bundle().also {
            it.putParcelable(ARGUMENT_COMMENT, comment)
        }.also {
            arguments = it
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogThemeNoMargin

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCommentOptionsBinding.inflate(inflater, container, false)
        AppManager.getInstance().userManager.user.isMe(comment.user).let { isMyComment ->
            binding.optionEdit.visibility = if (!isMyComment) View.GONE else View.VISIBLE
        }
        binding.optionEdit.setOnClickListener(this)
        binding.optionDelete.setOnClickListener(this)
        return binding.root
    }

    override fun onClick(v: View) {
        // Any clicked view other than optionEdit counts as DELETE.
        val action = if (v.id == R.id.optionEdit) CommentOptionEvent.Action.EDIT else CommentOptionEvent.Action.DELETE
        // Sticky posting keeps the event available to a subscriber that registers after the dialog
        // has already closed.
        EventBus.getDefault().postSticky(CommentOptionEvent(action, comment))
        dismiss()
    }
}
