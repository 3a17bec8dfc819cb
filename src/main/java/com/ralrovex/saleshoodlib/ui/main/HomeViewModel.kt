/*
 * Holds the home screen's state and passes its requests to the AppManager singleton and its
 * managers. Server answers for the pending-activity and alert counts and for the user's locale
 * come back through DataResponseListener callbacks and are published to observers as LiveData or a
 * SingleLiveEvent; errors from both calls are ignored. Recorded stories are zipped by a background
 * task, and the zip is copied to the downloads folder, with showProgress and showToastMessage
 * reporting the outcome. Sliding tabs are kept in an in-memory list that needs at least one
 * addSlidingTab call before getTabWithTypeOrFirstTab is used.
 */
package com.ralrovex.saleshoodlib.ui.main

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.GenericVideoUploadInfo
import com.ralrovex.saleshoodlib.models.SlidingTab
import com.ralrovex.saleshoodlib.models.UserLocale
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.alert.PendingActivitiesAndAlerts
import com.ralrovex.saleshoodlib.models.id
import com.ralrovex.saleshoodlib.ui.main.dashboard.DashboardFragment
import com.ralrovex.saleshoodlib.ui.main.library.LibraryFragment
import com.ralrovex.saleshoodlib.ui.main.myactivities.MyActivitiesFragment
import com.ralrovex.saleshoodlib.ui.main.notifications.NotificationsFragment
import com.ralrovex.saleshoodlib.ui.main.stories.StoryFragment
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask
import com.ralrovex.saleshoodlib.utils.file.FileOperations
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date
import java.util.LinkedList

class HomeViewModel : BaseViewModel() {
    val logTag = HomeViewModel::class.java.name
    private val unreadActivitiesAndAlertsTag = "unreadActivitiesAndAlertsTag"
    /**
     * Fields are storage path, the literal "Story", story name, user id (an integer for %d) and
     * saving time, so a name "My story" and id 7 give root/Story_My story_7_time before spaces are
     * replaced.
     */
    private val storyZipFileFormat by lazy { "%s/%s_%s_%d_%s" }
    /**
     * Keeps insertion order and accepts duplicates; the first tab added is the fallback in
     * getTabWithTypeOrFirstTab.
     */
    val slidingTabs by lazy { LinkedList<SlidingTab>() }
    val pendingVideoUploadInfo by lazy { MutableLiveData<VideoUploadInfo>() }
    /**
     * Set straight from the server response, so observers can receive null.
     */
    val numberOfActivitiesAndAlerts by lazy { MutableLiveData<PendingActivitiesAndAlerts>() }

    private val bottomNavigationFragmentName = setOf(
        DashboardFragment::class.simpleName,
        MyActivitiesFragment::class.simpleName,
        LibraryFragment::class.simpleName,
        StoryFragment::class.simpleName,
        NotificationsFragment::class.simpleName
    )

    val onLanguageChanged = SingleLiveEvent<Any>()

    fun getBottomNavigationFragmentName() = bottomNavigationFragmentName

    /**
     * Writes one tab-separated key and value line per fact, and the network line has an extra
     * space after its tab.
     */
    fun logDeviceInfo(networkStatus: String) {
        Log.f(logTag, "ANDROID_DEVICE\t" + "${Build.MANUFACTURER} ${Build.DEVICE} ${Build.MODEL}")
        Log.f(logTag, "ANDROID_VERSION\t" + "${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}")
        Log.f(logTag, "APP_VERSION\t" + Utils.versionApp())
        Log.f(logTag, "USER_NAME\t" + AppManager.getInstance().userManager.username)
        Log.f(logTag, "NETWORK_STATUS\t " + networkStatus)
    }

    fun loadUsers() {
        AppManager.getInstance().mentionsLoaderManager.loadUsers()
    }

    /**
     * The upload is given a copy named log_username_timestamp.txt in the log directory, not
     * logFilePath itself.
     */
    fun sendLogFileToServerBeforeReUploadingStory() {
        val fileName = DateFormatFactory.getInstance().fileNameDateFormat.format(Date())
        val newFilePath = AppManager.getInstance().logDirectoryPath + "/log_" + AppManager.getInstance().userManager.username + "_" + fileName + ".txt"
        FileUtil.copyFile(AppManager.getInstance().logFilePath, newFilePath)
        AppManager.getInstance().uploadManager.uploadLogFile(newFilePath)
    }

    /**
     * Only generic story types load anything; for other types the LiveData keeps its earlier value
     * and observers get no update.
     */
    fun fetchPendingVideoUploadInfo(recordStoryType: String?, storyFolderPath: String?) {
        if (AppManager.getInstance().isGenericRecordStory(recordStoryType)) {
            pendingVideoUploadInfo.value =
                AppManager.getInstance().uploadManager.loadPendingStoryUploadVideo(storyFolderPath, GenericVideoUploadInfo::class.java)
        }
    }

    fun zipAndSaveRecordedStoryToDownloadFolder(context: Context, videoUploadInfo: VideoUploadInfo, recordStoryType: String, saveSuccessText: String) {
        val currentUser = AppManager.getInstance().userManager.user
        val name = videoUploadInfo.metadata.name
        val uploadFolderPath = videoUploadInfo.uploadFolderPath

        val savingTime = DateFormatFactory.getInstance().savingVideoDateTimeFormat.format(System.currentTimeMillis())
        // The space replacement covers the whole path, storage path included, not just the name
        // part.
        val zipFilePath = String.format(storyZipFileFormat, FileUtil.getStoragePath(""), "Story", name, currentUser.id, savingTime).replace(" ", "_")

        Log.f(logTag, "Prepare to save record composition compression to download folder - Story\t$zipFilePath")
        ZipFileAsyncTask(object : ZipFileAsyncTask.ZipFileListener {
            override fun onCompleted() {
                // The LiveData value setters below must run on the main thread, hence the switch
                // to Dispatchers.Main.
                GlobalScope.launch(Dispatchers.Main) {
                    // The zip is read from zipFilePath plus ".zip", and the delete below is
                    // given that same path.
                    FileOperations.saveFileToDownloadsFolder(context, File("$zipFilePath.zip"))

                    showProgress.value = false
                    // saveSuccessText must hold a format slot for the displayed story type, for
                    // example "%s saved".
                    showToastMessage.value = String.format(saveSuccessText, AppManager.getInstance().getDisplayedRecordStoryType(recordStoryType))
                    // Runs after the copy to downloads, so only that copy of the zip remains.
                    FileUtil.deleteFileAtPath("$zipFilePath.zip")
                    Log.f(logTag, "Successfully save record composition compression to download folder - Story\t$zipFilePath")
                }
            }

            // Clears progress and removes any partial zip, but shows no toast and does not switch
            // dispatcher.
            override fun onFailure() {
                showProgress.value = false
                FileUtil.deleteFileAtPath("$zipFilePath.zip")
                Log.f(logTag, "FAILED to save record composition compression to download folder - Story\t$zipFilePath")
            }

        }).execute(uploadFolderPath, zipFilePath)
    }

    fun createNoMediaFile() {
        AppManager.getInstance().createFileNomedia()
    }

    fun getNumberOfPendingActivitiesAndUnreadAlerts() {
        // onError is empty, so after a failed request the count keeps its last value.
        AppManager.getInstance().commService.getNumberOfUnreadAlertsAndPendingActivities(unreadActivitiesAndAlertsTag, object : DataResponseListener<PendingActivitiesAndAlerts> {
            override fun onResponse(result: PendingActivitiesAndAlerts?) {
                numberOfActivitiesAndAlerts.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {}
        })
    }

    fun saveLastTabType(type: Int) {
        // Stored under a fixed key, which replaces the previously saved tab type.
        AppManager.getInstance().appPreference.saveInt("HOME_SELECTED_TAB_KEY", type)
    }

    fun addSlidingTab(tab: SlidingTab) {
        slidingTabs.add(tab)
    }

    /**
     * Linear search that returns the earliest tab with a matching type; with tabs of types 1 and
     * 3, asking for 2 returns the type-1 tab. An empty list throws IndexOutOfBoundsException.
     */
    fun getTabWithTypeOrFirstTab(type: Int): SlidingTab {
        slidingTabs.forEach {
            if (it.type == type)
                return it
        }

        return slidingTabs[0]
    }

    fun getUserPreferences() {
        UserPreferenceService.getInstance().getUserPreference(null)
    }

    fun getLocale(context: Context) {
        AppManager.getInstance().commService.getLocale(object : DataResponseListener<UserLocale> {
            override fun onResponse(result: UserLocale?) {
                // The current locale is read when the response arrives, not when the request is
                // made.
                val language = AppManager.currentLocale(context)

                result?.let {
                    // Switches language only for a non-empty server locale that differs from the
                    // current one's id; "en" against a current "en" does nothing.
                    if (!TextUtils.isEmpty(result.locale) && result.locale != language.id()) {
                        AppManager.setLanguage(context, result.locale)
                        onLanguageChanged.call()
                    }
                }
            }

            // Errors are ignored, so the language stays as it was and onLanguageChanged does not
            // fire.
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {

            }
        })
    }
}
