/*
 * Shows one pitch submission of a huddle module as a list, driven by a view model. onCreate builds
 * the view model from the intent extras and loads the module. The module observer then creates the
 * adapter and requests the submission for the extra user id. The submission observer sets up the
 * review and comment manager once, feeds the adapter and fetches comments. User actions arrive as
 * EventBus events between onStart and onStop and are sent to the view model, the review manager or
 * dialogs. Share and privacy changes set view-model flags, and back press turns those flags into
 * sticky events.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityPitchSubmissionDetailBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.PitchModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.PitchReviewManager
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.dialog.ScoreCriteriaDialogFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review.PitchReviewDialogFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.HuddleEventPitchGradersDialogFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.ShareMyPitchActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.SharedWithListActivity
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PitchSubmissionDetailActivity : BaseActivity() {
	override fun screenName(): String = "PitchSubmissionDetailActivity"

	private lateinit var binding: ActivityPitchSubmissionDetailBinding
	private var adapter: PitchSubmissionDetailAdapter? = null

	private lateinit var reviewManager: PitchReviewManager
	lateinit var viewModel: PitchSubmissionDetailViewModel
	// android-all (the compile classpath here) has the platform's hidden Context.getUserId(); a plain getter would clash with it
	@get:JvmName("getUserIdExtra")
	private val userId: Int by lazy { intent.getIntExtra("UserId", -1) }

	/**
	 * Registered as a property so it exists before the activity starts, as the Activity Result API
	 * requires. A RESULT_OK from the share screen re-fetches the recipients and sets the flag that
	 * makes back press post SHARED_LIST_UPDATED.
	 */
	val sharePitchWithRecipientsWithLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			viewModel.getSharedWithRecipients()
			viewModel.sharedListUpdated = true
		}
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityPitchSubmissionDetailBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// All three extras are required; if any is missing the screen closes before the review
		// manager, the view model or any observer is set up.
		if (!intent.hasExtra("HuddleId") ||
			!intent.hasExtra("KEY_HUDDLE_MODULE_ID") ||
			!intent.hasExtra("UserId")
		) {
			finish()
			return
		}

		reviewManager = PitchReviewManager(this)

		val huddleId = intent.getIntExtra("HuddleId", -1)
		val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
		// Starts with an empty module list and only the huddle and module ids taken from the
		// intent.
		val moduleEventManager = ModuleEventManager(
			ArrayList<Module>(),
			huddleId,
			moduleId,
			false,
			false
		)
		val viewModelFactory =
			ParameterViewModelProviderFactory(
				moduleEventManager,
				HuddleModuleDetailRepositoryImplementation()
			)

		viewModel =
			ViewModelProviders.of(this, viewModelFactory).get(PitchSubmissionDetailViewModel::class.java)

		// Observers are attached before the load starts, and the module observer triggers the
		// submission load, so the two requests run one after the other.
		observeViewModel(viewModel)
		loadModuleDetail()
	}

	/**
	 * Sticky posts stay on the bus, so a screen that registers after this one closes still
	 * receives the shared-list and privacy changes.
	 */
	override fun onBackPressed() {
		if (viewModel.sharedListUpdated)
			EventBus.getDefault().postSticky(PitchEvent(PitchEvent.Type.SHARED_LIST_UPDATED))

		if (viewModel.privacyChanged)
			EventBus.getDefault().postSticky(PitchEvent(PitchEvent.Type.TOGGLE_PRIVACY, viewModel.submissionData.value!!.isPrivate))

		super.onBackPressed()
	}

	override fun onResume() {
		super.onResume()
		// The current value may be null before the first load, in which case the banner just stays
		// hidden.
		displayJoinPublicEventBanner(viewModel.submissionData.value)
	}

	override fun observeViewModel(observedViewModel: BaseViewModel) {
		super.observeViewModel(observedViewModel)
		// Every module emission builds a fresh adapter, hands it to the review manager and reloads
		// the submission into it.
		viewModel.module.observe(this) { moduleData ->
			adapter = PitchSubmissionDetailAdapter(this, moduleData!!)
			binding.rvContent.adapter = adapter
			reviewManager.adapter = adapter!!
			loadSubmissionDetail()
		}

		viewModel.submissionData.observe(this) { submissionData ->
			if (submissionData != null) {

				displayJoinPublicEventBanner(submissionData)

				// The comment manager is set up only on the first non-null submission; later
				// reloads, such as after a review update, reuse it.
				if (!reviewManager.isViewModelInitialized()) {
					setupCommentManager(submissionData)
				}

				// A missing huddle is passed on as id 0.
				adapter?.setSubmission(viewModel.huddle?.id ?: 0, submissionData)

				reviewManager.getComments()
			}

			// Runs for null submissions too, which hides the share button.
			updateRightActionBarButton()
		}

		viewModel.likeChanged.observe(this) { data ->
			if (data == null)
				return@observe

			adapter?.onLikesChanged(data.total.toInt(), data.isVoted)
		}

		viewModel.onSubmissionDeleted.observe(this) {
			setResult(Activity.RESULT_OK)
			finish()
		}

		viewModel.pitchGraderReviews.observe(this) { data ->
			adapter?.updatePitchGraders(data)
		}

		// Falls back to error code 404 when no error code is delivered.
		viewModel.onLoadSubmissionFailed.observe(this) { error ->
			finish()
			val errorCode = error?.errorCode ?: 404
			SHRouterUtils.openInvalidContentActivity(this, errorCode)
		}

		viewModel.sharedWithRecipientsResponse.observe(this) { response ->
			adapter?.updateSharedRecipients(response)
		}

		// The second value of the pair is the new privacy state; a private submission greys out
		// and disables sharing.
		viewModel.onSubmissionPrivacyChanged.observe(this) { data ->
			val isPrivate = data.second
			adapter?.updatePrivacyToggle(isPrivate)
			setEnableShareIcon(!isPrivate)
			viewModel.privacyChanged = true
			// Lets the caller know the submission changed even if the user leaves without pressing
			// back.
			setResult(Activity.RESULT_OK)
		}

		viewModel.onJoinedPublicEvent.observe(this) {
			EventBus.getDefault().postSticky(HuddleModuleMessageEvent.publicEventJoined())
		}
	}

	private fun loadModuleDetail() {
		viewModel.loadModuleDetail(
			false,
			"Pitch",
			false
		)
	}

	/**
	 * Sharing needs all of these: a module that does not hide other participants' activity, a
	 * playable submission video, and a submission owned by the user. For example, the user's own
	 * private pitch keeps the button visible but disabled.
	 */
	private fun updateRightActionBarButton() {
		val submission = viewModel.submissionData.value
		val module = viewModel.module.value!!

		// Index 2 is the share button of the right action bar; with no submission there is nothing to share
		if (module.isHideOtherParticipantsActivities || !module.hasPlayableSubmissionVideo()
			|| submission == null || !submission.isMyPitch
		) {
			hideNavRightButton(2)
			return
		}

		setEnableShareIcon(!submission.isPrivate)
	}

	/**
	 * Enabled uses dark_blue_700 and disabled uses dark_blue_300 on the same share icon at
	 * right-button index 2.
	 */
	private fun setEnableShareIcon(isEnable: Boolean) {
		setEnableRightButton(
			isEnable,
			2,
			Utils.changeDrawableColor(
				ContextCompat.getDrawable(this, R.drawable.ic_share),
				ContextCompat.getColor(
					this,
					if (isEnable) R.color.dark_blue_700 else R.color.dark_blue_300
				)
			)
		)
	}

	private fun loadSubmissionDetail() {
		viewModel.loadPitchSubmission(userId)
	}

	public override fun onStart() {
		super.onStart()
		// Events are handled only while the screen is started. Sticky events posted while it was
		// stopped are delivered when it registers again.
		EventBus.getDefault().register(this)
	}

	public override fun onStop() {
		EventBus.getDefault().unregister(this)
		super.onStop()
	}

	override fun setupMenuItems() {
		super.setupMenuItems()

		setupNavLeftActionBar(
			null,
			Utils.changeDrawableColor(
				ContextCompat.getDrawable(this, R.drawable.ic_arrow_left),
				ContextCompat.getColor(this, R.color.dark_blue_700)
			)
		)
		setNavLeftActionListener {
			onBackPressed()
		}

		setupNavRightActionBar(
			null,
			null,
			Utils.changeDrawableColor(
				ContextCompat.getDrawable(this, R.drawable.ic_share),
				ContextCompat.getColor(this, R.color.dark_blue_700)
			)
		)
		setNavRightActionListener(2) {
			// Launched through the result launcher so that a successful share comes back to the
			// callback registered above.
			val shareIntent = Intent(this, ShareMyPitchActivity::class.java).apply {
				putExtra("KEY_HUDDLE_MODULE_ID", viewModel.moduleId)
				putExtra("KEY_SUBMISSION_ID", viewModel.submissionId)
			}
			sharePitchWithRecipientsWithLauncher.launch(shareIntent)
		}
	}

	@Subscribe
	fun onEvent(event: PitchEvent) {
		when (event.type) {
			// The event data must be a Boolean here, or the cast throws ClassCastException.
			PitchEvent.Type.LIKE -> viewModel.likeSubmission(event.data as Boolean)
			PitchEvent.Type.DELETE -> {
				// Deletion runs only after confirmation; success arrives through
				// onSubmissionDeleted, which finishes with RESULT_OK.
				HuddleUtils.showAlertWarningDialog(
					this,
					getString(R.string.pitch_delete_confirm),
					getString(R.string.exercise_delete_answer_confirm_message),
					getString(R.string.general_delete),
					getString(R.string.general_cancel),
					{
						viewModel.deleteSubmission()
					})
			}

			PitchEvent.Type.OPEN_CRITERIA_DIALOG_TO_SCORE -> {
				val submission = viewModel.submissionData.value!!
				// Passes the current user's existing review from the review manager so the dialog
				// can start from it.
				PitchReviewDialogFragment
					.create(
						viewModel.moduleId,
						submission,
						reviewManager.retrievePitchReview(AppManager.getInstance().userManager.user.id)
					)
					.show(supportFragmentManager, null)
			}

			PitchEvent.Type.PITCH_UPDATE_REVIEW -> {
				reviewManager.handleEvent(event)
				// Reloads the submission so the adapter shows the updated scores.
				viewModel.loadPitchSubmission(userId)
				setResult(Activity.RESULT_OK)
			}
			PitchEvent.Type.PITCH_DELETE_REVIEW -> viewModel.loadPitchSubmission(userId)
			PitchEvent.Type.OPEN_SCORED_CRITERIA_DIALOG -> {
				val scoreCriterion = viewModel.submissionData.value!!.scoreCriterion
				ScoreCriteriaDialogFragment.create(scoreCriterion).show(supportFragmentManager, null)
			}
			PitchEvent.Type.LOAD_MORE_PITCH_GRADERS -> {
				viewModel.getMoreGradersReviews(viewModel.moduleId, viewModel.submissionId)
			}

			PitchEvent.Type.VIEW_ALL_PITCH_GRADERS -> showPitchGradersDialog()
			// The event data is the index of the grader row to expand; the view-all case uses the
			// default of -1.
			PitchEvent.Type.VIEW_GRADER_SCORE_DETAIL -> showPitchGradersDialog(event.data as Int)
			PitchEvent.Type.TOGGLE_PRIVACY -> viewModel.setSubmissionPrivacy(event.data as Boolean)
			PitchEvent.Type.VIEW_ALL_SHARED_RECIPIENTS -> {
				val shareIntent = Intent(this, SharedWithListActivity::class.java).apply {
					putExtra("KEY_HUDDLE_MODULE_ID", viewModel.moduleId)
					putExtra("KEY_SUBMISSION_ID", viewModel.submissionId)
				}
				startActivity(shareIntent)
				overridePendingTransition(R.anim.slide_up, R.anim.stay)
			}

			else -> Unit
		}
	}

	@Subscribe(sticky = true)
	fun onEvent(event: CommentEvent) {
		// Removed at once so the same sticky event is not delivered again on the next onStart
		// registration.
		EventBus.getDefault().removeStickyEvent(event)

		if (event.type == CommentEvent.Type.SEEK_VIDEO_TO_POSITION) {
			val adapter = adapter!!
			val mediaPosition = adapter.getMediaPosition()
			// -1 means the adapter has no media item. Otherwise the list scrolls to that item
			// first, then the player seeks to the position carried as a Long in the event data.
			if (mediaPosition != -1) {
				Utils.scrollToPosition(
					binding.rvContent,
					mediaPosition,
					Constant.SCROLL_TO_POSITION_DELAY_MS
				) {
					adapter.seekMediaPlayerToPosition(mediaPosition, event.data as Long)
				}
			}
		} else {
			reviewManager.handleEvent(event)
		}
	}

	@Subscribe(sticky = true)
	fun onEvent(event: CommentOptionEvent) {
		EventBus.getDefault().removeStickyEvent(event)
		reviewManager.handleEvent(event)
	}

	private fun setupCommentManager(submissionData: HuddleEventPitchSubmission) {
		// Comments are keyed by the submission's event pitch id and its own id, and the comment
		// view model is built against the already loaded module.
		val repo = PitchModuleCommentRepo(
			submissionData.eventPitchId,
			submissionData.id
		)

		val commentViewModel = ViewModelProviders
			.of(
				this,
				ParameterViewModelProviderFactory(
					viewModel.module.value!!,
					repo
				)
			)
			.get(ModuleCommentViewModel::class.java)

		// On-site review is allowed when the user can submit a response or can still join the
		// public huddle. Response submission itself is passed as a separate flag.
		val canMakeOnSiteReview =
			submissionData.canSubmitResponse() || submissionData.canJoinPublicHuddle()
		reviewManager.setup(
			adapter!!,
			commentViewModel,
			submissionData.canSubmitResponse(),
			canMakeOnSiteReview
		)
	}

	private fun showPitchGradersDialog(expandAtIndex: Int = -1) {
		HuddleEventPitchGradersDialogFragment
			.create(
				viewModel.submissionId,
				viewModel.moduleId,
				viewModel.submissionData.value!!.displayGradersScore,
				expandAtIndex
			).show(this.supportFragmentManager, null)
	}

	/**
	 * Only move gestures on a joinable module fade the banner. The event always goes on to super,
	 * so normal touch handling is unchanged.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		val module: Module? = viewModel.module.value

		if (ev.action == MotionEvent.ACTION_MOVE && module != null && module.canJoinPublicHuddle()) {
			if (binding.vJoinPublicEvent.allowShowBanner) {
				binding.vJoinPublicEvent.fadeOnScroll()
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	private fun displayJoinPublicEventBanner(submissionData: HuddleEventPitchSubmission?) {
		// Hiding first means a submission that can no longer join leaves the banner hidden.
		binding.vJoinPublicEvent.hide()

		if (submissionData != null && submissionData.canJoinPublicHuddle()) {
			binding.vJoinPublicEvent.also { bannerView ->
				bannerView.buttonView.hideSubTitle(true)
				bannerView.hideHeadline(true)
				bannerView.hideBannerTypeIcon(true)
				TextViewCompat.setTextAppearance(
					bannerView.subHeadlineView,
					R.style.BottomBannerTitleStyle
				)
				// Resets the vertical offset so the banner shows in its resting position.
				bannerView.translationY = 0f
				// Hides the banner at once; a successful join comes back through
				// onJoinedPublicEvent, which posts the sticky joined event.
				bannerView.setOnButtonClick {
					bannerView.hide()
					viewModel.joinPublicHuddle()
				}
				bannerView.show()
			}
		}
	}
}
