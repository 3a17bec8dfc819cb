/*
 * Shows the scheduled huddle events in a bottom sheet and lets the user open one or close the
 * sheet. The events are put into the fragment arguments, and a fresh copy is read back on each
 * view creation. The adapter is built once per fragment instance. Later view creations pass it the
 * new copy through setScheduledEvents. Tapping a row opens that event through the router and
 * dismisses the sheet; the close button only dismisses.
 */
package com.ralrovex.saleshoodlib.ui.huddle.scheduledevents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.BtsdialogfragmentHuddleScheduledEventsBinding
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.shcomponents.views.viewholder.OnItemClickListener

/**
 * The events list comes only from the constructor, kept in the arguments so that the framework can
 * re-create the sheet with it; each time the view is created, a fresh copy of it is handed to the
 * adapter.
 */
class ScheduledEventsBtsDialogFragment() : BottomSheetDialogFragment() {
    /**
     * The list is copied into an ArrayList because the bundle stores parcelable lists in that
     * type, so later changes to the caller's list do not reach the stored one.
     */
    constructor(events: List<Huddle>) : this() {
        arguments = Bundle().apply { putParcelableArrayList("KEY_SCHEDULED_EVENTS", ArrayList(events)) }
    }

    /**
     * Each read rebuilds the list from the arguments, and a missing key gives an empty list.
     * requireArguments throws when the sheet was made with the no-argument constructor and no
     * arguments were set.
     */
    private val events: List<Huddle>
        get() = requireArguments().getParcelableArrayList<Huddle>("KEY_SCHEDULED_EVENTS") ?: emptyList()
    private var scheduledEventsAdapter: HuddleScheduledEventsAdapter? = null
    private lateinit var binding: BtsdialogfragmentHuddleScheduledEventsBinding
    /**
     * It reads binding, so it only works after onCreateView has set it.
     */
    private val scheduledEventsAdapterListener: OnItemClickListener<Huddle> = object : OnItemClickListener<Huddle> {
        override fun onItemClickListener(item: Huddle) {
            SHRouterUtils.openHuddleEvent(binding.root.context, item.id)
            dismiss()
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogThemeNoMargin

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog adds the returned root view itself.
        binding = BtsdialogfragmentHuddleScheduledEventsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvScheduledEvents.visibility = View.VISIBLE
        // The adapter is null only on the first view creation of this instance, so the adapter and
        // layout manager are set up just that once.
        if (scheduledEventsAdapter == null) {
            scheduledEventsAdapter = HuddleScheduledEventsAdapter(
                requireContext(),
                ArrayList(events),
                scheduledEventsAdapterListener
            )

            binding.rvScheduledEvents.adapter = scheduledEventsAdapter
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding.rvScheduledEvents.layoutManager = layoutManager
        } else {
            scheduledEventsAdapter!!.setScheduledEvents(ArrayList(events))
        }

        binding.btnClose.setOnClickListener { dismiss() }
    }
}
