/*
 * Process-wide hub for the app: create(context) builds one AppManager, loads the cloud
 * configuration properties from assets with ${key} references resolved, and then builds the other
 * managers that callers reach through getInstance(). A two-second timer decides whether the app
 * has gone to the background, and that flag chooses between a system notification and a toast when
 * an upload finishes. Tracked online time, cached image files and video sizes, one-time UI flags
 * and the chosen language all live in ApplicationPreference under fixed or derived keys. create
 * must run before getInstance is used, since the instance stays null until then. The remaining
 * helpers are thin wrappers over display metrics, storage folders under the configured root path,
 * logout and URL sharing.
 */
package com.ralrovex.saleshoodlib.managers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.interfaces.Callback;
import com.ralrovex.saleshoodlib.managers.communication.CommunicationManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.managers.upload.UploadManager;
import com.ralrovex.saleshoodlib.mention.MentionsLoaderManager;
import com.ralrovex.saleshoodlib.models.OptionalSelectionItem;
import com.ralrovex.saleshoodlib.models.SharingUrl;
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent;
import com.ralrovex.saleshoodlib.ui.auth.lookupaccount.LookupAccountActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleEventModulePitchActivity;
import com.ralrovex.saleshoodlib.ui.main.HomeActivity;
import com.ralrovex.saleshoodlib.ui.main.stories.StoryDetailActivity;
import com.ralrovex.saleshoodlib.ui.pitch.PitchDetailActivity;
import com.ralrovex.saleshoodlib.utils.ApplicationPreference;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.LocaleUtils;
import com.ralrovex.saleshoodlib.utils.SHApplication;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Private constructors and a clone that always throws make callers go through create and
 * getInstance for the one shared instance.
 */
public class AppManager {
    private static final String TAG = AppManager.class.getName();

    /**
     * Request tag handed to the communication layer for the online-time call, so that request can
     * be identified alongside the others it sends.
     */
    private static final String ONLINE_TIME_TAG = "ONLINE_TIME_TAG";

    /**
     * Arrays.asList gives a fixed-size list: elements can be replaced but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> supportedRecordTypes = Arrays.asList(
            "PitchMode",
            "PitchModule",
            "DealWinMode",
            "StoryMode",
            "EmployeeRecognitionMode"
    );

    /**
     * The subset that isGenericRecordStory accepts; "PitchMode" and "PitchModule" are supported
     * types but are not generic, so they return false.
     */
    private static List<String> genericStories = Arrays.asList(
            "DealWinMode",
            "StoryMode",
            "EmployeeRecognitionMode"
    );

    /**
     * Delay in milliseconds after startActivityTransitionTimer before the app is treated as
     * backgrounded, unless stopActivityTransitionTimer cancels it first.
     */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    /**
     * Used for resources, assets, system services and notifications; showOutOfStorageAlert casts
     * it to SHApplication, so anything passed to updateContextBase must still be that type if that
     * alert is used.
     */
    private Context mContext;

    /**
     * Stays null until the first create call; getInstance is not synchronized and simply returns
     * whatever is here.
     */
    private static AppManager mInstance;

    private ApplicationPreference mAppPreference;
    private CommunicationManager mCommunicationManager;
    private BrandingManager brandingManager;

    private UserManager mUserManager;
    private EventManager mEventManager;
    private TrackManager mTrackManager;
    private UploadManager mUploadManager;
    private LoginManager mLoginManager;
    private IntentDataManager mIntentDataManager;
    private MentionsLoaderManager mMentionsLoaderManager;

    /**
     * Written true by the timer task on the Timer's own thread and reset by
     * stopActivityTransitionTimer; the notify methods read it inside main-thread blocks to choose
     * notification versus toast.
     */
    public boolean wasInBackground;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    /**
     * Filled by loadCloudConfig before any other manager is built; getters return null for keys
     * missing from both asset files.
     */
    private Properties cloudConfig;

    /**
     * The thread that first called create; runBlockOnMainThread compares against it to decide
     * between running inline and posting.
     */
    private Thread mainThread;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so every post and
     * postDelayed here runs on that same thread as mainThread.
     */
    private Handler handler = new Handler();
    //set startOnlineTime default = 0 to check is startOnlineTime != 0
    private long startOnlineTime = 0L;

    /**
     * The instance is constructed only once, but initializeInstance runs on every call, so a
     * repeated create rebuilds all managers and reloads the configuration, while mContext and
     * mainThread keep their first values.
     */
    public static synchronized void create(Context context) {
        if (mInstance == null) {
            mInstance = new AppManager(context);
        }

        mInstance.initializeInstance(context);
    }

    /**
     * Returns null before create has run.
     */
    public static AppManager getInstance() {
        return mInstance;
    }

    /**
     * Records the calling thread so later calls can tell whether they are already on it.
     */
    private AppManager(Context context) {
        mContext = context;
        mainThread = Thread.currentThread();
    }

    private AppManager() {
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Resolved through mContext, so the text follows whatever locale that context carries after
     * updateContextBase.
     */
    public String getStringResourceById(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * The managers are built from the context passed in, while the configuration is read through
     * mContext, which is only ever the first context given to create.
     */
    private void initializeInstance(Context context) {
        // Runs first so cloudConfig exists before anything that reads it through getInstance.
        loadCloudConfig();
        mAppPreference = new ApplicationPreference(context);
        mCommunicationManager = new CommunicationManager(context);
        brandingManager = new BrandingManager(context);

        mUserManager = new UserManager(context);
        mEventManager = new EventManager(context);
        mTrackManager = new TrackManager();
        mUploadManager = new UploadManager();
        mLoginManager = new LoginManager();
        mIntentDataManager = new IntentDataManager();
        mMentionsLoaderManager = new MentionsLoaderManager();
        // Creates the channels before any code here can post a notification into them.
        setUpNotificationChannels();
        SettingManager.create(context);
        // Must come last: it needs the preference, user and communication managers assigned above.
        postOnlineTimeIfUserHasLogined();
    }

    /**
     * Posts the seconds stored for the current user only when someone is logged in and the value
     * is above zero. A successful post resets it to 0; a failure leaves it, so the next call
     * retries the same total. Called at startup and when the background timer fires.
     */
    public void postOnlineTimeIfUserHasLogined() {
        if (getUserManager().isUserHasLoggedIn()) {
            long onlineTime = loadOnlineTime();
            if (onlineTime > 0) {
                postOnlineTime(getUserManager().getUser().getId(), onlineTime);
            }
        }
    }

    /**
     * Blocks copying the singleton through clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public ApplicationPreference getAppPreference() {
        return mAppPreference;
    }

    public CommunicationManager getCommService() {
        return mCommunicationManager;
    }

    public BrandingManager getBrandingManager() {
        return brandingManager;
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    public EventManager getEventManager() {
        return mEventManager;
    }

    public TrackManager getTrackManager() {
        return mTrackManager;
    }

    public UploadManager getUploadManager() {
        return mUploadManager;
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    public IntentDataManager getIntentDataManager() {
        return mIntentDataManager;
    }

    public MentionsLoaderManager getMentionsLoaderManager() {
        return mMentionsLoaderManager;
    }

    /**
     * Returns null when the key is absent; values have already had their ${...} references
     * replaced.
     */
    public String getCloudUrl(String key) {
        return cloudConfig.getProperty(key);
    }

    public String getBaseHost() {
        return cloudConfig.getProperty("cloud.host.base.url");
    }

    public String getGoogleServiceClientId() {
        return cloudConfig.getProperty("google_server_clientID");
    }

    public String getGoogleGCMSenderId() {
        return cloudConfig.getProperty("google_gcm_senderID");
    }

    public String getBrandIdentifier() {
        return cloudConfig.getProperty("brand.id");
    }

    /**
     * Both files load into the same Properties, so a key found in both takes its value from
     * cloudapp_config. If either open or load fails, the exception is printed, later steps are
     * skipped and cloudConfig keeps whatever was loaded up to that point, without reference
     * resolution.
     */
    private void loadCloudConfig() {
        //Load cloud_config file
        AssetManager assetManager = mContext.getAssets();
        cloudConfig = new Properties();

        try {
            // try-with-resources closes each asset stream even when load throws.
            try (InputStream inputStream= assetManager.open("cloud_config.properties")) {
                cloudConfig.load(inputStream);
            }

            //Load cloudapp_config file
            try (InputStream inputStream= assetManager.open("cloudapp_config.properties")) {
                cloudConfig.load(inputStream);
            }

            //Resolve ${...} references between them
            refineCloudUrls();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every property name and resolves only values that contain "${", so plain values are
     * never rewritten.
     */
    private void refineCloudUrls() {
        Enumeration enuKeys = cloudConfig.propertyNames();
        while (enuKeys.hasMoreElements()) {
            String key = (String) enuKeys.nextElement();
            String value = cloudConfig.getProperty(key);
            if (value.contains("${")) {
                makePlainValueConfig(key);
            }
        }
    }

    private void makePlainValueConfig(String key) {
        String value = cloudConfig.getProperty(key);
        int start = value.indexOf("${");
        int end = value.indexOf("}");

        if (start == -1 || end == -1) {
            return;
        }

        // An empty "${}" has no name to look up, so the value is left as it is.
        if (start + 2 == end) {
            return;
        }

        String referencedKey = value.substring(start+2, end);
        String replaceString = value.substring(start, end + 1);
        // String.replace swaps every occurrence of this exact placeholder in one pass, so a key
        // used twice in a value is resolved in one step.
        String newValue = value.replace(replaceString, cloudConfig.getProperty(referencedKey));
        cloudConfig.setProperty(key, newValue);

        makePlainValueConfig(key);
    }

    /**
     * Upload callbacks may arrive off the main thread; the block is moved there because Toast and
     * notification building expect it.
     */
    public void notifyPitchVideoUploadStatus(final String message, final int pitchId) {
        runBlockOnMainThread(() -> {
            // In the background the user gets a notification that opens the pitch on its review
            // tab; in the foreground a long toast is enough.
            if (wasInBackground) {
                Intent intent = new Intent(mContext, PitchDetailActivity.class);
                intent.putExtra ("notification", true);
                intent.putExtra ("section", Constant.Tab.TAB_REVIEW);
                intent.putExtra("pitch_id", pitchId);
                pushLocalNotificationWithIntent(intent, message, PitchDetailActivity.class);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same notification-or-toast choice as for pitches, but the notification opens the huddle
     * pitch module screen for the given module id.
     */
    public void notifyPitchModuleVideoUploadStatus(final String message, final int pitchModuleId) {
        runBlockOnMainThread(() -> {
            if (wasInBackground) {
                Intent intent = new Intent(mContext, HuddleEventModulePitchActivity.class);
                intent.putExtra ("notification", true);
                intent.putExtra ("recordStoryType", "PitchModule");
                intent.putExtra("KEY_HUDDLE_MODULE_ID", pitchModuleId);
                pushLocalNotificationWithIntent(intent, message, HuddleEventModulePitchActivity.class);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
            // Posted in both branches, after the notification or toast, so EventBus subscribers
            // learn of completion whether or not the app is visible.
            EventBus.getDefault().post(new HuddleModuleMessageEvent(HuddleModuleMessageEvent.EventType.Completed));
        });
    }

    /**
     * A failed story upload leads to HomeActivity on the deals tab, carrying the folder of the
     * upload so that screen can find the recorded files.
     */
    public void notifyStoryVideoUploadFailed(final String recordStoryType, final String message, final String uploadingVideoFolderPath) {
        runBlockOnMainThread(() -> {
            if (wasInBackground) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra ("notification", true);
                intent.putExtra ("recordStoryType", recordStoryType);
                intent.putExtra("StoryUploadFolder", uploadingVideoFolderPath);
                intent.putExtra ("section", Constant.Tab.TAB_DEALS);
                pushLocalNotificationWithIntent(intent, message, HomeActivity.class);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A completed story upload opens the story detail screen for the new story id when tapped.
     */
    public void notifyStoryUploadCompleted(final String recordStoryType, final String message, final int storyId) {
        runBlockOnMainThread(() -> {
            if (wasInBackground) {
                Intent intent = new Intent(mContext, StoryDetailActivity.class);
                intent.putExtra ("notification", true);
                intent.putExtra ("recordStoryType", recordStoryType);
                intent.putExtra("StoryId", storyId);
                pushLocalNotificationWithIntent(intent, message, StoryDetailActivity.class);

            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds an auto-cancelling, vibrating big-text notification from the shared alert builder.
     * TaskStackBuilder adds the manifest parents of parentClass before the intent, so Back from
     * the opened screen walks up to those parents instead of leaving the app.
     */
    private void pushLocalNotificationWithIntent(final Intent intent, final String message, final Class parentClass) {
        NotificationCompat.Builder mBuilder =
                SHNotificationManager.Companion.shared(mContext).createAlertNotificationBuilder()
                        .setSmallIcon(Utils.getSmallNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                        .setContentTitle(Utils.getAppName())
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(parentClass);
        stackBuilder.addNextIntent(intent);

        // notificationId allows you to update the notification later on.
        int notificationId = (int) new Date().getTime();

        // The id comes from the current epoch milliseconds cast to int, which keeps only the low
        // 32 bits and can be negative. It serves as both the notification id and the PendingIntent
        // request code, so notifications posted in different milliseconds do not replace one
        // another, and FLAG_UPDATE_CURRENT only affects an intent with the same request code.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * If stopActivityTransitionTimer is not called within 2000 ms, the task runs on the Timer's
     * background thread: it sets wasInBackground, then posts tracked asset time and stored online
     * time. Pair each call with stopActivityTransitionTimer, because the fields hold only the most
     * recent Timer and task.
     */
    public void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                AppManager.this.wasInBackground = true;
                AppManager.this.getTrackManager().postTrackingAssetTime();
                postOnlineTimeIfUserHasLogined();
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Returns 0 when nothing is stored; the key includes the user id, so a logged-in user must be
     * present.
     */
    public long loadOnlineTime() {
        return getAppPreference().getLong(getOnlineTimePreferencesKey(), 0);
    }

    /**
     * Overwrites the stored total rather than adding to it; callers that accumulate must add
     * before saving.
     */
    public void saveOnlineTime(long onlineTimeInSecond) {
        getAppPreference().saveLong(getOnlineTimePreferencesKey(), onlineTimeInSecond);
    }

    /**
     * One key per user, e.g. user id 42 gives "PREFERENCES_TRACK_ONLINE_TIME_KEY42", so switching
     * accounts never mixes their totals.
     */
    private String getOnlineTimePreferencesKey() {
        return "PREFERENCES_TRACK_ONLINE_TIME_KEY" + getUserManager().getUser().getId();
    }

    public boolean isFilterMyTeam() {
        return getAppPreference().getBoolean(Constant.IS_FILTER_MY_TEAM, false);
    }

    public void setFilterMyTeam(boolean isFilter) {
        getAppPreference().saveBoolean(Constant.IS_FILTER_MY_TEAM, isFilter);
    }

    /**
     * Reads the current flag and writes its negation; an unset flag counts as false, so the first
     * toggle stores true.
     */
    public void toggleFilterMyTeam() {
        getAppPreference().saveBoolean(Constant.IS_FILTER_MY_TEAM, !isFilterMyTeam());
    }

    public long getStartOnlineTime() {
        return startOnlineTime;
    }

    public void setStartOnlineTime(long startOnlineTime) {
        this.startOnlineTime = startOnlineTime;
    }

    /**
     * Only the success path clears the stored value; errors are ignored, so the unsent seconds
     * stay for the next attempt.
     */
    private void postOnlineTime(int userId, long onlineTimeInSecond) {
        getCommService().refreshAccessTokenOrPostOnlineTime(ONLINE_TIME_TAG, userId, onlineTimeInSecond, new DataResponseListener<Object>() {
            @Override
            public void onResponse(Object object) {
                saveOnlineTime(0);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {

            }
        });
    }

    /**
     * Null checks cover a stop without any earlier start. The flag is cleared even if the task
     * already fired, which is how a return to the foreground switches uploads back to toasts.
     */
    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        this.wasInBackground = false;
    }

    /**
     * Runs the block synchronously when already on the thread that created AppManager; otherwise
     * it is queued and runs later, so callers off that thread cannot rely on it having finished
     * when this returns.
     */
    public void runBlockOnMainThread(Runnable r) {
        if (Thread.currentThread() != mainThread) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Always queues, even on the main thread; delay is in milliseconds.
     */
    public void runBlockWithDelay(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Returns 20 for screens denser than DENSITY_XHIGH (320 dpi) and 17 otherwise; for example 480
     * dpi gives 20, while exactly 320 dpi gives 17.
     */
    public int getFontSizeForDealQuestion() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            return 20;
        }
        return 17;
    }

    public int getRelativeTopInPixel(View mView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return Utils.getRelativeTop(mView);
    }

    /**
     * Fills a fresh DisplayMetrics from the default display on each call, so results follow
     * rotation and configuration changes.
     */
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Height in pixels of the default display as reported by its metrics.
     */
    public int getHeightScreenInPixel() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getWidthScreenInPixel() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Converts dp to pixels as dp times the display density; for example 16 dp at density 3.0
     * gives 48.0.
     */
    public float getPixelUnitFromDPUnit(float dpSize) {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize, displayMetrics);
    }

    /**
     * A missing or empty property means no limit, reported as Long.MAX_VALUE; a non-numeric value
     * makes Long.parseLong throw NumberFormatException.
     */
    public long getLimitedStorageForRecording() {
        String limitation = cloudConfig.getProperty("storage.limit.record");
        if (TextUtils.isEmpty(limitation)) {
            return Long.MAX_VALUE;
        } else {
            return Long.parseLong(limitation);
        }
    }

    /**
     * Same rule as getLimitedStorageForRecording, read from its own property key.
     */
    public long getLimitedStorageToContinueRecording() {
        String limitation = cloudConfig.getProperty("storage.limit.continuerecording");
        if (TextUtils.isEmpty(limitation)) {
            return Long.MAX_VALUE;
        } else {
            return Long.parseLong(limitation);
        }
    }

    public String getConfigStoragePath() {
        return cloudConfig.getProperty("app_storage_path");
    }

    public String getClientId() {
        return cloudConfig.getProperty("client_id");
    }

    public String getClientSecret() {
        return cloudConfig.getProperty("client_secret");
    }

    /**
     * Casts mContext to SHApplication to get the top activity for the dialog; that cast throws
     * ClassCastException if mContext has been replaced by another kind of context.
     */
    public void showOutOfStorageAlert() {
        runBlockOnMainThread(new Runnable() {
            @Override
            public void run() {
                SHApplication application = (SHApplication) mContext;
                String message = mContext.getResources().getString(R.string.storage_running_out_message);
                LayoutFactory.showErrorDialog(application.getTopActivity(), message);
            }
        });
    }

    /**
     * The argument is a string resource id. The dialog cannot be dismissed by Back or an outside
     * tap, only by its single OK button, which has no listener beyond dismissing.
     */
    public void showAlertMessage(final int message) {
        runBlockOnMainThread(new Runnable() {
            @Override
            public void run() {
                LayoutFactory.createAlertDialogBuilder(mContext)
                        .setMessage(message)
                        .setNegativeButton(getStringResourceById(R.string.general_ok), null)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * Returns the default display's Surface rotation constant, one of four values from 0 to 3, and
     * logs it on each call.
     */
    public int getRotation() {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        final int rotation = display.getRotation();
        Log.d("AppManager", "getRotation: " + rotation);
        return rotation;
    }

    /**
     * Read and written under one fixed preference key; getCodecSupported and saveCodecSupported
     * share that key.
     */
    private String getCodecSupported() {
        return getAppPreference().getString("APP_KEY_VIDEO_SUPPORTED_CODEC");
    }

    private void saveCodecSupported(String codecType) {
        getAppPreference().saveString("APP_KEY_VIDEO_SUPPORTED_CODEC", codecType);
    }

    /**
     * Root of every app folder below; the configured app_storage_path property is turned into a
     * full path by FileUtil.
     */
    public String getRootAppPath() {
        return FileUtil.getStoragePath(getConfigStoragePath());
    }

    /**
     * An empty .nomedia file tells the Android media scanner to skip the folder, keeping cached
     * pictures and videos out of the gallery. createNewFile returns false when the file already
     * exists, which is only logged; an IOException, for instance when the root folder is missing,
     * is printed and not passed on.
     */
    public void createFileNomedia() {
        File file = new File(FileUtil.getStoragePath(getConfigStoragePath()), ".nomedia");
        try {
            if (!file.createNewFile()) {
                Log.d(TAG, "File already created");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // rootPath/videos/
    public String getStorageVideoPath() {
        // Creates the folder, and any missing parents, on first use; the result of mkdirs is not
        // checked, so the path is returned either way.
        String rootAppPath = getRootAppPath();
        String rootVideoPath = rootAppPath + "/videos";
        File rootVideoFolder = new File(rootVideoPath);

        if (!rootVideoFolder.exists()) {
            rootVideoFolder.mkdirs();
        }

        return rootVideoFolder.getPath();
    }

    // rootPath/pictures/
    public String getRootCachePicturePath() {
        // Cached images from saveBitmap and getCacheImagePathWithUrl live here.
        String rootAppPath = getRootAppPath();
        String rootPicturePath = rootAppPath + "/pictures";
        File rootPictureFolder = new File(rootPicturePath);

        if (!rootPictureFolder.exists()) {
            rootPictureFolder.mkdirs();
        }

        return rootPictureFolder.getPath();
    }

    // rootPath/attachments/
    public String getRootCacheDocumentPath() {
        // Same create-on-demand pattern, for downloaded attachments.
        String rootAppPath = getRootAppPath();
        String rootDocPath = rootAppPath + "/attachments";
        File rootDocumentFolder = new File(rootDocPath);

        if (!rootDocumentFolder.exists()) {
            rootDocumentFolder.mkdirs();
        }

        return rootDocumentFolder.getPath();
    }

    // rootPath/recordedThumbs/
    public String getRootCacheRecordThumbPath() {
        // Same create-on-demand pattern, for thumbnails of recorded videos.
        String rootAppPath = getRootAppPath();
        String rootRecordThumbPath = rootAppPath + "/recordedThumbs";
        File rootRecordThumbFolder = new File(rootRecordThumbPath);

        if (!rootRecordThumbFolder.exists()) {
            rootRecordThumbFolder.mkdirs();
        }

        return rootRecordThumbFolder.getPath();
    }

    // rootPath/logs/
    public String getLogDirectoryPath() {
        // Parent of both log file paths below; calling it creates the folder.
        String rootAppPath = getRootAppPath();
        String rootLogPath = rootAppPath + "/logs";
        File rootLogFolder = new File(rootLogPath);

        if (!rootLogFolder.exists()) {
            rootLogFolder.mkdirs();
        }

        return rootLogFolder.getPath();
    }

    // rootPath/logs/log.txt
    public String getLogFilePath() {
        // Builds only the path: the logs folder is created, but log.txt itself is not.
        String rootPath = getLogDirectoryPath();
        rootPath = rootPath + "/log.txt";
        return new File(rootPath).getPath();
    }

    // rootPath/logs/log_old.txt
    public String getOldLogFilePath() {
        // Sibling name in the same logs folder; like getLogFilePath, no file is created here.
        String rootPath = getLogDirectoryPath();
        rootPath = rootPath + "/log_old.txt";
        return new File(rootPath).getPath();
    }

    /**
     * The cache file name is md5 of "ralrovex_" plus the URL with its signature trimmed.
     * Differently signed URLs for the same resource therefore share one file. saveBitmap and the
     * video-size keys must use the same formula. Returns null when nothing is cached.
     */
    public String getCacheImagePathWithUrl(String url) {
        String rootPicturePath = getRootCachePicturePath();
        String filePath = rootPicturePath + "/" + Utils.md5("ralrovex_" + Utils.trimSignedUrl(url)) + ".jpg";
        File imageFile =  new File(filePath);

        return imageFile.exists() ? filePath : null;
    }

    /**
     * Uses the same name formula as getCacheImagePathWithUrl, so a later lookup with any signed
     * variant of the URL finds this file.
     */
    public void saveBitmap(String url, Bitmap bitmap) {
        String rootPicturePath = getRootCachePicturePath();
        String filePath = rootPicturePath + "/" + Utils.md5("ralrovex_" + Utils.trimSignedUrl(url)) + ".jpg";
        FileUtil.saveBitmap(bitmap, new File(filePath));
    }

    /**
     * A URL never saved gives 0 by 0, so callers can treat a zero size as unknown.
     */
    public SHSize getVideoSizeWithUrl(String url) {
        String key = Utils.md5("ralrovex_" + Utils.trimSignedUrl(url));
        int width = getAppPreference().getInt(key + "_width", 0);
        int height = getAppPreference().getInt(key + "_height", 0);
        return new SHSize(width, height);
    }

    /**
     * Width and height are stored under two keys built from the same md5 base as the image cache
     * name.
     */
    public void saveVideoSize(String url, SHSize videoSize) {
        String key = Utils.md5("ralrovex_" + Utils.trimSignedUrl(url));
        getAppPreference().saveInt(key + "_width", videoSize.getWidth());
        getAppPreference().saveInt(key + "_height", videoSize.getHeight());
    }

    /**
     * Does nothing unless a user is signed in. The member cache is cleared, pending requests are
     * cancelled and uploads reset before UserManager.logout, so no in-flight response or upload
     * acts for the logged-out user.
     */
    public void logoutIfLoggedIn(boolean kSessionExpiredKey) {
        if (!getUserManager().didSignedIn()) {
            return;
        }

        // Clear cached data, pending requests and uploads, then log out
        clearCompanyMemberCache();
        // getInstance() is this same object once create has run, so these calls reach this
        // instance's managers.
        getInstance().getCommService().cancelAllRequests();
        getInstance().getUploadManager().reset();
        getInstance().getUserManager().logout();

        // Configuring main intent
        Intent intent = new Intent(getAppContext(), LookupAccountActivity.class);
        intent.putExtra("kSessionExpiredKey", kSessionExpiredKey);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * Both keys are cleared together, so the data and its last-loaded time never get out of step.
     */
    public void clearCompanyMemberCache() {
        // Wipe the cached company members from preferences
        getInstance().getAppPreference().clear("COMPANY_MEMBER_LAST_LOADED_TIME");
        getInstance().getAppPreference().clear("COMPANY_MEMBER_DATA_KEY");
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * IOException is printed and null is returned.
     */
    public String loadFakeDataFromAsset() {
        String json = null;

        try {
            InputStream is = mContext.getAssets().open("fake_data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    ////// NOTIFICATION SETTING
    private void setUpNotificationChannels(){
        // Sets up the alert, upload and badge channels; pushLocalNotificationWithIntent builds on
        // the alert channel's builder.
        SHNotificationManager.Companion.shared(getAppContext()).createAlertNotificationChannel();
        SHNotificationManager.Companion.shared(getAppContext()).createUploadNotificationChannel();
        SHNotificationManager.Companion.shared(getAppContext()).createBadgeNotificationChannel();
    }

    //////////////////////////////////////////////////
    // -------------- Common Task ------------
    public boolean isGenericRecordStory(String recordType) {
        // Arrays.asList contains handles null, so a null record type returns false.
        return genericStories.contains(recordType);
    }

    /**
     * Text for the type comes from LocaleUtils using mContext, so it follows that context's
     * locale.
     */
    public String getDisplayedRecordStoryType(String recordStoryType) {
        return LocaleUtils.INSTANCE.textsForRecordType(mContext, recordStoryType);
    }

    /**
     * On success with a non-null result, the callback gets the URL first, then the system
     * text-share sheet opens. A null result calls neither. On error a toast shows the message and
     * the callback gets an empty string, which is how callers tell failure apart.
     */
    public void fetchUrlAndShare(String tag, String contentId, String contentType, Callback urlCallback) {
        getCommService().getContentUrl(tag, contentId, contentType, new DataResponseListener<SharingUrl>() {
            @Override
            public void onResponse(SharingUrl sharingUrl) {
                if (sharingUrl != null) {
                    urlCallback.onResult(sharingUrl.getUrl());
                    Utils.startTextSharingIntent(mContext, sharingUrl.getUrl());
                }
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                Utils.showShortToast(mContext, error.getErrorMessage());
                urlCallback.onResult("");
            }
        });
    }

    /**
     * The map sent to onFinish maps each source URL to the md5 file name, without the .jpg
     * extension.
     */
    public interface IDownloadPhoto {
        void onFinish(boolean dowloadSuccess, Map<String, String> listDataPath);
    }

    /**
     * Downloads the listed URLs one after another into storageFolderPath, naming each file
     * md5(url).jpg. It stops at the first failure and returns false, leaving the remaining URLs
     * untried. These names hash the raw URL with no prefix and no signature trimming, so they
     * differ from the names getCacheImagePathWithUrl uses.
     */
    public static class DownloadPhotoTask extends JavaAsyncTask<List, Void, Boolean> {

        private IDownloadPhoto downloadListener;
        private String storageFolderPath;
        // key = url, value = md5 file name of the saved image
        private Map<String, String> filePath;

        public DownloadPhotoTask(String storageFolderPath, IDownloadPhoto downloadListener) {
            this.storageFolderPath = storageFolderPath;
            this.downloadListener = downloadListener;
            filePath = new HashMap<>();
        }

        @Override
        protected Boolean doInBackground(List... lists) {
            // Only the first list argument is read; its elements are treated as URL strings
            // through an unchecked raw-list cast.
            List<String> listUrl = lists[0];
            for (int i = 0; i < listUrl.size(); i++) {
                String url = listUrl.get(i);
                String path = storageFolderPath + "/" + Utils.md5(url) +".jpg";
                boolean ok = downloadContentAndSaveToFile(url, path);
                if (ok) {
                    // An entry is added only after its file was written, so on failure the map
                    // lists just the URLs saved before it.
                    filePath.put(url, Utils.md5(url));
                } else {
                    return false;
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The listener receives the partial map even when success is false.
            downloadListener.onFinish(success, filePath);
        }

        /**
         * Returns true only for a 2xx response whose body was copied in full. Any exception, such
         * as a malformed URL or a write error, is logged and gives false, and the finally block
         * closes both streams and disconnects on every path.
         */
        private boolean downloadContentAndSaveToFile(String sourceUrl, String destinationFullPath) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(sourceUrl);
                // FirebasePerfUrlConnection.instrument wraps the connection so Firebase
                // Performance Monitoring records this request as a network trace.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() < HttpURLConnection.HTTP_OK
                        || connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                    return false;
                }

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(destinationFullPath);

                // Copies in 4096-byte chunks and checks for cancellation before writing each one,
                // so a cancelled task stops within one chunk and leaves the partly written file on
                // disk.
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop when the task has been cancelled
                    if (isCancelled()) {
                        input.close();
                        return false;
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception ex) {
                Log.e("exception", ex.toString());
                return false;
            } finally {
                Utils.closeOutputStream(output);
                Utils.closeInputStream(input);

                if (connection != null)
                    connection.disconnect();
            }

            return true;
        }
    }

    /**
     * True until updateShowTimestampCommentGuide has stored the flag, which makes the guide a
     * one-time display.
     */
    public boolean shouldShowTimestampCommentGuide() {
        boolean hasShown = getAppPreference().getBoolean("TIMESTAMP_COMMENT_GUIDE_SHOWN", false);
        return !hasShown;
    }

    public void updateShowTimestampCommentGuide() {
        getAppPreference().saveBoolean("TIMESTAMP_COMMENT_GUIDE_SHOWN", true);
    }

    public boolean shouldShowLPGoalTooltip() {
        boolean hasShown = getAppPreference().getBoolean("PREFERENCES_LP_GOAL_TOOLTIP", false);
        return !hasShown;
    }

    /**
     * Writes only while the flag is still unset, so repeated calls after the first make no
     * preference write.
     */
    public void updateShowLPGoalTooltip() {
        if (shouldShowLPGoalTooltip()) {
            getAppPreference().saveBoolean("PREFERENCES_LP_GOAL_TOOLTIP", true);
        }
    }

    /**
     * All later resource, dialog and service lookups in this class use the new context.
     */
    public void updateContextBase(Context context) {
        mContext = context;
    }

    // MARK: - regarding languages

    private static String kCurrentLocalizationKey = "kCurrentLocalizationKey";

    /**
     * Works on a copy of the current configuration with the stored locale and also sets the JVM
     * default locale. Before Android N the existing resources are updated in place and the same
     * context is returned; from N on a new configuration context is returned, so callers must use
     * the return value.
     */
    public static Context applyCurrentLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());

        Locale locale = currentLocale(context);
        Locale.setDefault(locale);
        configuration.setLocale(locale);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            context = context.createConfigurationContext(configuration);
        }

        return context;
    }

    /**
     * No stored code gives Locale.ENGLISH. "pt-BR" splits into language "pt" and country "BR",
     * "es-419" into "es" and "419", and "fr" becomes Locale("fr", "") with an empty country.
     */
    public static Locale currentLocale(Context context) {
        String localeCode = new ApplicationPreference(context).getString(kCurrentLocalizationKey);
        Locale locale = Locale.ENGLISH;

        if (!TextUtils.isEmpty(localeCode)) {
            String language = localeCode;
            String country = "";

            if (localeCode.contains("-")) {
                String[] parts = localeCode.split("-");
                language = parts[0];
                country = parts[1];
            }

            locale = new Locale(language, country);
        }

        return locale;
    }

    /**
     * Stores the raw code, in "lang" or "lang-COUNTRY" form as currentLocale parses it; it takes
     * effect on the next applyCurrentLanguage.
     */
    public static void setLanguage(Context context, String language) {
        new ApplicationPreference(context).saveString(kCurrentLocalizationKey, language);
    }

    /**
     * Needs both language and country to match exactly: Locale.ENGLISH has an empty country, so an
     * "en-US" locale finds no entry and null is returned.
     */
    public Drawable iconForLanguage(Context context, Locale locale) {
        for (OptionalSelectionItem item : supportedLanguages(context)) {
            if (locale.getLanguage().equals(item.getLocale().getLanguage()) && locale.getCountry().equals(item.getLocale().getCountry())) {
                return ContextCompat.getDrawable(context, item.getIconResourceId());
            }
        }

        return null;
    }

    /**
     * Builds a new list of six entries on each call, in fixed order; the labels come from the
     * given context's resources, so they follow that context's locale.
     */
    public List<OptionalSelectionItem> supportedLanguages(Context context) {
        List<OptionalSelectionItem> items = new ArrayList<>();
        OptionalSelectionItem item = new OptionalSelectionItem(Locale.GERMAN, context.getResources().getString(R.string.settings_language_german), R.drawable.ic_language_de);
        items.add(item);
        item = new OptionalSelectionItem(Locale.ENGLISH, context.getResources().getString(R.string.settings_language_english), R.drawable.ic_language_en);
        items.add(item);
        item = new OptionalSelectionItem(new Locale("es", "419"), context.getResources().getString(R.string.settings_language_spanish_latin_american), R.drawable.ic_language_es_419);
        items.add(item);
        item = new OptionalSelectionItem(Locale.FRENCH, context.getResources().getString(R.string.settings_language_french), R.drawable.ic_language_fr);
        items.add(item);
        item = new OptionalSelectionItem(new Locale("pt", "BR"), context.getResources().getString(R.string.settings_language_portuguese_latin_american), R.drawable.ic_language_pt_br);
        items.add(item);
        item = new OptionalSelectionItem(new Locale("pt", "PT"), context.getResources().getString(R.string.settings_language_portuguese_european), R.drawable.ic_language_pt_pt);
        items.add(item);

        return items;
    }
}
