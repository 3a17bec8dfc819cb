/*
 * Full-screen paging dialog that shows badges one at a time, reading them from the parent
 * fragment's ProfileBadgesViewModel. It opens at the index passed through create(), shows a
 * one-based position over the server's total, and enables or disables the back and next arrows at
 * the list ends. When the user reaches the second-to-last loaded badge, it asks the view model for
 * more. A LoadMoreDataEvent on the EventBus then appends the new badges to the adapter. It only
 * receives that event between onStart and onStop.
 */
package com.ralrovex.saleshoodlib.ui.user.badges.badgecontroller

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogPageControlBinding
import com.ralrovex.saleshoodlib.models.eventBus.LoadMoreDataEvent
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.ui.user.badges.ProfileBadgesViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BadgeControllerDialogFragment : DialogFragment() {

    val instance by lazy {
    }

    private lateinit var binding: DialogPageControlBinding
    private lateinit var badgesViewModel: ProfileBadgesViewModel
    private lateinit var adapter: BadgeControllerAdapter
    private var selectedIndex: Int = 0
    /**
     * Read from the view model on every access, so it always reflects the latest loaded badges; it
     * falls back to an empty list when nothing is loaded.
     */
    private val badges: List<Badge> get() = badgesViewModel.profileBadges.value?.badges ?: ArrayList()

    override fun onStart() {
        super.onStart()
        // Registration follows onStart/onStop, so any LoadMoreDataEvent posted while the dialog is
        // stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws unless the fragment was built with arguments, as create() does.
        selectedIndex = requireArguments().getInt(selectedBadgeIndexKey)
        // Scoped to the parent fragment, so this dialog shares the badge list and paging state the
        // parent already loaded.
        badgesViewModel = ViewModelProvider(requireParentFragment())[ProfileBadgesViewModel::class.java]
        // With no badges there is nothing to page through, so the dialog closes right away.
        if (badgesViewModel.profileBadges.value?.badges.isNullOrEmpty()) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)
        val params = WindowManager.LayoutParams()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Start from the window's existing attributes so that only width, height and gravity are
        // overridden.
        params.copyFrom(dialog.window!!.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        dialog.window!!.attributes = params
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPageControlBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun updatePreviousNextButtonDrawable() {
        // At the ends the arrows switch to disabled images; with 5 badges, position 4 disables
        // next and position 0 disables back.
        val currentItem = binding.vpContent.currentItem
        binding.btnNext.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (currentItem == adapter.itemCount - 1) R.drawable.page_control_forward_disabled
                else R.drawable.page_control_forward_enabled
            )
        )
        binding.btnBack.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (currentItem == 0) R.drawable.page_control_back_disabled
                else R.drawable.page_control_back_enabled
            )
        )
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.ivClose.setOnClickListener { dismiss() }


        // toMutableList passes a copy, so the adapter keeps its own list until onMoreBadgesAdded
        // replaces it.
        adapter = BadgeControllerAdapter(badges = badges.toMutableList(), isMyProfile = badgesViewModel.isMe())
        binding.vpContent.adapter = adapter
        binding.dotsIndicator.setViewPager2(binding.vpContent)
        // Jump straight to the chosen badge without a scroll animation.
        binding.vpContent.setCurrentItem(selectedIndex, false)
        updatePreviousNextButtonDrawable()
        // The pager index is zero-based, so index 2 is shown as 3.
        binding.tvCurrentIndex.text = (selectedIndex + 1).toString()
        binding.tvTotalCount.text =
            "/${badgesViewModel.profileBadges.value?.totalResults ?: 0}"

        binding.btnNext.setOnClickListener {
            if (binding.vpContent.currentItem != adapter.itemCount - 1)
                binding.vpContent.setCurrentItem(binding.vpContent.currentItem + 1)
        }

        binding.btnBack.setOnClickListener {
            if (binding.vpContent.currentItem != 0)
                binding.vpContent.setCurrentItem(binding.vpContent.currentItem - 1)
        }

        binding.vpContent.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Arrow taps are ignored while a swipe or scroll is in progress, so the pager does
                // not get a second move in mid-scroll.
                binding.btnNext.isClickable = state == ViewPager2.SCROLL_STATE_IDLE
                binding.btnBack.isClickable = state == ViewPager2.SCROLL_STATE_IDLE
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tvCurrentIndex.text = (position + 1).toString()
                updatePreviousNextButtonDrawable()
                // Prefetch one page early: with 10 loaded badges, selecting position 8 requests
                // more while badge 10 is still ahead.
                if (position == badges.size - 2 && badgesViewModel.canLoadMoreBadges()) {
                    badgesViewModel.getMoreBadges()
                }
            }
        })
    }

    @Subscribe
    fun onMoreBadgesAdded(event: LoadMoreDataEvent) {
        // Swap in the view model's longer list, then insert only the new range starting at the old
        // size, so the current page stays in place.
        adapter.badges = badges
        adapter.notifyItemRangeInserted(event.currentListSize, event.moreDataSize)
    }

    companion object {
        private const val selectedBadgeIndexKey = "KEY_SELECTED_BADGE_INDEX"

        /**
         * Puts the starting index into the arguments that onCreate reads back.
         */
        fun create(selectedBadgeIndex: Int): BadgeControllerDialogFragment {
            return BadgeControllerDialogFragment().apply {
                arguments = bundleOf(
                    selectedBadgeIndexKey to selectedBadgeIndex
                )
            }
        }
    }
}
