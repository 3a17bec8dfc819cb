/*
 * Shows the settings panel of a sliding profile screen: the signed-in account, any partner
 * accounts, and actions for cache, logs, language, feedback, logout and, for admins, logging in as
 * another user. onViewCreated wires the click handlers and subscribes to SettingsViewModel, which
 * is obtained from the activity so the panel shares it with the host. Most actions call
 * onSettingItemClicked first and then either act directly or ask the view model to act. Results
 * come back through LiveData observers: the account list fills the header and the partner list,
 * while logout, account-switch and language results restart or close the app. A sticky EventBus
 * subscription, active between onStart and onStop, refreshes the avatar when the profile changes.
 */
package com.ralrovex.saleshoodlib.ui.main.sliding

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.DialogBottomOptionsBinding
import com.ralrovex.saleshoodlib.databinding.ItemLanguageBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.TagFilterService
import com.ralrovex.saleshoodlib.models.OptionalSelectionItem
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent
import com.ralrovex.saleshoodlib.models.id
import com.ralrovex.saleshoodlib.ui.splash.SplashActivity
import com.ralrovex.saleshoodlib.ui.survey.SurveyFragment
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.PartnerAccountsAdapter
import com.ralrovex.saleshoodlib.views.custom.AutosizingEditText
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import java.util.LinkedList
import kotlinx.android.synthetic.main.fragment_sliding_profile.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SlidingProfileFragment: BaseFragment() {
    /**
     * Set in onViewCreated; any method that reads it before then would throw, because it is
     * lateinit.
     */
    private lateinit var settingsViewModel: SettingsViewModel
    /**
     * Rebuilt each time the account list arrives with partners; it stays null while there are no
     * partner accounts.
     */
    private var partnerAccountsAdapter: PartnerAccountsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sliding_profile, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity rather than this fragment, so its state and
        // pending LiveData outlive this view.
        settingsViewModel = ViewModelProviderFactory.settingsViewModel(requireActivity())
        observeViewModel(settingsViewModel)

        view.llClearCacheFiles.setOnClickListener { clearCacheFiles() }

        view.llSendLog.setOnClickListener {
            sendLog()
        }

        // The icon reflects the locale in effect when the view was built; changing the language
        // restarts the app, so it is not refreshed here.
        view.ivLanguage.setImageDrawable(AppManager.getInstance().iconForLanguage(requireContext(), AppManager.currentLocale(requireContext())))
        view.llSwitchLanguage.setOnClickListener {
            switchLanguage()
        }

        view.llGiveFeedback.setOnClickListener {
            giveFeedback()
        }

        view.llLogOut.setOnClickListener {
            performLogOut()
        }

        /** Check admin account */
        val isAdmin = AppManager.getInstance().userManager.isAdmin()
        // Only admin users see the login-as-user entry; for everyone else the container is removed
        // from layout with GONE.
        if (isAdmin) {
            view.llLoginAsUserContainer.visibility = View.VISIBLE
            view.rlLoginAsUserButton.setOnClickListener {
                performLoginAsUser()
            }
        } else {
            view.llLoginAsUserContainer.visibility = View.GONE
        }

        /** Build version */
        try {
            val packageManager = requireActivity().packageManager
            // Flags of 0 ask for no extra package details, only the version name is used. If the
            // lookup fails, the error is logged and tvVersion keeps its layout text.
            val packageInfo = packageManager.getPackageInfo(requireActivity().packageName, 0)
            val version = if ("production".equals("production", true))
                packageInfo.versionName
            else
                "${packageInfo.versionName}(0) - Production"
            view.tvVersion.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("SettingsActivity", e.message ?: "NameNotFoundException")
        }

        // Each label is wrapped in a coloured, underlined span and turned into styled text by
        // Utils.toHtml, so it looks like a link while the click listeners below open the URL.
        val privacyPolicy = String.format("<span style=\"color:#2d6ec8;\"><u>%s</u></span>", getString(R.string.settings_policy_privacy))
        val termOfUse = String.format("<span style=\"color:#2d6ec8;\"><u>%s</u></span>", getString(R.string.settings_term_of_use))

        view.tvPrivacyPolicy.text = Utils.toHtml(privacyPolicy)
        view.tvTermOfUse.text = Utils.toHtml(termOfUse)

        view.tvPrivacyPolicy.setOnClickListener { Utils.openLinkByBrowser(getString(R.string.url_privacy_policy), requireContext()) }
        view.tvTermOfUse.setOnClickListener { Utils.openLinkByBrowser(getString(R.string.url_term_of_use), requireContext()) }

        // Removes every zip file from the log directory each time this view is created.
        FileUtil.deleteFileAtPathWithExtension(AppManager.getInstance().logDirectoryPath, "zip")

        view.rlCurrentAccountInfo.setOnClickListener {
            // Opens the profile of the account currently held by the user manager, not necessarily
            // the one last shown in the header.
            SHRouterUtils.openUserProfileActivity(requireActivity(), AppManager.getInstance().userManager.user.id)

            settingsViewModel.onSettingItemClicked.call()
        }

        // Runs last because it looks views up through requireView, which only works once the view
        // exists.
        setupTextColor()
    }

    private fun setupTextColor() {
        requireView().findViewById<TextView>(R.id.tvVersion).setTextColor(secondaryTextColor)
        requireView().findViewById<TextView?>(R.id.tvUsername)?.setTextColor(primaryTextColor)
        requireView().findViewById<TextView?>(R.id.tvCompany)?.setTextColor(secondaryTextColor)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
     * though the view model lives on with the activity.
     */
    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        settingsViewModel.readyToLogout.observe(viewLifecycleOwner, Observer { logOut() })
        settingsViewModel.switchAccountCompleted.observe(viewLifecycleOwner, Observer { onSwitchAccountSuccess() })
        settingsViewModel.allPartnerAccounts.observe(viewLifecycleOwner, Observer { handleAccounts(it) })
        settingsViewModel.onLanguageUpdate.observe(viewLifecycleOwner, Observer {
            // The app context is rebuilt with the new language before the restart, so the
            // relaunched screens pick up the updated strings.
            AppManager.getInstance().updateContextBase(AppManager.applyCurrentLanguage(AppManager.getInstance().appContext))
            TagFilterService.shared().resetFilters()

            val intent = Intent(requireContext(), SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK discards the current task, so no screen built with
            // the old language can be reached with Back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        })
    }

    override fun onResume() {
        super.onResume()

        // Accounts are fetched only until the view model reports they have been fetched once;
        // later resumes reuse the LiveData value the observer already received.
        if (!settingsViewModel.didFetchAllAccounts()) {
            settingsViewModel.fetchAccounts()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is kept to onStart–onStop so that onEvent, which calls requireView, only
        // runs while the view exists. Because the subscription is sticky, the latest
        // UserProfileChangedEvent is delivered right away on registering.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private fun handleAccounts(accounts: LinkedList<User>) {
        // The first entry is taken as the signed-in account, so the list must not be empty. For
        // example, with 3 accounts, index 0 fills the header and indices 1 and 2 become partners.
        val primaryAccount = accounts[0]
        displayCurrentLoginAccountInformation(primaryAccount)
        if (accounts.size > 1) {
            // subList gives a view over the same list, not a copy. When there is just one account,
            // this branch is skipped and the partner section keeps whatever visibility it already
            // had.
            displayPartnerAccounts(accounts.subList(1, accounts.size))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun displayCurrentLoginAccountInformation(user: User) {
        requireView().findViewById<TextView?>(R.id.tvUsername)?.text = user.fullName
        requireView().findViewById<TextView?>(R.id.tvCompany)?.text = user.companyName
        // The medium thumbnail URL goes into the round avatar view, and the placeholder shows
        // while it loads or if it is missing.
        ImageLoader.with(requireContext())
            .load(user.thumbnailUrl.medium.url)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.ivPrimaryProfile))

    }

    private fun displayPartnerAccounts(partners: List<User>?) {
        if (partners.isNullOrEmpty()) {
            hidePartnerAccountView()
        } else {
            showPartnerAccountView()
            initializePartnerAccountList(partners)
        }
    }

    /**
     * Each tap on a partner row starts a switch to that user's id through the view model; the
     * adapter gets the partner list as passed in.
     */
    private fun initializePartnerAccountList(partners: List<User>) {
        partnerAccountsAdapter = PartnerAccountsAdapter(
            partners,
            object: PartnerAccountsAdapter.OnItemClickListener {
                override fun onViewItemClick(user: User) {
                    postOnlineTimeThenSwitchAccount(user.id)
                }
            })

        // The layout manager is replaced on every call, along with the adapter, so a repeated
        // account update rebuilds the list from scratch.
        requireView().findViewById<RecyclerView>(R.id.rvPartnerAccount).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPartnerAccount).adapter = partnerAccountsAdapter
    }

    private fun hidePartnerAccountView() {
        requireView().findViewById<View>(R.id.llPartnerAccount).visibility = View.GONE
    }

    private fun showPartnerAccountView() {
        requireView().findViewById<View>(R.id.llPartnerAccount).visibility = View.VISIBLE
    }

    private fun onSwitchAccountSuccess() {
        // Cached editor data is cleared before the restart so nothing saved for the previous
        // account carries over to the new one.
        AutosizingEditText.clearCache(requireContext())
        RichTextEditor.clearCache(requireContext())
        (requireActivity() as? BaseActivity)?.hideProgress()
        val intent = Intent(requireContext(), SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun clearCacheFiles() {
        settingsViewModel.onSettingItemClicked.call()
        AppManager.getInstance().uploadManager.deleteAllFilesInPitchFolder()
        Utils.showShortToast(requireContext(), requireContext().getString(R.string.label_setting_all_file_were_deleted))
    }

    private fun performLogOut() {
        // The confirmation dialog appears only while a video upload is running; otherwise logout
        // starts right away.
        if (AppManager.getInstance().uploadManager.hasAnUploadingVideo()) {
            val bottomSheetDialog = Dialog(requireContext())
            bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            bottomSheetDialog.setContentView(R.layout.dialog_log_out)

            val btnLogout = bottomSheetDialog.findViewById<Button>(R.id.btn_logout)
            val btnCancel = bottomSheetDialog.findViewById<Button>(R.id.btn_cancel)

            btnLogout.setTextColor(SettingManager.getInstance().primaryColor)
            btnCancel.setTextColor(SettingManager.getInstance().primaryColor)
            btnLogout.setOnClickListener {
                // The logout request is sent first and the dialog is dismissed afterwards. Cancel
                // only closes the dialog.
                postOnlineTimeThenLogOut()
                bottomSheetDialog.dismiss()
            }
            btnCancel.setOnClickListener { bottomSheetDialog.cancel() }
            bottomSheetDialog.show()
        } else {
            postOnlineTimeThenLogOut()
        }
    }

    /**
     * Runs when readyToLogout fires. Cookies are cleared, the app manager logs out, then
     * finishAffinity closes this activity and the ones below it in its task.
     */
    private fun logOut() {
        settingsViewModel.onSettingItemClicked.call()
        (requireActivity() as? BaseActivity)?.hideProgress()
        AppManager.getInstance().userManager.clearCookies()
        AppManager.getInstance().logoutIfLoggedIn(false)

        requireActivity().finishAffinity()
    }

    private fun performLoginAsUser() {
        val content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_login_as_user, null)

        val builder = LayoutFactory.createAlertDialogBuilder(requireContext())
        builder.setTitle(R.string.settings_menu_login_as_user)
        builder.setView(content)

        // The auth key field is looked up in the inflated content before the dialog is shown, so
        // the OK handler reads the value typed at the moment of the tap.
        val txtAuthKey = content.findViewById<EditText>(R.id.txt_auth_key)

        builder.setCancelable(false)
            .setPositiveButton(R.string.general_ok) { dialog, id ->
                settingsViewModel.onSettingItemClicked.call()
                val authKey = txtAuthKey.text.toString()
                // An empty key is ignored, and no login request is sent. The dialog cannot be
                // dismissed by touching outside it or pressing Back, only with its buttons.
                if (!TextUtils.isEmpty(authKey)) {
                    settingsViewModel.loginAsUser(requireContext(), authKey)
                }
            }.setNegativeButton(R.string.general_cancel) { dialog, id -> dialog.cancel() }

        builder.create().show()
    }

    private fun sendLog() {
        settingsViewModel.onSettingItemClicked.call()
        // Passes the nullable activity reference; Utils.sendLog receives null if the fragment is
        // detached.
        Utils.sendLog(activity)
    }

    /**
     * The localised progress text is resolved here, because the view model takes it as a plain
     * string.
     */
    private fun postOnlineTimeThenSwitchAccount(accountId: Int) {
        val switchingMessage = getString(R.string.setting_switching)
        settingsViewModel.postOnlineTimeThenSwitchAccount(accountId, switchingMessage)
    }

    private fun postOnlineTimeThenLogOut() {
        val loggingOutMessage = getString(R.string.setting_logging_out)
        // Posts online time and removes the token; the view model is then expected to signal
        // readyToLogout, which triggers logOut through the observer.
        settingsViewModel.postOnlineTimeAndRemoveToken(loggingOutMessage)
    }

    private fun switchLanguage() {
        val binding = DialogBottomOptionsBinding.inflate(LayoutInflater.from(requireContext()), null, false)

        val bottomSheetDialog = Dialog(requireContext(), R.style.NoMarginDialog)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setContentView(binding.root)

        //window setup
        val params = WindowManager.LayoutParams()
        // The current window attributes are copied so that only width, height and gravity change,
        // making the dialog span the screen and sit at the bottom.
        params.copyFrom(bottomSheetDialog.window!!.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM

        binding.btnCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        val currentLocale = AppManager.currentLocale(requireContext())
        for (item in AppManager.getInstance().supportedLanguages(requireContext())) {
            // Each row is inflated with the fragment's own layoutInflater, while the dialog root
            // uses one built from the context.
            val itemBinding = ItemLanguageBinding.inflate(layoutInflater)
            // Languages are matched by locale id. The current one shows a check mark and gets no
            // click listener, so tapping it does nothing.
            val itemSelected = currentLocale.id() == item.locale.id()
            itemBinding.ivChecked.visibility = if (itemSelected) View.VISIBLE else View.INVISIBLE
            itemBinding.ivIcon.setImageResource(item.iconResourceId)
            itemBinding.tvTitle.text = item.name

            if (!itemSelected) {
                itemBinding.root.setOnClickListener {
                    confirmSwitchingLanguage(item)
                    bottomSheetDialog.dismiss()
                }
            }

            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.llOptionViews.addView(itemBinding.root, lp)
        }

        bottomSheetDialog.show()
        // The copied attributes are applied only after show(), after the dialog's window has been
        // set up.
        bottomSheetDialog.window!!.attributes = params

        // Back dismisses the dialog and consumes the key; every other key returns false so default
        // handling continues.
        bottomSheetDialog.setOnKeyListener { dialog, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * The chosen language is applied only after this second confirmation. Cancel simply closes the
     * dialog and nothing changes.
     */
    private fun confirmSwitchingLanguage(selectionItem: OptionalSelectionItem) {
        val builder = LayoutFactory.createAlertDialogBuilder(requireContext())

        builder.setTitle(R.string.settings_switch_language)
            .setMessage(R.string.settings_change_language_message)
            .setCancelable(true)
            .setNegativeButton(R.string.general_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.general_apply) { _, _ ->
                settingsViewModel.onSettingItemClicked.call()
                // Only the locale id is passed on. The restart itself happens in the
                // onLanguageUpdate observer once the view model reports the update.
                settingsViewModel.updateLocale(requireContext(), selectionItem.locale.id())
            }
        builder.create().show()
    }

    private fun giveFeedback() {
        settingsViewModel.onSettingItemClicked.call()
        val surveyFragment = SurveyFragment()
        // Shown through the parent fragment manager with no tag, so each tap adds a new survey
        // dialog.
        surveyFragment.show(parentFragmentManager, null)
    }

    /**
     * Delivered on the main thread, because it changes views. The event's medium thumbnail
     * replaces the avatar without reloading the account list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(userProfileChangedEvent: UserProfileChangedEvent) {
        ImageLoader.with(requireContext())
            .load(userProfileChangedEvent.user.thumbnailUrl.medium.url)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(requireView().findViewById<CircleImageView>(R.id.ivPrimaryProfile))
    }

    /**
     * The name this fragment reports to BaseFragment for identifying the screen.
     */
    override fun screenName(): String = "Sliding Profile"
}
