/*
 * Shows a full-width dialog where a reviewer writes a rich-text comment and scores criteria for a
 * pitch submission, either posting a new review or updating one passed in. The factory stores the
 * module id, submission and optional review in the arguments. onCreate builds the view model from
 * the first two and hands it the review, which onViewCreated uses to prefill the editor and
 * retitle the header. Both the editor's send button and the criteria list's click listener run
 * validate before submitReview, which calls the view model's update or post method. When
 * onReviewChanged emits, the dialog posts a PitchEvent on the default EventBus and dismisses
 * itself.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogPitchReviewBinding
import com.ralrovex.saleshoodlib.fragments.BaseDialogFragment
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.rte.SHRichTextEditor
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener
import org.greenrobot.eventbus.EventBus

class PitchReviewDialogFragment : BaseDialogFragment() {

    private lateinit var binding : DialogPitchReviewBinding
    private lateinit var viewModel: PitchSubmissionReviewViewModel

    companion object{
        private const val KEY_MODULE_ID = "KEY_MODULE_ID"
        private const val KEY_SUBMISSION = "KEY_SUBMISSION"
        private const val KEY_REVIEW = "KEY_REVIEW"

        /**
         * A null review is left out of the bundle, so the later getParcelable returns null and
         * currentReview stays null.
         */
        fun create(moduleId : Int, submission : HuddleEventPitchSubmission, review : PitchModuleReview?) : PitchReviewDialogFragment{
            val fragment = PitchReviewDialogFragment()
            val bundle = Bundle().apply {
                putInt(KEY_MODULE_ID, moduleId)
                putParcelable(KEY_SUBMISSION, submission)
                if(review != null){
                    putParcelable(KEY_REVIEW, review)
                }
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val moduleId = requireArguments().getInt(KEY_MODULE_ID)
        // requireArguments throws if the fragment was not built through create, and the non-null
        // cast throws if the submission is missing.
        val submission = requireArguments().getParcelable(KEY_SUBMISSION)as HuddleEventPitchSubmission
        // The view model is scoped to this fragment and built with the module id and submission.
        // currentReview is set again from the arguments on every onCreate.
        val viewModel = ViewModelProviders.of(this, ParameterViewModelProviderFactory(
            moduleId,
            submission
        )).get(PitchSubmissionReviewViewModel::class.java)
        this.viewModel = viewModel
        // The nullable cast lets a missing review become null instead of throwing.
        val review = requireArguments().getParcelable(KEY_REVIEW) as PitchModuleReview?
        this.viewModel.currentReview = review
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)

        val lp = WindowManager.LayoutParams()

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window =  dialog.window!!
        // Copying the window's attributes first keeps every other setting, so only width, height
        // and gravity change.
        lp.copyFrom(window.attributes)
        val width =  ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = width
        lp.height = height
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPitchReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llHeader.btnClose.setOnClickListener{
            dismiss()
        }
        binding.llHeader.tvTitle.setText(getString(R.string.pitch_review_this_pitch))
        binding.rtEditor.getEditText().hint =  getString(R.string.pitch_review_this_pitch)+"..."
        // An existing review prefills the editor with its HTML message and switches the title to
        // the edit wording.
        if(viewModel.currentReview != null){
            binding.rtEditor.getRichEditor().setHtmlText(viewModel.currentReview!!.message)
            binding.llHeader.tvTitle.setText(getString(R.string.pitch_edit_review))
        }
        binding.rtEditor.getRichEditor().setRteToolbarListener(object : IRTEToolbarClickListener {
            override fun onSendButtonClicked(htmlCommentContent: String): Boolean {
                // Returns false without submitting when validate rejects the comment.
                if(!validate()) return false
                submitReview()
                return true
            }
        })
        // With no score criteria the comment is the only input, so the adapter's submit state
        // follows whether the editor text is empty.
        if(viewModel.scoreCriteria.isEmpty()) {
            binding.rtEditor.textChangedListener = (object : SHRichTextEditor.RTETextChangedListener {
                override fun onTextChanged(text: String?) {
                    (binding.rvList.adapter as? PitchScoringCriteriaAdapter)?.updateSubmitStatus(!text.isNullOrEmpty())
                }
            })
        }
        binding.rvList.layoutManager = LinearLayoutManager(context)
        // The list's click listener uses the same validate-then-submit path as the editor's send
        // button.
        binding.rvList.adapter = PitchScoringCriteriaAdapter(requireContext(), viewModel.scoreCriteria, Int.MAX_VALUE, isEditingReview = viewModel.isEditingReview, clickListener = View.OnClickListener {
            if(validate()) {
                submitReview()
            }
        })
        binding.rvList.adapter?.notifyDataSetChanged()
        observeViewModel(viewModel)
        if(viewModel.scoreCriteria.isEmpty()){
            // Sync the submit button with any text already present once the editor has settled
            Handler(Looper.getMainLooper()).postDelayed({
                (binding.rvList.adapter as? PitchScoringCriteriaAdapter)?.updateSubmitStatus(!binding.rtEditor.getEditText().text.isNullOrEmpty())
            }, 300L)
        }
    }

    override fun observeViewModel(baseViewModel: BaseViewModel) {
        super.observeViewModel(baseViewModel)
        // Each emission posts PITCH_UPDATE_REVIEW carrying the emitted value, then closes the
        // dialog. The observer is bound to the fragment's lifecycle.
        viewModel.onReviewChanged.observe(this, Observer {
            EventBus.getDefault().post(PitchEvent(PitchEvent.Type.PITCH_UPDATE_REVIEW, it))
            dismiss()
        })
    }

    private fun submitReview(){
        // The unchecked cast relies on onViewCreated having installed a
        // PitchScoringCriteriaAdapter. Both branches pass the same comment, scores built against
        // currentReview and saving text.
        val adapter = binding.rvList.adapter as PitchScoringCriteriaAdapter
        if(viewModel.isEditingReview){
            viewModel.updateReview(getComment(), adapter.scoreJSONArray(viewModel.currentReview), getString(R.string.general_spinner_saving))
        }else{
            viewModel.postNewReview(getComment(), adapter.scoreJSONArray(viewModel.currentReview), getString(R.string.general_spinner_saving))
        }
    }

    private fun validate() : Boolean{
        // Only an empty comment with no criteria is rejected. For example, zero criteria and a
        // blank editor shows a toast and returns false, while any criteria present makes this
        // return true.
        if(viewModel.scoreCriteria.isEmpty()){
            if(getComment().isEmpty()) {
                Utils.showShortToast(context, getString(R.string.huddle_submit_with_empty_comment_or_rating_warning))
                return false
            }
        }
        return true
    }

    private fun getComment() : String{
        // Trimming keeps leading or trailing whitespace in the formatted HTML from counting as
        // content in validate.
        return binding.rtEditor.getEditText().toFormattedHtml().trim()
    }


}
