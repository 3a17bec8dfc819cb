/*
 * Shows one user's title, role, segment, email and time zone, plus their primary manager's name
 * and avatar. The user id comes in through the arguments and is read in onCreate. It is then
 * passed with the activity to ViewModelProviderFactory to get a UserProfileViewModel. onCreateView
 * observes its userData and asks it to load the profile, and each User it emits is drawn by
 * displayBasicInfo. While started, the fragment also listens on the default EventBus for
 * UserProfileChangedEvent and refreshes the title when the event concerns the user on screen.
 */
package com.ralrovex.saleshoodlib.ui.user.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentUserprofileBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent
import com.ralrovex.saleshoodlib.utils.LocaleUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ViewModelProviderFactory
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val argumentUserIdKey = "argumentUserIdKey"

class UserProfileFragment : BaseFragment() {

    private var userId = 0

    private lateinit var binding: FragmentUserprofileBinding
    private lateinit var profileViewModel: UserProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the fragment was created without arguments, for example not through
        // newInstance.
        userId = this.arguments?.getInt(argumentUserIdKey) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUserprofileBinding.inflate(inflater, container, false)

        profileViewModel = ViewModelProviderFactory.userProfileViewModel(requireActivity(), userId)
        observeViewModel(profileViewModel)

        profileViewModel.loadUserProfile()

        // Detail fields use the configured secondary text color, while the manager name uses the
        // primary text color.
        binding.tvTitle.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvRole.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvSegment.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvEmail.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvTimeZone.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvYourManager.setTextColor(SettingManager.getInstance().textColor)

        return binding.root
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        profileViewModel.userData.observe(viewLifecycleOwner) { displayBasicInfo(it) }
    }

    private fun displayBasicInfo(data: User?) {
        // When data is null the detail fields keep their previous text, but the manager name below
        // is still overwritten with null and the avatar load still runs.
        if (data != null) {
            binding.tvTitle.text = data.title
            binding.tvRole.text = LocaleUtils.textForUserRole(requireContext(), data.intRole())
            binding.tvSegment.text = data.segment
            binding.tvEmail.text = data.email
            // TextUtils.isEmpty also treats a null time zone as empty, so the view gets "" rather
            // than null.
            binding.tvTimeZone.text = if(TextUtils.isEmpty(data.timeZone)){ "" } else { data.timeZone }
        }

        binding.tvYourManager.text = data?.primaryManager?.fullName
        ImageLoader.with(requireContext()).load(data?.primaryManager?.thumbnailUrlInString)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivYourManager)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps events from reaching the
        // fragment while it is stopped; a sticky event posted in the meantime is delivered on the
        // next registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(userProfileChangedEvent: UserProfileChangedEvent) {
        // Only the shown user's title changes. If the shown email and the event's email are both
        // a@x, the title is replaced; no loaded user, an empty email or any other email leaves it
        // as is.
        val shownUser = profileViewModel.userData.value
        if (shownUser == null || TextUtils.isEmpty(shownUser.email) ||
            shownUser.email != userProfileChangedEvent.user.email) return
        binding.tvTitle.text = userProfileChangedEvent.user.title
    }

    override fun screenName(): String = "User Profile"

    companion object {
        fun newInstance(userId: Int): UserProfileFragment {
            val instance = UserProfileFragment()
            val args = Bundle()
            args.putInt(argumentUserIdKey, userId)
            instance.arguments = args

            return instance
        }
    }
}
