/*
 * Shows an error page chosen from an HTTP status code in the intent extras, and closes itself
 * straight away for any code it does not support. Both onCreate and onNewIntent send their intent
 * through showErrorInfo, so a reused instance redraws for the newest intent. Each call replaces
 * the go-back button's text and click listener. The system back press just clicks that button, so
 * both ways out act the same. If the intent carries the library flag, leaving also saves the
 * library tab and posts a sticky event.
 */
package com.ralrovex.saleshoodlib.activities

import android.content.Intent
import android.os.Bundle
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ActivityInvalidContentBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.BackToRootLibraryEvent
import com.ralrovex.saleshoodlib.utils.Constant
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection

class InvalidContentActivity : BaseActivity() {

    private lateinit var binding: ActivityInvalidContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvalidContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        val intent = getIntent()
        showErrorInfo(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showErrorInfo(intent)
    }

    private fun showErrorInfo(intent: Intent) {
        // A missing extra gives -1, which isErrorCodeSupported rejects, so the activity finishes
        // without showing anything.
        val errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1)
        val shouldHomePageRedirectToLibrary =
            intent.getBooleanExtra("KEY_OPEN_FROM_LIBRARY", false)

        if (isErrorCodeSupported(errorCode)) {
            // Picks the icon, title and message resources: 403 and 404 get their own set, and the
            // only other supported code, 500, falls through to the 500 set. For example, 404 fails
            // the first check and passes the second, so it gets error_404.
            val crossDissolve =
                if (errorCode != HttpURLConnection.HTTP_FORBIDDEN) {
                    if (errorCode != HttpURLConnection.HTTP_NOT_FOUND) {
                        Triple(
                            R.drawable.error_500,
                            R.string.errorscreen_500_title,
                            R.string.errorscreen_500_message
                        )
                    } else {
                        Triple(
                            R.drawable.error_404,
                            R.string.errorscreen_404_title,
                            R.string.errorscreen_404_message
                        )
                    }
                } else {
                    Triple(
                        R.drawable.error_403,
                        R.string.errorscreen_403_title,
                        R.string.errorscreen_403_message
                    )
                }

            binding.errorIcon.setImageResource(crossDissolve.first)
            binding.errorTitle.setText(crossDissolve.second)
            binding.errorMessage.setText(crossDissolve.third)
            // Saves the library tab under the home-tab preference key when the screen is built,
            // before any click happens. The sticky post keeps the event in EventBus for
            // subscribers that register after it is sent.
            if (shouldHomePageRedirectToLibrary) {
                AppManager.getInstance()
                    .appPreference
                    .saveInt("HOME_SELECTED_TAB_KEY", Constant.Tab.TAB_LIBRARY)
                binding.btnGoBack.text = getString(R.string.errorscreen_go_to_library)
                binding.btnGoBack.setOnClickListener {
                    EventBus.getDefault()
                        .postSticky(BackToRootLibraryEvent())
                    finish()
                }
            } else {
                binding.btnGoBack.text = getString(R.string.general_go_back)
                binding.btnGoBack.setOnClickListener {
                    finish()
                }
            }

        } else finish()
    }

    override fun onBackPressed() {
        // Does not call super; it runs whatever listener showErrorInfo last set, so back may also
        // post the library event.
        binding.btnGoBack.performClick()
    }

    /**
     * Only 403, 404 and 500 count as supported; every other code makes showErrorInfo finish the
     * activity.
     */
    private fun isErrorCodeSupported(errorCode: Int) =
        errorCode == HttpURLConnection.HTTP_FORBIDDEN ||
                errorCode == HttpURLConnection.HTTP_NOT_FOUND ||
                errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR


    companion object {
        const val EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE"
    }

    override fun screenName() = "Invalid Content Screen"
}
