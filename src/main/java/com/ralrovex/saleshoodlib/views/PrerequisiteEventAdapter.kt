/*
 * Lists prerequisite events in a RecyclerView and lets the screen step into and back out of nested
 * prerequisite sets. The id of the set on screen is kept in showingPrerequisiteEventId. Stepping
 * in pushes that id onto a back stack and shows the new list; stepping back pops the id and shows
 * the list the caller passes, so each forward call should be matched by one back call. Rows
 * alternate background colors, mark completed events with a check icon, and hand taps to the
 * listener.
 */
package com.ralrovex.saleshoodlib.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.LPPrerequisiteEvent

import java.util.LinkedList
import java.util.Stack

class PrerequisiteEventAdapter(private var showingPrerequisiteEventId: Int,
                               private var mPrerequisiteEvents: LinkedList<LPPrerequisiteEvent>,
                               private var mPrerequisiteEventAdapterListener: PrerequisiteEventAdapterListener) : RecyclerView.Adapter<PrerequisiteEventAdapter.PrerequisiteEventViewHolder>() {

    /**
     * Holds the ids of previously shown sets with the most recent on top; the id on screen is kept
     * separately.
     */
    private val prerequisiteEventBackStack: Stack<Int> = Stack()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrerequisiteEventViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_prerequisite_event, parent, false)
        return PrerequisiteEventViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mPrerequisiteEvents.size
    }

    override fun onBindViewHolder(holder: PrerequisiteEventViewHolder, position: Int) {

        val prerequisiteEvent = mPrerequisiteEvents[position]
        holder.bindDataToView(prerequisiteEvent)
    }

    fun setDataAndAddPrerequisiteEventIdToEventBackStack(nextPrerequisiteEventId: Int, prerequisiteEvents: LinkedList<LPPrerequisiteEvent>) {

        // The current id is pushed before it is replaced so that the pop in the back method can
        // restore it; for example, showing 5 and moving to 9 leaves 5 on the stack and 9 shown.
        prerequisiteEventBackStack.push(showingPrerequisiteEventId)
        showingPrerequisiteEventId = nextPrerequisiteEventId
        mPrerequisiteEvents = prerequisiteEvents
        notifyDataSetChanged()
    }

    fun setDataAndRemovePrerequisiteEventIdFromEventBackStack(prerequisiteEvents: LinkedList<LPPrerequisiteEvent>) {

        // Stack.pop throws EmptyStackException when nothing has been pushed, so call this only
        // after a forward step.
        showingPrerequisiteEventId = prerequisiteEventBackStack.pop()
        mPrerequisiteEvents = prerequisiteEvents
        notifyDataSetChanged()
    }

    fun getRecentAddedPrerequisiteEventIdInEventBackStack(): Int {

        return when {
            // Returns -1 for an empty stack, since peek would throw.
            prerequisiteEventBackStack.size == 0 -> -1
            else -> prerequisiteEventBackStack.peek()
        }
    }

    fun hasLeastOneEventInEventBackStack(): Boolean {

        return prerequisiteEventBackStack.size == 1
    }

    inner class PrerequisiteEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rlItemContainer = itemView.findViewById<RelativeLayout>(R.id.rlItemContainer)
        private val tvPrerequisiteEventName = itemView.findViewById<TextView>(R.id.tvPrerequisiteEventName)
        private val ivCompleted = itemView.findViewById<ImageView>(R.id.ivCompleted)

        fun bindDataToView(lpPrerequisiteEvent: LPPrerequisiteEvent) {

            // adapterPosition parity gives odd rows gray and even rows white; for example, rows 0,
            // 1 and 2 become white, gray and white.
            if (adapterPosition % 2 == 1) {

                rlItemContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.bright_gray))
            } else {

                rlItemContainer.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            }

            // Completed events use the SettingManager text color and show the check. Other events
            // use the blue color and hide the check with INVISIBLE, so the row keeps the icon's
            // space.
            if (lpPrerequisiteEvent.completed) {

                tvPrerequisiteEventName.setTextColor(getPrimaryTextColor())
                tvPrerequisiteEventName.text = lpPrerequisiteEvent.name
                ivCompleted.visibility = View.VISIBLE
            } else {

                tvPrerequisiteEventName.setTextColor(getBlueTextColor())
                ivCompleted.visibility = View.INVISIBLE
            }

            tvPrerequisiteEventName.text = lpPrerequisiteEvent.name

            itemView.setOnClickListener { mPrerequisiteEventAdapterListener.onPrerequisiteEventItemClick(lpPrerequisiteEvent) }
        }

        private fun getPrimaryTextColor(): Int {

            val setting = SettingManager.getInstance()

            return setting.textColor
        }

        private fun getBlueTextColor(): Int {

            return ContextCompat.getColor(itemView.context, R.color.home_video_percentage_color)
        }
    }
}
