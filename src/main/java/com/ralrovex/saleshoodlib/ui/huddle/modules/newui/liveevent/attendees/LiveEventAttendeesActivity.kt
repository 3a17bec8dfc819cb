/*
 * Shows a live event's attendees in a three-column grid, paging them in from
 * LiveEventAttendeesViewModel, which is built for the module id passed in the intent. onResume
 * shows the skeleton and requests the first page. The observer then replaces the list on page 1
 * and appends later pages, which scrolling to the end requests through onLoadMore. Search text and
 * the my-team filter go to the view model, and EventBus events received between onStart and onStop
 * open a user's profile or toggle that filter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LiveEventAttendeesActivity : ParticipantListActivity() {

    private var adapter: LiveEventAttendeesAdapter? = null
    private lateinit var viewModel : LiveEventAttendeesViewModel
    private val gridItemPerRow = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A value of -1 marks a missing extra. The id is handed to the factory so the view model
        // is created for this module.
        val id = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
        if (id == -1) {
            finish()
        }

        val factory = ParameterViewModelProviderFactory(id)
        viewModel = ViewModelProviders.of(this, factory).get(LiveEventAttendeesViewModel::class.java)
        observeViewModel(viewModel)
    }

    override fun setupMenuItems() {
        super.setupMenuItems()

        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_close))
        setNavLeftActionListener(View.OnClickListener {
            finish()
        })

        setupNavRightActionBar(null, null,
            Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.ic_magnifier),
                ContextCompat.getColor(this, R.color.dark_blue_700)))
        setNavRightActionListener(2, View.OnClickListener {
            // Tapping the magnifier replaces the action bar with the search view, focuses it and
            // opens the keyboard.
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.requestFocus()
            Utils.showSoftKeyboard(this, binding.searchView.editText)
            supportActionBar?.hide()
        })

        setScreenTitleWithStyle(getString(R.string.liveevent_attendees), R.style.xxTitle)
        setScreenTitleDrawable(R.drawable.ic_participants, 0)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        skeleton.showSkeleton()
        // Passing true requests the first page again on every resume, including after returning
        // from another screen.
        viewModel.getAttendees(true)
    }

    override fun onSearchTextChanged(searchText: String) {
        viewModel.searchAttendees(searchText)
    }

    override fun setupParticipantsRecyclerView() {

        val gridLayoutManager = GridLayoutManager(this, gridItemPerRow)

        // Attendee items (view type 1) take one cell, every other item spans the full row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemsCount = adapter?.itemCount ?: 0
                // Positions past the adapter's count get a span of 0, and so does every position
                // while no adapter exists.
                if (position >= itemsCount) return 0

                val itemViewType = adapter?.getItemViewType(position)
                // Attendee cells sit three to a row. For example, a full-width item followed by
                // five attendees gives one row for the item, one row of three attendees and one
                // row of two.
                if (itemViewType == 1) {
                    return 1
                }
                return gridItemPerRow
            }
        }

        binding.rvParticipants.apply {
            layoutManager = gridLayoutManager
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // GridLayoutManager extends LinearLayoutManager, so this cast succeeds with
                    // the grid set above.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val itemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    // This fires when the last child reaches the end. With 9 children shown from
                    // position 21 of 30 items, 21 + 9 = 30 triggers a load. It can fire on every
                    // scroll event there, so repeats are held back only by canLoadMore in
                    // onLoadMore.
                    if (visibleItemCount + firstVisibleItem >= itemCount) {
                        if (itemCount > 0)onLoadMore()
                    }
                }
            })
        }

        binding.rvParticipants.adapter = getParticipantListAdapter()
    }

    override fun getParticipantListAdapter(): ParticipantListAdapter {
        // Each call creates a new adapter and stores it in the field that the span lookup and the
        // observer read.
        adapter = LiveEventAttendeesAdapter(this)
        return adapter!!
    }

    override fun getSkeletonItemCount(): Int = 10

    override fun getSkeletonLayoutResId(): Int = R.layout.item_exercise_participant_skeleton

    override fun screenName(): String  = "LiveEventAttendeesActivity"

    override fun onLoadMore() {
        super.onLoadMore()

        if (viewModel.canLoadMore()) {
            // The progress bar is hidden again only when a later page arrives in the observer.
            binding.pbLoading.visibility = View.VISIBLE
            viewModel.getAttendees(false)
        }
    }

    override fun observeViewModel(vm: BaseViewModel) {
        super.observeViewModel(vm)
        viewModel.attendeesResponse.observe(this, Observer {
            // Page 1 replaces the list together with its total and ends the skeleton shown by
            // onResume or the filter toggle.
            if (it.currentPage == 1) {
                adapter?.setAttendees(it.attendees, it.totalResults)
                skeleton.showOriginal()
            } else {
                adapter?.addAttendees(it.attendees)
                binding.pbLoading.visibility = android.view.View.GONE
            }
        })
    }

    @Subscribe
    fun onEvent(liveEventEvent : LiveEventEvent) {
        when(liveEventEvent.type) {
            LiveEventEvent.Type.OPEN_ATTENDEE -> {
                // OPEN_ATTENDEE events must carry the user id as an Int; any other data makes this
                // cast throw.
                val userId = liveEventEvent.data as Int
                SHRouterUtils.openUserProfileActivity(this, userId)
            }

            LiveEventEvent.Type.FILTER_MY_TEAM -> {
                skeleton.showSkeleton()
                viewModel.toggleFilterMyTeam()
            }
            else -> {}
        }
    }
}
