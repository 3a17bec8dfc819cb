/*
 * Shows one learning path week's events in a RecyclerView. Its adapter starts with an empty list,
 * and the events come later through setData. The host activity must implement
 * LPEventAdapter.LPItemListener, because the activity is cast to it when the view is created.
 */
package com.ralrovex.saleshoodlib.ui.learningpath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.LearningPathWeek
import com.ralrovex.saleshoodlib.models.SHCalendar
import com.ralrovex.saleshoodlib.views.LPEventAdapter

import java.util.LinkedList

class LPWeekFragment(): BaseFragment() {

    /**
     * Null until onViewCreated runs, so a setData call before that time is silently dropped.
     */
    private var lpEventAdapter: LPEventAdapter? = null

    companion object {
        private const val ARGUMENT_LP_WEEK = "ARGUMENT_LP_WEEK"

        public fun newInstance(lpWeek: LearningPathWeek): LPWeekFragment {
            val arguments = Bundle()
            arguments.putParcelable(ARGUMENT_LP_WEEK, lpWeek)
            val fragment = LPWeekFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun screenName(): String {
        return "LP Week"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lp_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the host activity does not implement LPItemListener.
        lpEventAdapter = LPEventAdapter(LinkedList<SHCalendar>(), requireActivity(), requireActivity() as LPEventAdapter.LPItemListener)
        requireView().findViewById<RecyclerView>(R.id.rvLPEvent).adapter = lpEventAdapter
    }

    fun setData(calendars: List<SHCalendar>, shouldShowProgress: Boolean) {
        lpEventAdapter?.setData(calendars, shouldShowProgress)
        // The adapter is told the entire list changed, so every row is rebound on each call.
        lpEventAdapter?.notifyDataSetChanged()
    }
}
