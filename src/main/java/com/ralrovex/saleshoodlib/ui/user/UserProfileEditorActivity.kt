/*
 * Lets the user edit their profile title and replace their avatar with a camera photo, while the
 * rest of the profile is shown read-only. onCreate reads the user id from the launching intent,
 * builds the view model and observes it, and loaded user data fills the views and records the
 * title as the baseline. The camera border requests camera permission and, once it is granted,
 * opens TakePhotoActivity. The photo comes back through a sticky TakePhotoEvent subscription that
 * is live between onStart and onStop. Save compares the form against the baseline and asks the
 * view model to update only when something differs. A finished update posts a sticky
 * UserProfileChangedEvent and closes the screen.
 */
package com.ralrovex.saleshoodlib.ui.user

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityProfileEditorBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.eventBus.TakePhotoEvent
import com.ralrovex.saleshoodlib.models.eventBus.UserProfileChangedEvent
import com.ralrovex.saleshoodlib.ui.takephoto.TakePhotoActivity
import com.ralrovex.saleshoodlib.ui.user.profile.UserProfileViewModel
import com.ralrovex.saleshoodlib.utils.BrandUtil
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.LocaleUtils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ViewModelProviderFactory
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Key shared by newIntent and onCreate; when the extra is absent, onCreate reads user id 0.
 */
private const val intentUserIdKey = "intentUserIdKey"

class UserProfileEditorActivity : BaseActivity() {
    private lateinit var binding: ActivityProfileEditorBinding
    private lateinit var profileViewModel: UserProfileViewModel
    /**
     * Passed to requestPermissions; onRequestPermissionsResult decides by re-querying the camera
     * permission rather than by this code or grantResults.
     */
    private val requestCameraPermissionCode: Int = 2021

    /**
     * Title as last loaded, the baseline isProfileChanged compares the edit field against; it
     * stays null until user data arrives.
     */
    private var currentTitle: String? = null
    /**
     * Photo from the latest TakePhotoEvent; once set, every Save counts as a change and the photo
     * is sent to updateProfile.
     */
    private var newBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userId = intent.getIntExtra(intentUserIdKey, 0)
        binding = ActivityProfileEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupColors()
        setupLayout()
        // Built after the layout so its observers can write into bound views; observing before
        // loadUserProfile lets displayBasicInfo receive the loaded user.
        profileViewModel = ViewModelProviderFactory.userProfileViewModel(this, userId)
        observeViewModel(profileViewModel)
        profileViewModel.loadUserProfile()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setScreenTitle(resources.getString(R.string.editprofile_screen_title))
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setupNavRightActionBar(resources.getString(R.string.general_save), null, null)
        setNavRightActionListener(
            2,
            View.OnClickListener {
                // Nothing changed, so the screen closes without a request; otherwise it closes
                // later, from the updateProfileEvent observer.
                if (!isProfileChanged()) {
                    finish()
                    return@OnClickListener
                }

                profileViewModel.updateProfile(
                    resources.getString(R.string.text_updating),
                    binding.etTitle.editableText.toString(),
                    newBitmap
                )
            }
        )
    }

    private fun setupColors() {
        binding.tvUsername.setTextColor(SettingManager.getInstance().textColor)
        binding.tvTitle.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.etTitle.setTextColor(SettingManager.getInstance().textColor)
        binding.tvRole.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvSegment.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvEmail.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvTimeZone.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.tvYourManager.setTextColor(SettingManager.getInstance().textColor)
    }

    private fun setupLayout() {
        BrandUtil.setStatesForEditText(binding.etTitle)

        // The title icon is scaled to a square of profile_item_size pixels and set as the field's
        // left drawable; if the drawable cannot be loaded, no icon is set.
        val iconSize = resources.getDimension(R.dimen.profile_item_size).toInt()
        val titleBitmap = ContextCompat.getDrawable(this, R.drawable.profile_user_title)
            ?.toBitmap(iconSize, iconSize)
        binding.etTitle.setCompoundDrawablesWithIntrinsicBounds(
            titleBitmap?.let { BitmapDrawable(resources, it) },
            null,
            null,
            null
        )
        // Only starts the permission request; the photo screen opens from
        // onRequestPermissionsResult.
        binding.ivCameraBorder.setOnClickListener {
            requestPermission()
        }
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        profileViewModel.userData.observe(this, Observer { data ->
            displayBasicInfo(data)
        })

        profileViewModel.updateProfileEvent.observe(this, Observer {
            // Posted sticky so that a subscriber which registers after this screen closes still
            // receives it; it carries the user held by userManager, not the observed data.
            EventBus.getDefault().postSticky(UserProfileChangedEvent(AppManager.getInstance().userManager.user))
            finish()
        })
    }

    private fun displayBasicInfo(userData: com.ralrovex.saleshoodlib.models.User?) {
        userData?.apply {
            ImageLoader.with(this@UserProfileEditorActivity)
                .load(thumbnailUrl.medium.url)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.ivUserAvatar)
            binding.tvUsername.text = fullName
            binding.tvTitle.text = title
            binding.tvRole.text = LocaleUtils.textForUserRole(this@UserProfileEditorActivity, intRole())
            binding.tvSegment.text = segment
            binding.tvEmail.text = email
            // A null or empty time zone shows as empty text.
            binding.tvTimeZone.text = if (TextUtils.isEmpty(timeZone)) "" else timeZone
            // Resets the baseline on each load, so a reload discards the comparison with any
            // earlier title.
            currentTitle = title
        }
        // Set outside apply so a null user clears the field; the manager views use null-safe
        // chains, so a user without a primary manager gets a null name.
        binding.etTitle.setText(userData?.title)

        binding.tvYourManager.text = userData?.primaryManager?.fullName
        ImageLoader.with(this@UserProfileEditorActivity)
            .load(userData?.primaryManager?.thumbnailUrlInString)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivYourManager)
    }

    override fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            requestCameraPermissionCode
        )
    }

    override fun isPermissionAllowed(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any denial shows the error dialog and keeps the user on this screen.
        if (!isPermissionAllowed()) {
            LayoutFactory.showErrorDialog(
                this,
                AppManager.getInstance().appContext.resources.getString(R.string.message_get_camera_permission)
            )
            return
        }

        startActivity(Intent(this, TakePhotoActivity::class.java))
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, a TakePhotoEvent posted while the photo screen was in
        // front is delivered as soon as this screen starts again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakePhotoEvent) {
        newBitmap = event.bitmap
        ImageLoader.with(this)
            .load(newBitmap)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivUserAvatar)

        // Removing the sticky event stops the same photo from being delivered again on the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Before data loads, currentTitle is null, so any text, even an empty field, counts as a
     * change.
     */
    private fun isProfileChanged() : Boolean {
        // The title comparison is case-sensitive, so "sales lead" against "Sales Lead" counts as
        // a change. Any new photo always counts as a change.
        return !binding.etTitle.editableText.toString().equals(currentTitle, ignoreCase = false)
                || newBitmap != null
    }

    override fun screenName() = "Edit Profile"

    companion object {
        /**
         * Builds the launch intent carrying the user id that onCreate reads.
         */
        fun newIntent(context: Context, userId: Int) : Intent {
            val intent = Intent(context, UserProfileEditorActivity::class.java)
            intent.putExtra(intentUserIdKey, userId)
            return intent
        }
    }
}
