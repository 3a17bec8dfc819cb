/*
 * Provides a base screen for a searchable, paged list of participants. onCreate inflates the
 * layout and then sets up the search view, the recycler view with its adapter, and the skeleton,
 * in that order. The skeleton is shown on creation and again on every search text change.
 * Subclasses supply the adapter, the skeleton row layout and the search handling, and can add
 * paging through onLoadMore.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.ralrovex.core.kotlin.inflater
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityParticipantListBinding
import com.ralrovex.saleshoodlib.utils.Utils

abstract class ParticipantListActivity : BaseActivity() {

    override fun screenName() = "ParticipantListActivity"

    protected lateinit var binding: ActivityParticipantListBinding
    /**
     * Assigned in setupSkeletonView, so reading it before onCreate finishes throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var skeleton: Skeleton
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParticipantListBinding.inflate(inflater)
        setContentView(binding.root)

        setupSearchView()
        setupParticipantsRecyclerView()
        setupSkeletonView()
    }

    private fun setupSearchView() {
        // Cancel hides the keyboard, hides and clears the search view, and shows the action bar
        // again.
        binding.searchView.onCancelButtonClicked = {
            Utils.hideSoftKeyboard(this)
            binding.searchView.visibility = View.GONE
            binding.searchView.reset()
            supportActionBar?.show()
        }
        // The skeleton is shown before the text reaches the subclass, and hiding it again is left
        // to the subclass.
        binding.searchView.onTextChanged = {
            skeleton.showSkeleton()
            onSearchTextChanged(it)
        }
    }

    open fun setupParticipantsRecyclerView() {
        binding.rvParticipants.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvParticipants.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as LinearLayoutManager).also {
                    val currentTotalCount = it.itemCount
                    // Example: with 8 children attached, the first visible at position 12 and 20
                    // items in total, 8 + 12 = 20 >= 20, so onLoadMore runs. This check repeats on
                    // every scroll callback while the end is visible, so onLoadMore can be called
                    // many times.
                    if (it.childCount + it.findFirstVisibleItemPosition() >= currentTotalCount) {
                        // An empty list never triggers loading more.
                        if (currentTotalCount > 0)
                            onLoadMore()
                    }
                }
            }
        })
        binding.rvParticipants.adapter = getParticipantListAdapter()
    }

    /**
     * A return of -1 makes setupSkeletonView call applySkeleton without an item count.
     */
    protected open fun getSkeletonItemCount(): Int = -1

    private fun setupSkeletonView() {
        skeleton = if (getSkeletonItemCount() != -1)
            binding.rvParticipants.applySkeleton(getSkeletonLayoutResId(), getSkeletonItemCount())
        else
            binding.rvParticipants.applySkeleton(getSkeletonLayoutResId())
        skeleton.maskColor =
            ContextCompat.getColor(this, R.color.skeletonMaskColor)
        skeleton.shimmerColor =
            ContextCompat.getColor(this, R.color.dark_blue_200)
        skeleton.maskCornerRadius = 0F
        skeleton.showSkeleton()
    }

    @LayoutRes
    protected abstract fun getSkeletonLayoutResId(): Int

    protected abstract fun getParticipantListAdapter(): ParticipantListAdapter

    protected open fun onLoadMore() {}

    protected abstract fun onSearchTextChanged(text: String)
}
