package com.ralrovex.saleshoodlib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.ConnectionManager;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.utils.crashlytics.Crashlytics;

import java.lang.ref.WeakReference;

/**
 * The application: sets up Firebase, analytics, the AppManager singleton (given this instance
 * itself, which AppManager.showOutOfStorageAlert casts back) and crash handling, and keeps track
 * of the top activity, of whether the app is in the foreground and of the connection status.
 */
public class SHApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** The last resumed activity; kept while the app is in the background, dropped when destroyed. */
    private WeakReference<Activity> topActivity;

    /** Activities between onStart and onStop; the app is in the foreground while it is above 0. */
    private int startedActivities = 0;

    private ConnectionManager connectionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        // FirebaseCrashlytics (Crashlytics) and FCM need the default FirebaseApp, which no
        // google-services plugin sets up here: its options come from res/values/firebase.xml.
        initFirebase();

        // Before AppManager: UserManager's constructor sends the user's properties to analytics.
        AnalyticsFactory.initInstance(this);
        // onCreate runs on the UI thread, which AppManager takes as its main thread.
        AppManager.create(this);
        Crashlytics.INSTANCE.handleUncaughtException();

        connectionManager = new ConnectionManager(this);
        connectionManager.registerConnectionChanged();
    }

    private void initFirebase() {
        if (!FirebaseApp.getApps(this).isEmpty()) {
            return;
        }
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(getString(R.string.google_app_id))
                .setApiKey(getString(R.string.google_api_key))
                .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                .setProjectId(getString(R.string.project_id))
                .build();
        FirebaseApp.initializeApp(this, options);
    }

    /**
     * @return the activity on top of the app's task, also while the app is in the background, or
     * null when there is none (no activity created yet, or the top one destroyed)
     */
    @Nullable
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    /**
     * @return true while at least one of the app's activities is started (visible)
     */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    // MARK: - ActivityLifecycleCallbacks

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
