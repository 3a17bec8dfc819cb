/*
 * Shows one badge's details in a full-width dialog, loaded by a view model built from the user id
 * and badge id in the fragment arguments plus a new repository. newInstance writes those
 * arguments; onCreate reads them, builds the view model and starts the load; onActivityCreated
 * observes the view model to add the badge view, animate it in, dismiss on error and open huddle
 * screens. Criterion taps arrive over the default EventBus, only while the fragment sits between
 * onStart and onStop, and either ask the view model for a huddle event or open a template at once.
 */
package com.ralrovex.saleshoodlib.ui.user

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.DialogBadgeDetailBinding
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.models.eventBus.BadgeCriterionEvent
import com.ralrovex.saleshoodlib.ui.user.badges.BadgeRepositoryImplement
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.ViewUtils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BadgeDetailDialogFragment : DialogFragment() {

    /**
     * Obtained from ViewModelProviders scoped to this fragment, so it outlives configuration
     * changes, which is why onCreate checks for an already loaded badge.
     */
    private lateinit var badgeDetailViewModel: BadgeDetailViewModel
    private lateinit var binding: DialogBadgeDetailBinding

    override fun onStart() {
        super.onStart()

        // Paired with the unregister in onStop so criterion events are handled only while the
        // dialog is started, and each start registers once.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without arguments, so instances must
        // come from newInstance; a missing int key reads as 0.
        val params = listOf(
            requireArguments().getInt(userIdKey),
            requireArguments().getInt(badgeIdKey),
            BadgeRepositoryImplement()
        )

        badgeDetailViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(params)
        )[BadgeDetailViewModel::class.java]

        // Starts loading unless the retained view model already holds a badge. The result
        // arrives through badgeDetail or getBadgeError.
        if (badgeDetailViewModel.badgeDetailLiveData.value == null) {
            badgeDetailViewModel.getBadgeDetail()
        }
    }

    /**
     * FEATURE_NO_TITLE is requested before any content is set, as the window requires; copyFrom
     * keeps the theme's attributes and only width, height and gravity are replaced, giving a
     * full-width, content-high, centred window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)

        val layoutParams = WindowManager.LayoutParams()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        layoutParams.copyFrom(dialog.window!!.attributes)

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        layoutParams.gravity = Gravity.CENTER

        dialog.window!!.attributes = layoutParams
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        binding = DialogBadgeDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after onCreateView, so binding is set; every observer is bound to viewLifecycleOwner
     * and is dropped when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.ivClose.setOnClickListener { dismiss() }

        // Any error emission closes the dialog, whatever the error.
        badgeDetailViewModel.getBadgeError.observe(viewLifecycleOwner, {
            dismiss()
        })

        // LiveData redelivers its latest badge to a new observer, so a recreated view gets its
        // badge view rebuilt without another load.
        badgeDetailViewModel.badgeDetailLiveData.observe(viewLifecycleOwner, { badge ->
            val vBadgeBinding =
                LayoutFactory.createBadgeViewBinding(
                    requireContext(),
                    badge,
                    badgeDetailViewModel.isMe()
                )
            // Waits until the description has lines, meaning layout has run and rlRoot is
            // measured, before sizing the confetti; the listener removes itself first so this runs
            // once. If the description never gets a line, confetti visibility is left as the
            // layout sets it.
            vBadgeBinding.tvBadgeDescription.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (vBadgeBinding.tvBadgeDescription.lineCount > 0) {
                        vBadgeBinding.tvBadgeDescription.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )

                        // Confetti only when the user's own badge is opened from a notification
                        if (badgeDetailViewModel.isMe() && requireArguments().getBoolean(
                                openFromNotificationKey
                            )
                        ) {
                            binding.vConfetti.visibility = View.VISIBLE

                            // Stretches the confetti over the root's measured height;
                            // requestLayout applies the changed params before the animation plays.
                            binding.vConfetti.layoutParams.height = binding.rlRoot.measuredHeight
                            binding.vConfetti.requestLayout()
                            binding.vConfetti.playAnimation()
                        } else {
                            binding.vConfetti.visibility = View.GONE
                        }

                    }
                }
            })
            binding.llContainer.addView(vBadgeBinding.root)

            // The platform medium animation time is used for the spinner fade and is passed twice
            // to smoothSlideUpView.
            val showAnimationTime = resources.getInteger(android.R.integer.config_mediumAnimTime)
                .toLong()

            ViewUtils.smoothHideView(binding.pbLoading, showAnimationTime)
            ViewUtils.smoothSlideUpView(
                binding.rlRoot,
                binding.llContainer,
                showAnimationTime,
                showAnimationTime
            )
        })

        // Onboarding events open through getHuddleInLPIntent with their onboarding event id; all
        // others open by event id alone.
        badgeDetailViewModel.huddleEvent.observe(viewLifecycleOwner, { huddleEvent ->
            if (huddleEvent.isOnboardingEvent) {
                startActivity(
                    SHRouterUtils.getHuddleInLPIntent(
                        requireActivity(),
                        huddleEvent.id,
                        huddleEvent.onboardingEventId,
                        false
                    )
                )
            } else {
                SHRouterUtils.openHuddleEvent(requireActivity(), huddleEvent.id, null)
            }
        })

        // A not-found error with the network up means the event does not exist, so the template is
        // opened instead; any other case shows the message, and only if the host is a
        // BaseActivity.
        badgeDetailViewModel.onGetHuddleEventFailed
            .observe(viewLifecycleOwner, { pairData: Pair<NetworkResponseError, Int> ->
                val error = pairData.first
                val templateId = pairData.second

                if (error.isNotFound && Utils.isNetworkAvailable(requireContext()))
                    SHRouterUtils.openHuddleTemplate(requireActivity(), templateId)
                else
                    (requireActivity() as? BaseActivity)?.showError(error.errorMessage)
            })
    }

    /**
     * Delivered on the main thread, so view model calls and navigation happen there. Criteria that
     * are not huddles are ignored. For an open huddle the lookup result comes back through the
     * huddleEvent or onGetHuddleEventFailed observers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCriterionClickedEvent(event: BadgeCriterionEvent) {
        if (event.criterion.isHuddle()) {
            if (event.criterion.isOpenHuddle()) {
                badgeDetailViewModel.getHuddleEventByTemplateId(event.criterion.programId)
            } else {
                SHRouterUtils.openHuddleTemplate(
                    requireContext(),
                    event.criterion.programId
                )
            }
        }
    }

    /**
     * The keys are private, so newInstance is the only way to fill the arguments onCreate reads.
     */
    companion object {
        private const val userIdKey = "UserId"
        private const val badgeIdKey = "KEY_BADGE_ID"
        private const val openFromNotificationKey = "KEY_OPEN_FROM_NOTIFICATION"

        fun newInstance(
            userId: Int,
            badgeId: Int,
            openFromNotification: Boolean
        ): BadgeDetailDialogFragment {
            return BadgeDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(userIdKey, userId)
                    putInt(badgeIdKey, badgeId)

                    putBoolean(
                        openFromNotificationKey,
                        openFromNotification
                    )
                }
            }
        }
    }
}
