/*
 * Shows a "no permission" message and, when a user was passed in through the arguments, offers a
 * switch to that user's account. Tapping the avatar, name or company first posts any accumulated
 * online time. It then asks the communication service to switch accounts. On success it saves the
 * new token, restarts the online timer, loads the UI configuration, then the profile, and finally
 * calls the listener. The progress dialog opened in postOnlineTime is hidden only from the switch
 * callbacks.
 */
package com.ralrovex.saleshoodlib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AuthenticationResponse
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Argument key under which newInstance stores the user that onCreate reads back.
 */
private const val AUTHORIZED_USER_ACCESS_THE_CONTENT = "AUTHORIZED_USER_ACCESS_THE_CONTENT"
private const val ONLINE_TIME_TAG = "ONLINE_TIME_TAG"
private const val TAG_UNAUTHORIZED_INFORMATION_FRAMGNET_REQUEST =
        "TAG_UNAUTHORIZED_INFORMATION_FRAMGNET_REQUEST"

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UnauthorizedInformationFragment#newInstance(User)} factory method to
 * create an instance of this fragment.
 *
 */
class UnauthorizedInformationFragment : BaseFragment() {
    /**
     * Stays null when no usable argument was supplied; the switch-account row then gets no
     * visibility change, colors or click handlers.
     */
    private var user: User? = null

    /**
     * Must be assigned before a profile load succeeds, because updateProfile calls it without a
     * check and an unassigned lateinit throws.
     */
    lateinit var listener: UnauthorizedInformationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null &&
                arguments!!.containsKey(AUTHORIZED_USER_ACCESS_THE_CONTENT)) {
            // The safe cast leaves user null if the stored Parcelable is not a User.
            user = arguments!!.getParcelable<android.os.Parcelable>(AUTHORIZED_USER_ACCESS_THE_CONTENT) as? User
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unauthorized_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvNotHavePermission).setTextColor(primaryTextColor)

        // Everything in this block, including the three click targets, exists only when a target
        // user was supplied.
        user?.let { user ->
            requireView().findViewById<RelativeLayout>(R.id.rlSwitchAccount).visibility =
                    View.VISIBLE
            requireView().findViewById<View>(R.id.vLineAboveSwitchAccount).setBackgroundColor(
                    secondaryTextColor
            )

            requireView().findViewById<TextView>(R.id.tvSwitchAccount).setTextColor(
                    primaryTextColor
            )
            requireView().findViewById<TextView>(R.id.tvSwitchToAnotherAccount).setTextColor(
                    primaryTextColor
            )

            // Loads the medium thumbnail of the target user into the avatar view.
            ImageLoader.with(context!!)
                    .load(user.thumbnailUrl.medium.url)
                    .into(requireView().findViewById(R.id.ivProfileAvatar))
            // The avatar, name and company views all run the same postOnlineTime flow.
            requireView().findViewById<CircleImageView>(R.id.ivProfileAvatar).setOnClickListener {
                postOnlineTime()
            }

            requireView().findViewById<TextView>(R.id.tvUsername).setTextColor(primaryTextColor)
            requireView().findViewById<TextView>(R.id.tvUsername).text = user.fullName
            requireView().findViewById<TextView>(R.id.tvUsername).setOnClickListener { v ->
                postOnlineTime()
            }

            requireView().findViewById<TextView>(R.id.tvCompany).setTextColor(secondaryTextColor)
            requireView().findViewById<TextView>(R.id.tvCompany).text = user.companyName
            requireView().findViewById<TextView>(R.id.tvCompany).setOnClickListener { v ->
                postOnlineTime()
            }
        }
    }

    /**
     * Opens the spinner that switchToAuthorizedAccount's callbacks later hide.
     */
    private fun postOnlineTime() {
        showLoadingTextDialog()
        // Total time = stored online time + time since the current start. Example: stored 5000 ms
        // and a start 10000 ms ago give 15000 ms, which is posted.
        val unauthorizedOnlineTime = AppManager.getInstance().loadOnlineTime() +
                (System.currentTimeMillis() - AppManager.getInstance().getStartOnlineTime())

        // A non-positive total skips the network call and goes straight to switching.
        if (unauthorizedOnlineTime > 0) {
            AppManager.getInstance().apply {
                // Requires a signed-in current user, since getUser() is force-unwrapped.
                commService.refreshAccessTokenOrPostOnlineTime(
                        ONLINE_TIME_TAG, userManager.getUser()!!.id, unauthorizedOnlineTime,
                        object : DataResponseListener<Any?> {
                            // Only a successful post clears the stored time to 0.
                            override fun onResponse(result: Any?) {
                                AppManager.getInstance().saveOnlineTime(0)
                                switchToAuthorizedAccount()
                            }

                            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                                // A failed post still proceeds with the switch and keeps the
                                // stored time.
                                switchToAuthorizedAccount()
                            }
                        })
            }
        } else {
            switchToAuthorizedAccount()
        }
    }

    private fun switchToAuthorizedAccount() {
        // Does nothing when no target user is set.
        user?.let { userWithAuthorizedContentAccesPermission ->
            AppManager.getInstance().apply {
                commService.switchToAccount(
                        TAG_UNAUTHORIZED_INFORMATION_FRAMGNET_REQUEST,
                        userWithAuthorizedContentAccesPermission.id,
                        object : DataResponseListener<AuthenticationResponse?> {
                            override fun onResponse(authenticationResponse: AuthenticationResponse?) {
                                // A null response skips saving the token and the profile load, but
                                // the spinner is still hidden below.
                                authenticationResponse?.let {
                                    // The company-member cache is cleared before the new token is
                                    // saved.
                                    AppManager.getInstance().clearCompanyMemberCache()

                                    AppManager.getInstance().apply {
                                        userManager.saveAccessToken(authenticationResponse)
                                        // Restarts the online timer so that later measurements
                                        // count from the moment of the switch.
                                        startOnlineTime = System.currentTimeMillis()
                                    }

                                    // The profile is fetched only after the UI configuration has
                                    // finished loading.
                                    SettingManager.getInstance().getUIConfiguration(object : SettingManager.OnGettingConfigurationListener {
                                        override fun onGettingConfigurationFinished() {
                                            updateProfile(authenticationResponse.accessToken)
                                        }
                                    })
                                }
                                // This runs right after the configuration request starts, so the
                                // spinner is gone before the profile loads.
                                hideProgressDialog()
                            }

                            override fun onError(networkResponseError: NetworkResponseError?, cleanDirtyData: Boolean) {
                                hideProgressDialog()

                                // A failed switch also restarts the online timer.
                                AppManager.getInstance().startOnlineTime = System.currentTimeMillis()
                            }
                        }
                )
            }
        }
    }

    /**
     * Fetches the profile with the new access token, saves it, reloads mention users, and then
     * lets the listener pick the next screen.
     */
    internal fun updateProfile(authenticationKey: String) {
        AppManager.getInstance().apply {
            userManager.getUserProfile(authenticationKey, object : DataResponseListener<User?> {
                override fun onResponse(user: User?) {
                    // A null profile is handled the same way as a network error, which shows the
                    // toast.
                    if (user == null) return onError(null, false)
                    AppManager.getInstance().apply {
                        userManager.saveProfile(user)
                        mentionsLoaderManager.loadUsers()
                    }

                    listener.openAppropriateScreenAfterSwitchingToAuthorizedAccount()
                }

                // A failed profile load shows a message; no screen change happens.
                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) { // no indicator
                    // If the fragment is detached, the context is null and no toast appears.
                    context?.let {
                        Toast.makeText(it, R.string.error_loading_profile, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    /**
     * Implemented by the host, which chooses the screen to open once the switch and profile load
     * have succeeded.
     */
    interface UnauthorizedInformationListener {
        fun openAppropriateScreenAfterSwitchingToAuthorizedAccount()
    }

    override fun screenName(): String = "Unauthorized Information"

    companion object {
        /**
         * Stores the user in the arguments so that it is restored through onCreate, including
         * after the fragment is recreated.
         */
        fun newInstance(user: User): UnauthorizedInformationFragment {
            val fragment = UnauthorizedInformationFragment()
            val args = Bundle()
            args.putParcelable(AUTHORIZED_USER_ACCESS_THE_CONTENT, user)
            fragment.arguments = args
            return fragment
        }
    }
}
