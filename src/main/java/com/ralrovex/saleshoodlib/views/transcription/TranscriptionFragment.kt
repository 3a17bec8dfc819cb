/*
 * Shows a WebVTT transcription loaded from a URL as a list, with a search box that filters cues
 * and counts matches. The URL goes from the fragment arguments into a view model factory, and the
 * view model's result LiveData switches the screen between loading, empty, error and list states.
 * The adapter is created on the first non-empty result and reused after that. It reports lines
 * picked by the user and scroll requests, and the fragment forwards those to a host found at
 * attach time. That host also supplies the current playback timeline, which is pushed to the
 * adapter again after every list update.
 */
package com.ralrovex.saleshoodlib.views.transcription

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentTranscriptionBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.Result
import com.ralrovex.saleshoodlib.utils.ViewUtils
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttCue
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

class TranscriptionFragment : BaseFragment {

    private lateinit var viewModel: TranscriptionViewModel

    /**
     * Stays null when neither the parent fragment nor the activity implements the interface, so
     * every call made through it is skipped.
     */
    internal var onTranscriptionStateChangedListener: OnTranscriptionStateChangedListener? = null

    internal lateinit var binding: FragmentTranscriptionBinding

    /**
     * Null until the first non-empty transcription arrives, so search, timeline and reset calls do
     * nothing before then.
     */
    internal var adapter: TranscriptionAdapter? = null

    constructor() : super()

    /**
     * The URL is kept in arguments rather than a field, so it is still there when the fragment is
     * recreated through the no-arg constructor.
     */
    constructor(transcriptionUrl: String) : super() {
        arguments = Bundle().apply {
            putString(ARGUMENT_TRANSCRIPTION_URL, transcriptionUrl)
        }
    }

    override fun screenName() = "Transcription"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so it takes precedence when both it and the
        // activity implement the listener.
        onTranscriptionStateChangedListener = when {
            parentFragment is OnTranscriptionStateChangedListener -> parentFragment as OnTranscriptionStateChangedListener
            activity is OnTranscriptionStateChangedListener -> activity as OnTranscriptionStateChangedListener
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTranscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was built with the no-arg constructor and no URL argument was
        // ever set.
        val transcriptionUrl = requireArguments().getString(ARGUMENT_TRANSCRIPTION_URL)!!
        val viewModelFactory = ParameterViewModelProviderFactory(listOf(transcriptionUrl))

        // Scoped to this fragment, so the view model and the result it holds outlive view
        // recreation.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TranscriptionViewModel::class.java)

        observeViewModel(viewModel)

        // search
        binding.searchView.onSearchTextChangedListener = object : TranscriptionSearchView.OnSearchTextChangedListener {
            override fun onSearchTextChanged(text: String) {
                // Runs on every text change: it filters the cues, replaces the list with the
                // matches, then sums the per-cue match counts. For example, cues with 1 and 3
                // matches show 4.
                val transcription = viewModel.filterTranscription(text)
                setTranscription(transcription, text)
                val count = transcription.fold(0) { count, cue ->
                    count + cue.getMatchCount(text)
                }
                binding.searchView.updateSearchResultCount(count)
            }
        }
        // The search is cleared before the host is asked to hide, so the list is unfiltered when
        // it is shown again.
        binding.cancelButton.setOnClickListener {
            resetSearchData()
            onTranscriptionStateChangedListener?.onHideTranscription()
        }

        // Fetches only when no result exists yet, so a recreated view reuses the result the view
        // model already holds.
        if (viewModel.onGetTranscriptionResult.value == null) {
            viewModel.getTranscription()
        }
    }

    override fun observeViewModel(vm: BaseViewModel) {
        super.observeViewModel(vm)

        // Tied to the view lifecycle, so updates stop once the view is destroyed and never reach a
        // stale binding.
        viewModel.onGetTranscriptionResult.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Loading -> {
                    // Search stays disabled until a non-empty transcription has been displayed.
                    ViewUtils.setEnabledForView(binding.searchView, false)
                    binding.progressLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                    binding.statusText.text = getString(R.string.mp_loading_transcription)
                }
                is Result.Success -> {
                    val transcription = result.data
                    // On an empty result the progress layout stays visible with a message in place
                    // of the spinner, and search is not enabled.
                    if (transcription.isEmpty()) {
                        binding.progressBar.visibility = View.GONE
                        binding.statusText.text = getString(R.string.mp_no_transcription)
                    } else {
                        ViewUtils.setEnabledForView(binding.searchView, true)
                        binding.progressLayout.visibility = View.GONE
                        // An existing adapter is kept, so a later success only attaches it to the
                        // current RecyclerView and replaces its data.
                        adapter = (adapter ?: TranscriptionAdapter(requireActivity()).apply {
                            onTranscriptionLineChangedByUserListener = object : TranscriptionAdapter.OnTranscriptionLineChangedByUserListener {
                                override fun onTranscriptionLineChangedByUser(startTimeMs: Int) {
                                    onTranscriptionStateChangedListener?.onSelectTranscriptionLine(startTimeMs)
                                }
                            }
                            onScrollToTranscriptionLineListener = object : TranscriptionAdapter.OnScrollToTranscriptionLineListener {
                                // Scrolls so the line sits 200 pixels below the list's top edge
                                // rather than flush against it.
                                override fun onScrollToTranscriptionLine(position: Int) {
                                    (binding.transcriptionRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, HIGHLIGHT_TRANSCRIPTION_LINE_OFFSET)
                                }
                            }
                        }).also {
                            binding.transcriptionRecyclerView.adapter = it
                        }
                        setTranscription(transcription)
                    }
                }
                is Result.Error -> {
                    // On an error only the spinner is hidden; the status area remains and shows
                    // the empty message.
                    binding.progressBar.visibility = View.GONE
                    binding.statusText.text = getString(R.string.text_empty_message)
                    Log.e(result.exception.message)
                }
            }
        })
    }

    fun resetSearchData() {
        // Clearing the text fires the search listener, which filters and sets the list, so the
        // reset is skipped while no adapter exists.
        if (adapter != null) {
            binding.searchView.reset()
        }
    }

    fun updateTranscriptionTimeline(transcriptionTimeline: TranscriptionTimeline) {
        adapter?.updateTranscriptionTimeline(transcriptionTimeline)
    }

    /**
     * An empty search text means the full, unfiltered list.
     */
    private fun setTranscription(transcription: List<WebvttCue>, searchingText: String = "") {
        adapter?.setTranscription(transcription, searchingText)
        onTranscriptionStateChangedListener?.getCurrentTranscriptionTimeline()?.also {
            adapter?.setCurrentTranscriptionTimeline(it)
        }
    }

    interface OnTranscriptionStateChangedListener {
        fun onHideTranscription()
        fun onSelectTranscriptionLine(positionMs: Int)
        fun getCurrentTranscriptionTimeline(): TranscriptionTimeline?
    }

    companion object {
        private const val ARGUMENT_TRANSCRIPTION_URL = "ARGUMENT_TRANSCRIPTION_URL"
        private const val HIGHLIGHT_TRANSCRIPTION_LINE_OFFSET = 200
    }
}
