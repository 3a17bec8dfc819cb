/*
 * Shows the profile screen for the user id passed in the intent: a header with avatar, name and
 * title above a four-tab pager of profile, learning, badges and statistics fragments. onCreate
 * fills the tab titles and pager settings, builds both view models, and then starts the profile
 * load. The first user value that arrives creates the pager adapter and tab mediator, so the tabs
 * appear only once data exists. Between onStart and onStop the screen listens on EventBus: a
 * sticky profile-change event refreshes the header, and a network error sends the user to another
 * screen and closes this one.
 */
package com.ralrovex.saleshoodlib.ui.user

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityProfileBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.NetworkErrorEvent
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent
import com.ralrovex.saleshoodlib.ui.user.badges.UserProfileBadgesFragment
import com.ralrovex.saleshoodlib.ui.user.learning.ProfileLearningFragment
import com.ralrovex.saleshoodlib.ui.user.profile.UserProfileFragment
import com.ralrovex.saleshoodlib.ui.user.profile.UserProfileViewModel
import com.ralrovex.saleshoodlib.ui.user.statistics.ProfileStatisticsFragment
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.saleshoodlib.viewmodel.ViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.BaseFragmentStateAdapter
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileBinding
    /**
     * Falls back to 0 when the "UserId" extra is missing; the same id goes to both view models,
     * the editor and every tab fragment.
     */
    private var userId: Int = 0

    private lateinit var profileViewModel: UserProfileViewModel
    lateinit var userPerformanceViewModel: UserPerformanceViewModel
    /**
     * Must match the index where the adapter builds UserProfileBadgesFragment.
     */
    val badgeTabPosition = 2

    /**
     * The order must match the createFragment positions, because the mediator looks up titles by
     * page position.
     */
    private var tabTitles = ArrayList<String>()
    /**
     * Read once, when the adapter is built; later user emissions change this field but not the
     * badges tab's copy.
     */
    var userName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = intent.getIntExtra("UserId", 0)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before displayTabs, which sets offscreenPageLimit from tabTitles.size; with no
        // titles yet the limit would be 0, which ViewPager2 rejects.
        initTabTitles()
        displayTabs()
        setupColors()

        // The factory receives its arguments in this order: the repository first, then the user
        // id.
        val listParams = listOf<Any>(UserPerformanceRepositoryImplement(), userId)
        userPerformanceViewModel =
            ViewModelProviders.of(
                this,
                ParameterViewModelProviderFactory(listParams)
            ).get(UserPerformanceViewModel::class.java)

        profileViewModel = ViewModelProviderFactory.userProfileViewModel(this, userId)
        // The edit button is shown only on the current user's own profile; displayBasicInfo adds
        // its click handler later.
        binding.btnEdit.visibility = if (profileViewModel.isCurrentUser()) View.VISIBLE else View.GONE
        // The observer is registered before loadUserProfile is called.
        observeViewModel(profileViewModel)
        profileViewModel.loadUserProfile()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setScreenTitle(resources.getString(R.string.user_screen_title))
        setupScrollBehavior()
    }

    override fun screenName(): String {
        return getString(R.string.user_screen_title)
    }

    private fun displayTabs() {
        Utils.reduceDragSensitivity(binding.viewPager)
        // With four titles the limit is 4, so every tab stays alive as the user swipes between
        // them.
        binding.viewPager.offscreenPageLimit = tabTitles.size
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        profileViewModel.userData
            .observe(this@UserProfileActivity, Observer<User> { user ->
                userName = user?.name ?: ""
                // Only the first emission builds the adapter and mediator; later emissions, such
                // as a reload, only refresh the header.
                if (binding.viewPager.adapter == null) {
                    binding.viewPager.adapter = UserProfileFragmentAdapter(
                        this@UserProfileActivity, userId, userName
                    )

                    // Passing false turns off auto-refresh of tabs when the adapter changes, and
                    // true makes tab clicks scroll smoothly.
                    TabLayoutMediator(
                        binding.tabLayout, binding.viewPager,
                        false, true
                    ) { tab, position ->
                        tab.text = tabTitles[position]
                    }.attach()

                    // Deep link to a badge: after the pager exists, jump to the badges tab and
                    // open that badge. The -1 default is never read because the extra was checked
                    // first.
                    if (intent.hasExtra("KEY_BADGE_ID")) {
                        goToTab(badgeTabPosition)
                        showBadgeDetail(intent.getIntExtra("KEY_BADGE_ID", -1), userId, false)
                    }
                }
                displayBasicInfo(user)
            })
    }

    /**
     * Runs on every emission, so the click listener is replaced each time rather than stacked.
     */
    fun displayBasicInfo(user: User?) {
        if (user != null) {
            ImageLoader
                .with(this@UserProfileActivity)
                .load(user.thumbnailUrl.medium.url)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.ivUserAvatar)
            binding.tvUsername.text = user.fullName
            binding.tvTitle.text = user.title
        }

        binding.btnEdit.setOnClickListener {
            startActivity(UserProfileEditorActivity.newIntent(this@UserProfileActivity, userId))
        }
    }

    fun goToTab(tabIndex: Int) {
        binding.viewPager.currentItem = tabIndex
    }

    private fun initTabTitles() {
        tabTitles.add(getString(R.string.user_tab_profile))
        tabTitles.add(getString(R.string.user_tab_learning))
        tabTitles.add(getString(R.string.user_tab_badges))
        tabTitles.add(getString(R.string.user_tab_statistics))
    }

    private fun setupColors() {
        binding.tvUsername.setTextColor(SettingManager.getInstance().textColor)
        binding.tvTitle.setTextColor(SettingManager.getInstance().secondaryTextColor)
    }

    private fun setupScrollBehavior() {
        // Show the action bar only once the header has scrolled far enough up
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (Math.abs(verticalOffset) >= 350) {
                // verticalOffset is zero or negative while the header collapses, so an offset of
                // -400 shows the bar and -100 hides it.
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registering also delivers any pending sticky UserProfileChangedEvent right away.
        EventBus.getDefault().register(this@UserProfileActivity)
    }

    override fun onStop() {
        // Unregistering before super.onStop stops events from reaching views of a stopped
        // activity.
        EventBus.getDefault().unregister(this@UserProfileActivity)
        super.onStop()
    }

    /**
     * The sticky event is not removed here, so it is delivered again on every onStart. It applies
     * only to the current user's own profile.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(userProfileChangedEvent: UserProfileChangedEvent) {
        // profileViewModel is set in onCreate, which runs before onStart registers this
        // subscriber.
        if (!profileViewModel.isCurrentUser()) return
        ImageLoader
            .with(this@UserProfileActivity)
            .load(userProfileChangedEvent.user.thumbnailUrl.medium.url)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivUserAvatar)
        binding.tvTitle.text = userProfileChangedEvent.user.title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(networkErrorEvent: NetworkErrorEvent) {
        // Any network error reported on the bus leaves this screen: it opens the invalid-content
        // screen with the HTTP code and then finishes.
        SHRouterUtils.openInvalidContentActivity(
            this@UserProfileActivity,
            networkErrorEvent.httpErrorCode
        )
        finish()
    }

    private class UserProfileFragmentAdapter(fa: FragmentActivity,
        private val userId: Int,
        private val userName: String) : BaseFragmentStateAdapter(fa) {

        override fun getItemCount(): Int {
            // Must equal tabTitles.size (4); the else branch below is reached only for positions
            // outside 0..3.
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> UserProfileFragment.newInstance(userId)
                1 -> ProfileLearningFragment.newInstance(userId)
                2 -> UserProfileBadgesFragment.newInstance(userId, userName)
                3 -> ProfileStatisticsFragment.newInstance(userId)
                else -> UserProfileFragment()
            }
        }
    }
}
