/*
 * Wraps the app's default SharedPreferences with typed save and read methods and the key names
 * shared across the app. The constructor must run before any other method. It stores the context
 * and preferences in static fields, so every instance, old or new, uses whatever the most recent
 * construction set. Each save opens an editor, applies one change and commits synchronously, so
 * the value is written when the method returns.
 */
package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationPreference {

    /**
     * Static, so all instances share it and each constructor call replaces it.
     */
    private static Context mContext;
    private static SharedPreferences mSharedPref;

    /**
     * Each stored key string equals its constant's name. Changing a value would leave data already
     * saved under the old string unreachable.
     */
    public static final String APP_USERNAME_KEY = "APP_USERNAME_KEY";
    public static final String APP_ACCESS_TOKEN_KEY = "APP_ACCESS_TOKEN_KEY";
    public static final String APP_KEY_AUTO_FOCUS = "APP_KEY_AUTO_FOCUS";
    public static final String APP_KEY_DISABLE_CONTINUOUS_FOCUS = "APP_KEY_DISABLE_CONTINUOUS_FOCUS";
    public static final String APP_KEY_FRONT_LIGHT_MODE = "APP_KEY_FRONT_LIGHT_MODE";
    public static final String APP_KEY_VIDEO_SUPPORTED_CODEC = "APP_KEY_VIDEO_SUPPORTED_CODEC";
    public static final String APP_CAMERA_RECORDER_POSITION_KEY = "APP_CAMERA_RECORDER_POSITION_KEY";
    public static final String APP_CAMERA_TAKEPICTURE_POSITION_KEY = "APP_CAMERA_TAKEPICTURE_POSITION_KEY";
    public static final String APP_LOG_FILE_CREATED_IN_MILLIS = "APP_LOG_FILE_CREATED_IN_MILLIS";
    public static final String APP_LASTLOGINEMAIL_KEY = "APP_LASTLOGINEMAIL_KEY";
    public static final String APP_OAUTH_TOKEN = "APP_OAUTH_TOKEN";
    public static final String APP_ACCESS_REFRESH_TOKEN = "APP_ACCESS_REFRESH_TOKEN";
    public static final String APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP = "APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP";
    public static final String APP_TEMPORARY_LOGIN_EMAIL = "APP_TEMPORARY_LOGIN_EMAIL";

    public ApplicationPreference(Context context) {
        mContext = context;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit() writes on the calling thread. Its boolean result is not passed back to the caller.
     */
    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * As with SharedPreferences itself, reading a key saved with a different type throws
     * ClassCastException.
     */
    public float getFloat(String key, float defValue) {
        return mSharedPref.getFloat(key, defValue);
    }

    /**
     * Unlike the other getters there is no default parameter: a missing key yields an empty
     * string.
     */
    public String getString(String key) {
        return mSharedPref.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPref.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSharedPref.getInt(key, defValue);
    }

    /**
     * The int default widens to long, so getLong(key, 0) returns 0L when the key is absent.
     */
    public long getLong(String key, int defValue) {
        return mSharedPref.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return mSharedPref.contains(key);
    }

    /**
     * Removes only the given key and commits; other preferences are untouched.
     */
    public void clear(String key) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.remove(key);
        editor.commit();
    }

}
