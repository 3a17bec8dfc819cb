/*
 * Shows a user's badges in a paged vertical list, with a total count and an empty-state label. The
 * fragment builds a ProfileBadgesViewModel from its arguments and starts the first load in
 * onViewCreated. It redraws the list each time profileBadges emits. Scrolling to the end shows a
 * spinner and asks the view model for another page; a LoadMoreDataEvent from EventBus then inserts
 * the new rows and hides the spinner. Badge taps open a controller dialog, and huddle criterion
 * events lead either to a huddle-event lookup or straight to the huddle template.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.eventBus.BadgeCriterionEvent
import com.ralrovex.saleshoodlib.models.eventBus.LoadMoreDataEvent
import com.ralrovex.saleshoodlib.models.profile.ProfileBadges
import com.ralrovex.saleshoodlib.ui.learningpath.prerequisite.PrerequisiteEventDialogFragment
import com.ralrovex.saleshoodlib.ui.user.badges.badgecontroller.BadgeControllerDialogFragment
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.NestedRecyclerView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfileBadgesFragment : BaseFragment(), ProfileBadgesAdapterCallback {
    companion object {
        private const val argUserId = "argUserId"
        private const val argUserName = "argUserName"

        /**
         * Stores userId and userName in the arguments bundle so they survive fragment recreation;
         * onViewCreated reads them back with the same keys.
         */
        fun newInstance(
            userId: Int,
            userName: String
        ): UserProfileBadgesFragment {
            val fragment = UserProfileBadgesFragment()
            val bundle = Bundle()
            bundle.putInt(argUserId, userId)
            bundle.putString(argUserName, userName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both are lateinit: the view model is set in onViewCreated, but the adapter only once
     * profileBadges emits a non-empty list, and onMoreBadgesAdded relies on it being set by then.
     */
    private lateinit var badgesViewModel: ProfileBadgesViewModel
    private lateinit var badgesAdapter: ProfileBadgesAdapter

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so the @Subscribe methods below get no events while
        // the fragment is stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile_badges, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is filled in a fixed order (user id, user name or an empty string when absent,
        // then the repository) and handed whole to the factory.
        val parameterList: MutableList<Any> = ArrayList()
        parameterList.add(requireArguments().getInt(argUserId))
        parameterList.add(requireArguments().getString(argUserName, ""))
        parameterList.add(BadgeRepositoryImplement())
        // Scoped to this fragment, so the same view model instance is returned when the view is
        // rebuilt while the fragment lives.
        badgesViewModel = ViewModelProvider(
            this,
            ParameterViewModelProviderFactory(parameterList)
        )[ProfileBadgesViewModel::class.java]

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<NestedRecyclerView>(R.id.rvBadges).layoutManager = layoutManager
        // Request the next page once the end of the list becomes visible
        requireView().findViewById<NestedRecyclerView>(R.id.rvBadges)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Example: 50 items with the first visible at position 40 and 10 on screen
                    // gives 40 + 10 >= 50, so a page is requested. The zero check keeps an empty
                    // list from triggering. Because this runs on every scroll callback at the end,
                    // canLoadMoreBadges is the only guard against repeated requests.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && totalItemCount != 0 && badgesViewModel.canLoadMoreBadges()) {
                        loadMoreData()
                    }
                }
            })
        // Results arrive through profileBadges, which is observed in onActivityCreated.
        badgesViewModel.getUserBadges()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so badgesViewModel is already set; the observers are bound to
        // viewLifecycleOwner and stop when the view is destroyed.
        observeViewModel(badgesViewModel)
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        badgesViewModel.profileBadges.observe(viewLifecycleOwner, object : Observer<ProfileBadges> {
            override fun onChanged(profileBadges: ProfileBadges) {
                // Shows the server's totalResults, not the size of the loaded page.
                requireView().findViewById<TextView>(R.id.tvAllBadgesCount).text = profileBadges!!.totalResults.toString()
                if (profileBadges.badges.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                    requireView().findViewById<NestedRecyclerView>(R.id.rvBadges).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                    requireView().findViewById<NestedRecyclerView>(R.id.rvBadges).visibility = View.VISIBLE
                    // Each emission replaces the adapter with a new one over this list. Later
                    // pages are instead inserted in place by onMoreBadgesAdded.
                    badgesAdapter = ProfileBadgesAdapter(badgesViewModel.isMe(), badgesViewModel.userName, profileBadges.badges, this@UserProfileBadgesFragment)
                    requireView().findViewById<NestedRecyclerView>(R.id.rvBadges).adapter = badgesAdapter
                }
            }
        })
        badgesViewModel.huddleEvent.observe(viewLifecycleOwner, object: Observer<HuddleEvent>{
            override fun onChanged(huddleEvent: HuddleEvent) {
                // Onboarding events open the prerequisite dialog with both ids; any other event
                // opens the huddle event directly.
                if (huddleEvent.isOnboardingEvent()) {
                    PrerequisiteEventDialogFragment.create(huddleEvent.id, huddleEvent.onboardingEventId)
                        .show(requireActivity().supportFragmentManager, null)
                } else {
                    SHRouterUtils.openHuddleEvent(requireActivity(), huddleEvent.id)
                }
            }
        })
        badgesViewModel.onGetHuddleEventFailed.observe(viewLifecycleOwner, object: Observer<Pair<NetworkResponseError, Int>>{
            override fun onChanged(it: Pair<NetworkResponseError, Int>) {
                hideProgress()
                val networkErrorResponse = it.first
                val huddleId = it.second
                // Only a not-found error while the network is available falls through to opening
                // the template. Any other error, or being offline, shows the error message and
                // stops.
                if (!networkErrorResponse.isNotFound() || !Utils.isNetworkAvailable(
                        requireContext()
                    )
                ) {
                    showError(networkErrorResponse.errorMessage)
                    return
                }
                SHRouterUtils.openHuddleTemplate(requireActivity(), huddleId)
            }
        })
    }

    private fun loadMoreData() {
        // The spinner shown here is hidden again in onMoreBadgesAdded.
        toggleLoadMoreProgressBarVisibility(true)
        badgesViewModel.getMoreBadges()
    }

    private fun toggleLoadMoreProgressBarVisibility(isVisible: Boolean) {
        val progressBar: ProgressBar = requireView().findViewById(R.id.pbLoadMore)
        progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onBadgeItemClicked(index: Int) {
        // The badge index is passed to the dialog, which is shown on the child fragment manager.
        BadgeControllerDialogFragment.create(index).show(childFragmentManager, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCriterionClickedEvent(badgeCriterionEvent: BadgeCriterionEvent) {
        // Non-huddle criteria are ignored. Open huddles go through the view model, whose result
        // comes back through huddleEvent or onGetHuddleEventFailed; other huddles open the
        // template by programId right away.
        if (badgeCriterionEvent.criterion.isHuddle()) {
            if (badgeCriterionEvent.criterion.isOpenHuddle()) {
                badgesViewModel.getHuddleEventByTemplateId(badgeCriterionEvent.criterion.programId)
            } else {
                SHRouterUtils.openHuddleTemplate(requireActivity(), badgeCriterionEvent.criterion.programId)
            }
        }
    }

    /**
     * Without a threadMode this uses EventBus's default delivery on the posting thread, unlike
     * onCriterionClickedEvent. Example: with 20 loaded rows and 10 more, positions 20 to 29 are
     * announced as inserted.
     */
    @Subscribe
    fun onMoreBadgesAdded(event: LoadMoreDataEvent) {
        badgesAdapter.notifyItemRangeInserted(event.currentListSize, event.moreDataSize)
        toggleLoadMoreProgressBarVisibility(false)
    }

    override fun screenName(): String {
        return "ProfileBadgesFragment"
    }
}
