/*
 * Shows a horizontally scrolling list of pitch graders and talks to the rest of the screen through
 * the default EventBus. Scrolling near the end posts a load-more request, and newly inserted
 * graders arrive back as a PITCH_GRADERS_INSERTED event, which this holder receives only while its
 * view is attached to a window. bind swaps the whole grader list on the shared adapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.databinding.ItemHorizontalPitchGradersViewHolderBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.views.pitchmodule.PitchGradersHorizontalAdapter
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HorizontalPitchGradersViewHolder(
    val binding: ItemHorizontalPitchGradersViewHolderBinding
) : BaseViewHolder<List<PitchModuleReview>>(binding.root) {

    /**
     * Created up front, so bind normally updates this adapter in place; the null branch in bind
     * rebuilds it only if the field is ever cleared.
     */
    private var graderHorizontalAdapter: PitchGradersHorizontalAdapter? =
        PitchGradersHorizontalAdapter(ArrayList())
    /**
     * Kept in a field because the scroll listener asks it for the last fully visible position.
     */
    private var llLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {
        with(binding.rvGradersList) {
            layoutManager = llLayoutManager
            adapter = graderHorizontalAdapter
        }

        binding.rvGradersList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load-more fires when the last fully visible item is third from the end: with 10
                // graders lastIndex is 9, so it fires at position 7, and every scroll callback
                // that lands there posts again.
                val lastVisible = llLayoutManager.findLastCompletelyVisibleItemPosition()

                if (lastVisible == graderHorizontalAdapter!!.graders.lastIndex - 2)
                    EventBus.getDefault()
                        .post(PitchEvent(PitchEvent.Type.LOAD_MORE_PITCH_GRADERS))
            }
        })

        // Registration follows attachment, so each register on attach is paired with an unregister
        // on detach and no events reach the holder while the row is off screen.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@HorizontalPitchGradersViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@HorizontalPitchGradersViewHolder)
            }
        })
    }

    override fun bind(data: List<PitchModuleReview>?) {
        if (data != null) {
            val adapter = graderHorizontalAdapter

            if (adapter == null) {
                graderHorizontalAdapter = PitchGradersHorizontalAdapter(data)
                binding.rvGradersList.adapter = graderHorizontalAdapter
            } else {
                // The adapter is given the new list and fully redrawn, with no diff between old
                // and new graders.
                adapter.graders = data
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Delivered on the main thread, which the adapter notification needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PitchEvent) {
        when(event.type) {
            PitchEvent.Type.PITCH_GRADERS_INSERTED -> {
                // The payload must be a Pair of two Ints, passed to the adapter unchanged; every
                // other event type is ignored.
                val pair = event.data as Pair<Int, Int>
                graderHorizontalAdapter?.onGradersInserted(pair.first, pair.second)
            }
            else -> return
        }
    }
}
