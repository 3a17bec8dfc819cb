/*
 * Shows a user's login and activity totals and times from UserPerformanceViewModel, which is
 * scoped to the activity so other fragments in the same activity share the instance. onViewCreated
 * asks the view model to load the statistics. onActivityCreated then registers the observer that
 * writes them into the four text views. newInstance stores the user id in the arguments bundle
 * under argUserId.
 */
package com.ralrovex.saleshoodlib.ui.user.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.ui.user.UserPerformanceViewModel
import com.ralrovex.saleshoodlib.ui.user.UserProfileActivity
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_profile_statistic.*

private const val argUserId = "argUserId"

class ProfileStatisticsFragment : BaseFragment() {

    override fun screenName(): String {
        return "ProfileStatisticsFragment"
    }

    /**
     * Lazy so that requireActivity is called only once the fragment is attached; the first access
     * is in onViewCreated.
     */
    private val userPerformanceViewModel: UserPerformanceViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserPerformanceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_statistic, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel(userPerformanceViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the observer is registered in onActivityCreated. The result is
        // still shown, because LiveData hands its latest value to an observer that subscribes
        // later.
        userPerformanceViewModel.getProfileStatistic()
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        // Bound to the fragment view's lifecycle, not the activity's.
        userPerformanceViewModel.profileStatistics.observe(viewLifecycleOwner, Observer { statistics ->
            tvTotalLoginValue.text = statistics.totalLoginCount.toString()
            // Counts are converted with toString, while the two time values are assigned as
            // strings that are already formatted.
            tvTotalActivitiesValue.text = statistics.totalActivitiesCount.toString()
            tvLoginTimeValue.text = statistics.totalLoginTime
            tvVideoWatchingTimeValue.text = statistics.totalVideoWatchingTime
        })
    }

    private fun currentActivity(): UserProfileActivity {
        return requireActivity() as UserProfileActivity
    }

    companion object {
        fun newInstance(
                userId: Int
        ) =
                ProfileStatisticsFragment().apply {
                    // The fragment is built without constructor arguments and carries the id in
                    // its arguments bundle, which the system restores when it recreates the
                    // fragment.
                    arguments = Bundle().apply {
                        putInt(argUserId, userId)
                    }
                }
    }
}
