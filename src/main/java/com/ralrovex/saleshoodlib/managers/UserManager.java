/*
 * Keeps the current user's sign-in state and credentials, storing tokens, profile JSON and login
 * details in the application preferences reached through AppManager. Each login flow is a chain of
 * callbacks. A Google auth result gives an OAuth token, which is exchanged for access and refresh
 * tokens; the profile is then fetched and saved, and only after that is the caller's listener
 * answered. The constructor restores a session from the stored profile JSON and access token,
 * while refresh, logout and cookie clearing reset parts of that state. Saving a profile starts
 * push registration, and the device token is cached together with the app version it was stored
 * under.
 */
package com.ralrovex.saleshoodlib.managers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.Authentication;
import com.ralrovex.saleshoodlib.models.AuthenticationRefreshResponse;
import com.ralrovex.saleshoodlib.models.AuthenticationResponse;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.utils.ApplicationPreference;
import com.ralrovex.saleshoodlib.utils.GcmUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.utils.crashlytics.Crashlytics;
import com.ralrovex.saleshoodlib.views.custom.AutosizingEditText;
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {


    /**
     * Preference key for the push device token saved by storeRegistrationId and read back by
     * getRegistrationId.
     */
    private static final String PROPERTY_REG_ID = "RegId";
    /**
     * Preference key for the app version code that was current when the device token was stored.
     */
    private static final String PROPERTY_APP_VERSION = "AppVersion";

    private static final String TAG = "UserManager";
    /**
     * Used for string resources, GcmUtils, the Android ID lookup and clearing the editor caches.
     */
    private Context mContext;


    // we prevent UserManager from being cloned
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Always throws, so no copy of the instance and its in-memory user can be made through
        // clone.
        throw new CloneNotSupportedException();
    }

    /**
     * Field initializers run before this body, so user starts null and signedIn starts false.
     */
    public UserManager(Context context) {
        this.mContext = context;
        signedIn = false;
        String userProfileStr = AppManager.getInstance().
                getAppPreference().getString(USER_MYPROFILE_JSON_KEY);
        // A session is restored only when both the profile JSON and the access token are
        // non-empty. A partial state, such as a token with no profile, takes the else branch and
        // is wiped.
        if (!TextUtils.isEmpty(userProfileStr) && !TextUtils.isEmpty(getAccessToken())) {
            Gson gson = new Gson();
            // Reads back the JSON that saveProfile wrote with the same Gson mapping.
            user = gson.fromJson(userProfileStr, User.class);
            AnalyticsFactory.setUserProperties(user);
            Crashlytics.INSTANCE.setUser(user);
            signedIn = true;
        } else {
            // Clearing both keeps the profile and the token consistent: after this, neither check
            // in isUserHasLoggedIn nor the restore above can pass.
            clearProfile();
            clearAuthKey();
        }
    }

    private User user = null;
    private boolean signedIn = false;

    public static final String USER_MYPROFILE_JSON_KEY = "USER_MYPROFILE_JSON_KEY";

    public String getAccessToken() {
        return AppManager.getInstance().getAppPreference().getString("APP_ACCESS_TOKEN_KEY");
    }

    /**
     * An empty stored token means an interactive login failed. A non-empty one means an attempt
     * that reused the stored token failed, so the silent-login message is chosen.
     */
    public String getUnAuthorizeMessage() {
        if (TextUtils.isEmpty(getAccessToken())) {
            return mContext.getResources().getString(R.string.error_login_failed);
        } else {
            return mContext.getResources().getString(R.string.error_silent_login_failed);
        }
    }

    public String getLastLoginEmail() {
        return AppManager.getInstance().getAppPreference().getString("APP_LASTLOGINEMAIL_KEY");
    }

    public String getUsername() {
        return AppManager.getInstance().getAppPreference().getString("APP_USERNAME_KEY");
    }

    /**
     * Set true by the constructor or by a non-null profile in getUserProfile, and set false only
     * by logout. A failed profile fetch does not reset it.
     */
    public boolean didSignedIn() {
        return signedIn;
    }

    public User getUser() {
        return user;
    }

    /**
     * The id and auth tokens go to the server. A successful Authentication carries an OAuth token,
     * which is passed on to getAccessAndRefreshToken with the email. The caller's listener gets
     * null on success, not the Authentication.
     */
    public void loginWithGoogleAuth(final String email, String idToken, String authToken, final DataResponseListener<Authentication> listener) {
        AppManager.getInstance().getCommService().loginWithGoogleAuth(idToken, authToken, new DataResponseListener<Authentication>() {
            @Override
            public void onResponse(Authentication response) {
                if (response.isSuccess()) {
                    getAccessAndRefreshToken(email, response.getOAuthToken(), new DataResponseListener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            listener.onResponse(null);
                        }

                        @Override
                        public void onError(NetworkResponseError error, boolean isCancelled) {
                            listener.onError(error, isCancelled);
                        }
                    });
                } else {
                    // An unsuccessful Authentication is reported as a login failure with
                    // isCancelled false, and the stored profile JSON is blanked.
                    listener.onError(new NetworkResponseError(null, mContext.getString(R.string.text_error_login_failed)), false);
                    clearProfile();
                }
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                listener.onError(error, isCancelled);
            }
        });
    }

    /**
     * The OAuth token is stored only while the exchange request is pending. It is cleared in both
     * the response and the error path.
     */
    public void getAccessAndRefreshToken(final String email, String oauth, final DataResponseListener<Void> listener) {
        saveOAuthToken(oauth);
        JSONObject params = prepareParamsGetAccessToken(oauth);
        AppManager.getInstance().getCommService().getAccessToken(
                "GET_ACCESS_AND_REQUEST_TOKEN_REQUEST_TAG",
                params, new DataResponseListener<AuthenticationResponse>() {
                    @Override
                    public void onResponse(final AuthenticationResponse response) {

                        // delete oauth key
                        clearOAuthKey();

                        // try insert token keys
                        saveAccessToken(response);

                        // The profile fetch uses the new access token. getUserProfile stores that
                        // same token again before its request.
                        UserManager.this.getUserProfile(response.getAccessToken(),
                                new DataResponseListener<User>() {
                                    @Override
                                    public void onResponse(User user) {
                                        // This checks the field, not the callback argument.
                                        // getUserProfile sets the field through saveProfile on a
                                        // non-null profile and nulls it on a null one, so both
                                        // give the same outcome.
                                        if (UserManager.this.user == null) {
                                            listener.onError(new NetworkResponseError(null, mContext.getString(R.string.text_error_login_failed)), false);
                                        } else {
                                            // Stores the username and email that canSilentLogin,
                                            // getUsername and getLastLoginEmail read later.
                                            saveCredentialInfo(UserManager.this.user.getUserName(), email);
                                            listener.onResponse(null);
                                        }
                                    }

                                    @Override
                                    public void onError(NetworkResponseError error, boolean isCancelled) {
                                        listener.onError(error, isCancelled);
                                    }
                                });
                    }

                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        clearOAuthKey();
                        listener.onError(error, isCancelled);
                    }
                });
    }

    /**
     * The redirect URI sent is the app's base host. If a put throws JSONException, the exception
     * is printed and the partly filled object is still returned.
     */
    private JSONObject prepareParamsGetAccessToken(String oauth) {
        JSONObject params = new JSONObject();
        String clientId = AppManager.getInstance().getClientId();
        String clientSecret = AppManager.getInstance().getClientSecret();
        String redirectUri = AppManager.getInstance().getBaseHost();
        try {
            params.put("client_id", clientId);
            params.put("client_secret", clientSecret);
            params.put("redirect_uri", redirectUri);
            params.put("oauth_token", oauth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void saveOAuthToken(String oAuthToken) {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString("APP_OAUTH_TOKEN", oAuthToken);
    }

    private void clearOAuthKey() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString("APP_OAUTH_TOKEN", null);
    }

    /**
     * This is the only method that writes the refresh token. The refresh flow reuses that value
     * through prepareParamsRefreshToken.
     */
    public void saveAccessToken(AuthenticationResponse response) {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString("APP_ACCESS_TOKEN_KEY",
                response.getAccessToken());
        appPreference.saveLong("APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP",
                response.getAccessTokenExpirationTimestamp());
        appPreference.saveString("APP_ACCESS_REFRESH_TOKEN",
                response.getRefreshToken());
    }

    /**
     * The stored refresh token is exchanged for a new access token and expiry, and then the
     * profile is fetched again with that token. The listener gets the refresh response only when a
     * non-null user comes back.
     */
    public void refreshAccessToken(final DataResponseListener<AuthenticationRefreshResponse> listener) {
        JSONObject params = prepareParamsRefreshToken();
        AppManager.getInstance().getCommService().refreshAccessToken(
                "LOGIN_REQUEST_TAG",
                params, new DataResponseListener<AuthenticationRefreshResponse>() {
                    @Override
                    public void onResponse(final AuthenticationRefreshResponse response) {
                        saveNewAccessToken(response);
                        UserManager.this.getUserProfile(response.getAccessToken(),
                                new DataResponseListener<User>() {
                                    @Override
                                    public void onResponse(User user) {
                                        if (user == null) {
                                            // A null profile reaches here after getUserProfile has
                                            // already cleared the access token, the expiry and the
                                            // profile JSON.
                                            listener.onError(new NetworkResponseError(null, mContext.getString(R.string.text_refresh_access_token_failed)), false);
                                        } else {
                                            UserManager.this.user = user;
                                            listener.onResponse(response);
                                        }
                                    }

                                    @Override
                                    public void onError(NetworkResponseError error, boolean isCancelled) {
                                        listener.onError(error, isCancelled);
                                    }
                                });
                    }

                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        listener.onError(error, isCancelled);
                    }
                });
    }

    /**
     * Leaves APP_ACCESS_REFRESH_TOKEN untouched, so the same refresh token is sent on the next
     * refresh.
     */
    private void saveNewAccessToken(AuthenticationRefreshResponse response) {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString("APP_ACCESS_TOKEN_KEY", response.getAccessToken());
        appPreference.saveLong("APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP", response.getAccessTokenExpirationTimestamp());
    }

    /**
     * If no refresh token is stored, that null or empty value is sent as is. JSONException is
     * printed and the partial object is returned.
     */
    private JSONObject prepareParamsRefreshToken() {
        JSONObject params = new JSONObject();
        String clientId = AppManager.getInstance().getClientId();
        String clientSecret = AppManager.getInstance().getClientSecret();
        String refreshToken = AppManager.getInstance().getAppPreference().getString(
                "APP_ACCESS_REFRESH_TOKEN");
        try {
            params.put("client_id", clientId);
            params.put("client_secret", clientSecret);
            params.put("refresh_token", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void saveCredentialInfo(String userName, String email) {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString("APP_LASTLOGINEMAIL_KEY", email);
        appPreference.saveString("APP_USERNAME_KEY", userName);
    }

    /**
     * The token is stored before the request because getMyProfile is given null instead of a
     * token. On failure or an empty profile the in-memory user, the profile JSON, the access token
     * and its expiry are cleared, but signedIn is left as it was.
     */
    public void getUserProfile(String auth, final DataResponseListener<User> listener) {
        this.saveAuthKey(auth);
        AppManager.getInstance().getCommService().getMyProfile(null,
                new DataResponseListener<User>() {
                    @Override
                    public void onResponse(User response) {
                        if (response == null) {
                            user = null;
                            UserManager.this.clearProfile();
                            clearAuthKey();
                            listener.onResponse(null);
                            return;
                        }
                        saveProfile(response);
                        AnalyticsFactory.setUserProperties(UserManager.this.user);
                        Crashlytics.INSTANCE.setUser(UserManager.this.user);
                        // signedIn becomes true only on this non-null path. The profile has
                        // already been stored, and analytics and crash reporting have been updated
                        // inside saveProfile before this.
                        signedIn = true;
                        listener.onResponse(UserManager.this.user);
                    }

                    @Override
                    public void onError(NetworkResponseError error, boolean isCancelled) {
                        // Even cancelled requests clear the in-memory user, the profile JSON, the
                        // access token and its expiry.
                        user = null;
                        UserManager.this.clearProfile();
                        clearAuthKey();
                        listener.onError(error, isCancelled);
                    }
                }, true);
    }

    /**
     * Sets the in-memory user, tags analytics and crash reports with it, and saves its JSON for
     * the constructor to restore. It then starts push registration with no callback, so
     * registration results reach no caller.
     */
    public void saveProfile(User userParameter) {
        user = userParameter;
        AnalyticsFactory.setUserProperties(user);
        Crashlytics.INSTANCE.setUser(user);
        Gson gson = new Gson();
        String profileJson = gson.toJson(user);
        AppManager.getInstance().getAppPreference().saveString(USER_MYPROFILE_JSON_KEY, profileJson);
        registerPushNotification(null);
    }

    /**
     * Writes an empty string instead of removing the key. The constructor's isEmpty check treats
     * it as absent.
     */
    private void clearProfile() {
        AppManager.getInstance().getAppPreference().saveString(USER_MYPROFILE_JSON_KEY, "");
    }

    private void saveAuthKey(String auth) {
        AppManager.getInstance().getAppPreference().
                saveString("APP_ACCESS_TOKEN_KEY", auth);
    }

    /**
     * Setting the expiry to 0 makes isAccessTokenExpired return true for any current time. The
     * refresh token is kept, so refreshAccessToken can still run.
     */
    private void clearAuthKey() {
        AppManager.getInstance().getAppPreference().
                saveString("APP_ACCESS_TOKEN_KEY", "");
        AppManager.getInstance().getAppPreference().saveLong("APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP", 0L);
    }

    /**
     * The stored expiry is compared with System.currentTimeMillis. A missing key reads as 0, which
     * counts as expired. For example, with an expiry of 5000, a current time of 5000 is already
     * expired, and only 4999 or less counts as valid.
     */
    public boolean isAccessTokenExpired() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        long expireTimeStamp = appPreference.getLong("APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP", 0);
        long currentTimeStamp = System.currentTimeMillis();

        return (currentTimeStamp >= expireTimeStamp);
    }

    /**
     * Only the presence of the username and the token is checked; the expiry is not. A session
     * cleared by logout fails here because the token and the username are both blanked.
     */
    public boolean canSilentLogin() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        String userName = appPreference.getString("APP_USERNAME_KEY");
        String accessToken = appPreference.getString("APP_ACCESS_TOKEN_KEY");

        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(accessToken);
    }

    /**
     * Clears the tokens, username, home tab and signedIn flag. The in-memory user, the profile
     * JSON and the last login email are left as they are, and cookies are handled separately by
     * clearCookies.
     */
    public void logout() {
        SettingManager.getInstance().clearConfigurationIfNotBranding();
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        clearTokensPreferences();
        appPreference.saveString("APP_USERNAME_KEY", null);
        appPreference.saveInt("HOME_SELECTED_TAB_KEY", 0);
        this.signedIn = false;
        AutosizingEditText.clearCache(this.mContext);
        RichTextEditor.Companion.clearCache(this.mContext);
    }

    /**
     * Clearing the expiry to 0 together with both tokens means any later token check sees the
     * session as expired and empty.
     */
    public void clearTokensPreferences() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveLong("APP_ACCESS_TOKEN_EXPIRE_TIMESTAMP", 0L);
        appPreference.saveString("APP_ACCESS_TOKEN_KEY", null);
        appPreference.saveString("APP_ACCESS_REFRESH_TOKEN", null);
    }

    @SuppressWarnings("deprecation")
    public void clearCookies() {
        // From API 22, removeAllCookies with a null callback runs without notification, and flush
        // writes the change to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Older versions need a CookieSyncManager to exist before cookie changes are
            // persisted. The final sync forces the removals to be written.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this.mContext);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    //-------------------
    // Notifications
    //-------------------

    /**
     * Register push notifications
     */
    public void registerPushNotification(final DataResponseListener<Boolean> callback) {
        // A new GcmUtils is built on each call. Its listener is set before register so that both
        // outcomes are delivered.
        final GcmUtils gcmUtils = new GcmUtils(this.mContext);
        gcmUtils.setListener(new GcmUtils.GCMRegistrationListener() {
            @Override
            public void onRegisterSuccess(String deviceToken) {
                updateDeviceToken(deviceToken, callback);
            }

            @Override
            public void onRegisterFail() {
                // The callback may be null, as when called from saveProfile. A failure is reported
                // with a null error and isCancelled false.
                if (null != callback) {
                    callback.onError(null, false);
                }
            }
        });
        gcmUtils.register();
    }

    /**
     * Update the device token
     */
    public void updateDeviceToken(String deviceToken, final DataResponseListener<Boolean> callback) {

        // The Android ID is sent with the push token so the server can link the token to this
        // device.
        String androidId = Settings.Secure.getString(this.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppManager.getInstance().getCommService().addDevice("AddDevice", deviceToken, androidId, new DataResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (null != callback) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                if (null != callback) {
                    callback.onError(error, isCancelled);
                }
            }
        });
        // The token is stored right after the request is sent, not on a successful response.
        // getRegistrationId therefore returns it even if addDevice later fails.
        storeRegistrationId(deviceToken);
    }

    /**
     * Requires both an in-memory user and a stored token, unlike didSignedIn, which only returns a
     * flag. After logout this becomes false through the token, even though the user field is kept.
     */
    public boolean isUserHasLoggedIn() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        return this.user != null && !TextUtils.isEmpty(appPreference.getString("APP_ACCESS_TOKEN_KEY"));
    }

    public boolean isAdmin() {
        return this.user != null && this.user.isAdmin();
    }

    /**
     * getUserProfile already stores authKey before its request. The save on success writes it
     * again, because a null profile would have cleared it in between.
     */
    public void loginAsUserWithAuthenticationKey(final String authKey, final DataResponseListener<User> listener) {
        this.getUserProfile(authKey, new DataResponseListener<User>() {
            @Override
            public void onResponse(User response) {
                // This tests the field that getUserProfile set from the response, so it fails
                // exactly when the profile came back null.
                if (user == null) {
                    listener.onError(new NetworkResponseError(null, mContext.getString(R.string.text_error_login_failed)), false);
                } else {
                    saveAuthKey(authKey);
                    user = response;
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                listener.onError(error, isCancelled);
            }
        });
    }

    /**
     * Stores the registration ID and app versionCode in the application preferences.
     *
     * @param regId registration ID
     */
    private void storeRegistrationId(String regId) {
        // The version is stored beside the token so that getRegistrationId can ignore a token
        // saved by another app version.
        int appVersion = Utils.getAppVersion(this.mContext);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        appPreference.saveString(PROPERTY_REG_ID, regId);
        appPreference.saveInt(PROPERTY_APP_VERSION, appVersion);
    }

    /**
     * Gets the stored registration ID, if there is one.
     *
     * @return registration ID, or empty string if there is no stored
     * registration ID or the app version has changed since it was stored.
     */
    public static String getRegistrationId() {
        ApplicationPreference appPreference = AppManager.getInstance().getAppPreference();
        String registrationId = appPreference.getString(PROPERTY_REG_ID);
        if (TextUtils.isEmpty(registrationId)) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the stored registration ID is not returned.
        int registeredVersion = appPreference.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = Utils.getAppVersion(AppManager.getInstance().getAppContext());
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Requires a non-null user, or this throws NullPointerException. saveProfile then persists the
     * change and starts push registration again.
     */
    public void saveShouldAskForRating(boolean bShould) {
        this.user.setShouldAskForRating(bShould);
        this.saveProfile(this.user);
    }

}
