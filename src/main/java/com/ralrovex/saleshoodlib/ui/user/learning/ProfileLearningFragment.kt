/*
 * Shows a user's learning statistics (completion rate, completed versus total paths and huddles,
 * and stories uploaded) from a UserPerformanceViewModel scoped to the host activity, so other
 * fragments of that activity share the same instance and data. The fetch starts in onViewCreated
 * and the observer is attached later, in onActivityCreated. LiveData hands its latest value to a
 * new observer, so a result that arrives in between is still shown.
 */
package com.ralrovex.saleshoodlib.ui.user.learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.ui.user.UserPerformanceViewModel
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_profile_learning.*

private const val argUserId = "argUserId"

class ProfileLearningFragment: BaseFragment() {

    /**
     * Lazy so the activity is looked up only on first use, once the fragment is attached;
     * requireActivity throws before that.
     */
    private val userPerformanceViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserPerformanceViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_learning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userPerformanceViewModel.getProfileLearningStats()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel(userPerformanceViewModel)
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        // Bound to the view lifecycle so updates stop once the fragment's views are gone
        userPerformanceViewModel.learningStatsLiveData.observe(viewLifecycleOwner) {
            // A completionRate of 80 shows as "80%". Completed and total counts sit in separate
            // views, with the total prefixed by a slash, so 3 of 5 reads as "3" and "/5".
            tvCompletionRateValue.text = "${it.completionRate}%"
            tvPathsCompleted.text = it.pathsCompletion.completed.toString()
            tvPathsTotal.text = "/${it.pathsCompletion.total}"
            tvHuddlesCompleted.text = it.huddlesCompletion.completed.toString()
            tvHuddlesTotal.text = "/${it.huddlesCompletion.total}"
            tvStoriesUploadedValue.text = it.storiesUploaded.toString()
        }
    }

    override fun screenName(): String = "ProfileLearningFragment"

    companion object {
        /**
         * Stores userId in the arguments under argUserId, so the framework restores it when the
         * fragment is recreated.
         */
        fun newInstance(userId: Int): ProfileLearningFragment {
            val fragment = ProfileLearningFragment()
            val args = Bundle()
            args.putInt(argUserId, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
