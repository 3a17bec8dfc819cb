/*
 * Lets the user search pitch recipients, pick some, and return the picks to the activity. Module
 * and submission ids from the arguments reach SearchRecipientsViewModel through a parameter
 * factory. Its result events fill SearchingRecipientAdapter. Typing, reaching the list end and
 * adapter refresh requests go back to the view model as new searches or page loads. Done writes
 * the selection to the activity-scoped ShareMyPitchFragmentViewModel, then pops the fragment.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentSearchRecipientsBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.interfaces.OnLoadMoreListener
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.sharemypitch.RecipientsSearchView

class SearchRecipientsFragment() : BaseFragment() {

    private lateinit var binding: FragmentSearchRecipientsBinding
    private lateinit var viewModel: SearchRecipientsViewModel
    /**
     * Scoped to the activity rather than this fragment, so the value set on Done can still be
     * observed after this fragment is popped.
     */
    private lateinit var fragmentViewModel: ShareMyPitchFragmentViewModel
    private lateinit var recipientAdapter: SearchingRecipientAdapter

    override fun screenName() = "SearchRecipientsFragment"

    /**
     * Keeps the ids in arguments rather than fields, so they survive when the system recreates the
     * fragment through the no-argument constructor.
     */
    constructor(moduleId: Int, submissionId: Int) : this() {
        arguments = Bundle().apply {
            putInt("KEY_HUDDLE_MODULE_ID", moduleId)
            putInt("KEY_SUBMISSION_ID", submissionId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchRecipientsBinding.inflate(inflater, container, false)
        fragmentViewModel = ViewModelProviders.of(requireActivity())[ShareMyPitchFragmentViewModel::class.java]

        // Missing arguments fall back to -1. The list order below must match setParams, which
        // reads index 0 as module id and index 1 as submission id.
        val huddleModuleId = requireArguments().getInt("KEY_HUDDLE_MODULE_ID", -1)
        val submissionId = requireArguments().getInt("KEY_SUBMISSION_ID", -1)
        val viewModelProviderFactory = ParameterViewModelProviderFactory(listOf(huddleModuleId, submissionId))
        viewModel = ViewModelProviders.of(this, viewModelProviderFactory)[SearchRecipientsViewModel::class.java]
        observeViewModel(viewModel)

        binding.btnClose.setOnClickListener { finish() }
        binding.textDone.setOnClickListener {
            fragmentViewModel.onAddRecipientsDone.value = recipientAdapter.getSelected()
            finish()
        }
        binding.searchViewRecipients.onSearchTextChangedListener = onSearchTextChangedListener

        val itemHeight = resources.getDimension(R.dimen.recipient_item_height).toInt()
        recipientAdapter = SearchingRecipientAdapter(itemHeight)
        recipientAdapter.onLoadMoreListener = onLoadMoreListener
        recipientAdapter.onRefreshResultListener = onRefreshResultListener
        binding.recyclerViewRecipients.adapter = recipientAdapter
        // The observers registered above write to recipientAdapter, so the first search starts
        // only after the adapter is assigned. It uses whatever term the view model already holds,
        // which is empty on a new one.
        viewModel.searchResults()
        return binding.root
    }

    private val onSearchTextChangedListener = object : RecipientsSearchView.OnSearchTextChangedListener {
        // Stores the term before calling searchResults, because searchResults reads it to reset
        // paging. In the other order the search would run with the previous term.
        override fun onSearchTextChanged(text: String) {
            recipientAdapter.filterSelectedByTerm(text)
            viewModel.term = text
            viewModel.searchResults()
        }
    }

    private val onLoadMoreListener = object : OnLoadMoreListener {
        override fun onLoadMore() {
            viewModel.loadMoreResults()
        }
    }

    private val onRefreshResultListener = object : SearchingRecipientAdapter.OnRefreshResultListener {
        override fun onRefreshResult() {
            viewModel.searchResults()
        }
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        // The total is copied before setResults so the adapter knows it when it applies the new
        // first page.
        this.viewModel.recipients.observe(viewLifecycleOwner, Observer<List<Recipient>> { recipients ->
            recipientAdapter.totalSearchingResults = this.viewModel.totalResults
            recipientAdapter.setResults(recipients)
        })
        // Later pages are appended, not swapped in.
        this.viewModel.loadMoreRecipients.observe(viewLifecycleOwner, Observer<List<Recipient>> { recipients ->
            recipientAdapter.addResults(recipients)
        })
    }

    private fun finish() {
        Utils.hideSoftKeyboard(requireActivity())
        requireActivity().supportFragmentManager.popBackStack()
    }
}
