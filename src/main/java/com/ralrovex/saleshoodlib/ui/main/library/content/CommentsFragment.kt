/*
 * Shows the comment thread for one Material and lets the user post a new comment with a star
 * rating. The material travels in the fragment arguments into a fragment-scoped CommentsViewModel.
 * The view model's LiveData results are turned into inflated item rows inside
 * binding.layoutComment. The required order is: onCreateView creates the binding, then
 * onViewCreated builds the view model and attaches observers before displayMaterial triggers
 * loadComments. Mentions are wired up only after the first global layout. Like toggles go through
 * the view model and are then patched into existing rows by matching each row's tag.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.core.kotlin.inflater
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.FragmentContentCommentBinding
import com.ralrovex.saleshoodlib.databinding.LayoutContentCommentItemBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.models.ContentComment
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.eventBus.GetContentRatingEvent
import com.ralrovex.saleshoodlib.models.eventBus.InlineTimestampClickedEvent
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener
import com.ralrovex.shcomponents.views.rte.IRichTextViewListener
import org.greenrobot.eventbus.EventBus

class CommentsFragment : BaseFragment {

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: FragmentContentCommentBinding
    /**
     * Assigned in onViewCreated from ViewModelProviders.of(this), so the instance is scoped to
     * this fragment and kept across configuration changes.
     */
    lateinit var commentsViewModel: CommentsViewModel

    companion object {
        private const val ARGUMENT_MATERIAL = "ARGUMENT_MATERIAL"
    }

    /**
     * No-arg constructor the framework uses when it recreates the fragment; the material then
     * comes back from the saved arguments.
     */
    constructor() : super()

    /**
     * Puts the material into the arguments bundle rather than a field, so it survives recreation
     * through the no-arg constructor.
     */
    constructor(material: Material) : this() {
        val args = Bundle()
        args.putParcelable(ARGUMENT_MATERIAL, material)
        arguments = args
    }

    override fun screenName(): String {
        return "CommentsFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentContentCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Waits for the first layout pass before setting up mentions. The listener removes itself
        // so initMention runs once, and only while the fragment is still added.
        binding.rootContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isAdded) {
                    binding.rootContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    initMention()
                }
            }
        })

        // Kept hidden until the load observer knows whether the list is empty.
        binding.vEmpty.root.visibility = View.GONE
        binding.vEmpty.tvEmpty.text = resources.getString(R.string.general_comments_empty_message)

        //init view model
        val material =
            requireArguments().getParcelable<Material>(ARGUMENT_MATERIAL)!!
        // The material is passed as the single factory parameter. The !! throws if the fragment
        // was built without the material argument.
        commentsViewModel = ViewModelProviders.of(this, ParameterViewModelProviderFactory(listOf(material))).get(CommentsViewModel::class.java)
        // Observers are attached here, before displayMaterial calls loadComments.
        observeViewModel(commentsViewModel)

        displayMaterial()
    }

    private fun displayMaterial() {
        val material = commentsViewModel.material
        val activity = requireActivity() as BaseActivity

        activity.setScreenTitle(material.name) //hien thi ten noi dung trong comment
        displayNewCommentView()
        commentsViewModel.loadComments()
    }

    private fun displayNewCommentView() {
        binding.layoutNewComment.visibility = View.VISIBLE
        val activity = requireActivity()
        val material = commentsViewModel.material

        // The key joins the editor's class name with the material id; for material id 42 it ends
        // in "_materialDetail_42", so each material gets its own key.
        binding.rteComment.setRememberedKey(binding.rteComment.javaClass.simpleName + "_materialDetail_" + material.id)
        binding.rteComment.setRteToolbarListener(object : IRTEToolbarClickListener {
            // Returns true only when the comment was handed to the view model. Returns false,
            // after a warning toast, when the HTML is blank and the star rating maps to a value of
            // 0.
            override fun onSendButtonClicked(htmlCommentContent: String): Boolean {
                val rating = binding.ratingBar.rating.toInt()
                val ratingValue = ContentComment.getRatingValueFromStar(rating)
                if (htmlCommentContent.isBlank() && ratingValue == 0) {
                    Utils.showShortToast(activity, getString(R.string.huddle_submit_with_empty_comment_or_rating_warning))
                } else {
                    commentsViewModel.postNewComment(activity, htmlCommentContent, ratingValue)
                    return true
                }
                return false
            }
        })

        showTimestampCommentGuide()
    }


    /**
     * Builds one comment row. user!! throws for a comment without a user. The row is tagged with
     * its comment so the like observer can find it later.
     */
    private fun createCommentView(comment: ContentComment): View? {
        val material = commentsViewModel.material
        val activity = requireActivity()
        val user: User? = comment.user
        val layoutBinding = LayoutContentCommentItemBinding.inflate(activity.inflater)

        ImageLoader.with(activity)
            .load(user!!.getThumbnailUrlInString())
            .into(layoutBinding.imgUser)

        layoutBinding.tvName.text = user.getFullName()

        val settingManager = SettingManager.getInstance()
        layoutBinding.tvName.setTextColor(settingManager.textColor)
        layoutBinding.ratingBar.rating = comment.getRatingStar().toFloat()

        //listener khi gọi và text của user in comment
        layoutBinding.rtvComment.setListener(object : IRichTextViewListener {
            override fun onTimeStampClicked(seconds: Int) {
                // Timestamps are forwarded over EventBus only for video or audio materials; for
                // any other material the click does nothing.
                if (material.isVideo || material.isAudio) {
                    EventBus.getDefault()
                        .post(InlineTimestampClickedEvent(seconds))
                }
            }

            override fun onMentionedUserClicked(userId: Int) {
                SHRouterUtils.openUserProfileActivity(
                    requireContext(), userId
                )
            }

            override fun onLinkClicked(url: String) {
                Utils.openLinkByBrowser(url, requireContext())
            }
        })

        layoutBinding.rtvComment.setTextColor(settingManager.secondaryTextColor)
        // An empty review hides the rich text view, leaving a rating-only row.
        if (!TextUtils.isEmpty(comment.getReviewComment())) {
            layoutBinding.rtvComment.fromHtml(
                comment.getReviewComment()
            )
        } else {
            layoutBinding.rtvComment.visibility = View.GONE
        }
        val dateTime = comment.getLastModifiedDate()
        val locale = AppManager.currentLocale(activity)
        layoutBinding.tvDate.text =
            DateTimeUtils.dateFormatAt(activity, dateTime, locale)
        layoutBinding.tvLikeValue.text =
            java.lang.String.valueOf(comment.getVotesCount())
        layoutBinding.imgLike.setImageResource(if (comment.isVoted()) R.drawable.ic_liked else R.drawable.ic_like)
        // Chooses like or unlike from the comment's current isVoted flag. The like observer
        // updates that flag, so the next click goes the other way.
        layoutBinding.containerLike.setOnClickListener {
            if (comment.isVoted()) {
                commentsViewModel.unlikeComment(comment)
            } else {
                commentsViewModel.likeComment(comment)
            }
        }

        layoutBinding.root.tag = comment //dung cho update like
        return layoutBinding.root
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        // Each comment in the emitted list is appended as a row in list order. The empty view is
        // shown only when the list has no items.
        commentsViewModel.onLoadCommentsSucceed.observe(
            viewLifecycleOwner
        ) { comments ->
            for (comment in comments!!) {
                val commentView: View? = createCommentView(comment!!)
                binding.layoutComment.addView(commentView!!)
            }
            binding.vEmpty.root.visibility =
                if (comments.isEmpty()) View.VISIBLE else View.GONE
        }

        commentsViewModel.onPostNewCommentsSucceed.observe(
            viewLifecycleOwner
        ) { comment ->
            val commentView: View = createCommentView(comment)!!
            binding.layoutComment.addView(commentView, 0) //them tren cung
            //reset view
            binding.ratingBar.rating = 5f
            binding.rteComment.resetToDefault()
            EventBus.getDefault()
                .post(GetContentRatingEvent)
        }

        // Scans every row and updates only those whose tagged comment id equals the vote id,
        // setting the count text and the icon. It also copies isVoted back into the tagged comment
        // so that row's click handler stays in step.
        commentsViewModel.onLikesChangedSucceed.observe(
            viewLifecycleOwner, object : Observer<Vote?> {
                override fun onChanged(vote: Vote?) {
                    val container = binding.layoutComment
                    for (i in 0 until container.childCount) {
                        val commentView = container.getChildAt(i)
                        val tag = commentView.tag
                        if (tag is ContentComment) {
                            val contentComment =
                                tag as ContentComment
                            if (contentComment.id == vote!!.id) {
                                val tvLike: TextView =
                                    commentView.findViewById<TextView>(R.id.tv_like_value)
                                val imgLike: ImageView =
                                    commentView.findViewById<ImageView>(R.id.img_like)
                                tvLike.text = vote.total
                                imgLike.setImageResource(if (vote.isVoted) R.drawable.ic_liked else R.drawable.ic_like)
                                contentComment.isVoted = vote.isVoted
                            }
                        }
                    }
                }
            })
    }

    /**
     * Builds Mentions on the editor's EditText with the activity as both the suggestions and query
     * listener, then hands it to the activity. This runs from the global layout listener, after
     * the view has been laid out.
     */
    override fun initMention() {
        super.initMention()
        val activity = requireActivity() as BaseActivity
        val mentions = Mentions.Builder(
            context,
            binding.rteComment.editText
        )
            .suggestionsListener(activity)
            .queryListener(activity)
            .build()
        activity.setMentions(mentions)
    }
}
