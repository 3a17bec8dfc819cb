/*
 * Holds the brand's UI configuration as one JSON object and answers color, logo and capability
 * lookups from it. The configuration comes from a copy cached in application preferences under the
 * brand identifier, or, failing that, from the bundled brand_configuration.json asset.
 * getUIConfiguration fetches a newer copy from the server, caches it and reloads it, so the
 * getters return the new values afterwards. create must run before getInstance returns a usable
 * object, and every getter expects a loaded configuration.
 */
package com.ralrovex.saleshoodlib.managers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingManager {

    public interface OnGettingConfigurationListener {
        void onGettingConfigurationFinished();
    }

    /**
     * Set by create and returned by getInstance; it stays null until create runs.
     */
    private static SettingManager mInstance;
    private Context mContext;
    private JSONObject brandConfiguration;

    private SettingManager(Context context) {
        mContext = context;
    }

    /**
     * Builds the instance only once but reloads the configuration on every call, so a later call
     * picks up a newly cached copy; the context passed on later calls is ignored.
     */
    public static synchronized void create(Context context) {
        if (mInstance == null) {
            mInstance = new SettingManager(context);
        }
        mInstance.loadSetting();
    }

    public static SettingManager getInstance() {
        return mInstance;
    }

    public String getBrandIdentifier() {
        return AppManager.getInstance().getBrandIdentifier();
    }

    public boolean isRalroVexApp() {
        // Compares the brand identifier, ignoring case, with one fixed application id.
        return AppManager.getInstance().getBrandIdentifier().equalsIgnoreCase("com.ralrovex.learn");
    }

    /**
     * Get branding configuration from server, this will override the configuration deployed from config assets.
     */
    public void getUIConfiguration(final OnGettingConfigurationListener configurationListener) {
        AppManager.getInstance().getCommService().getBrandingConfiguration(new DataResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                didFinishGettingConfiguration(response, configurationListener);
            }

            @Override
            public void onError(NetworkResponseError error, boolean isCancelled) {
                // A failed fetch still reports completion, so callers go on with the configuration
                // already loaded.
                getConfigurationFailed(configurationListener);

            }
        });
    }

    private void didFinishGettingConfiguration(String response, OnGettingConfigurationListener configurationListener) {
        // Caching has to come before loadSetting, because loadSetting reads the cache first; that
        // is what makes the fresh response the active configuration.
        saveBrandConfiguration(response);
        loadSetting();
        if (configurationListener != null) {
            configurationListener.onGettingConfigurationFinished();
        }

        // Posts a bare Object on the default EventBus after the reload; it carries no data and
        // only signals subscribers for that type.
        EventBus.getDefault().post(new Object());
    }


    private void getConfigurationFailed(OnGettingConfigurationListener configurationListener) {
        if (configurationListener != null) {
            configurationListener.onGettingConfigurationFinished();
        }
    }

    private void saveBrandConfiguration(String response) {
        // Stored under the brand identifier, the same key that loadCacheBrandConfiguration reads.
        AppManager.getInstance().getAppPreference().saveString(getBrandIdentifier(), response);
    }

    public int getPrimaryColor() {
        return getIntColorInColorGroup("primaryColor");
    }

    public int getSecondaryColor() {
        return getIntColorInColorGroup("secondaryColor");
    }

    public int getHeaderColor() {
        return getIntColorInColorGroup("headerColor");
    }

    public int getTextColor() {
        return getIntColorInColorGroup("textColor");
    }

    public int getSecondaryTextColor() {
        return getIntColorInColorGroup("secondaryTextColor");
    }

    public int getSelectedTabbarIndicatorColor() {
        return getIntColorInColorGroup("selectedTabbarIndicatorColor");
    }

    public boolean isScreenHavingLogoInNavigationBar(String screenName) {
        // Matches two fixed screen names, ignoring case, so "homeactivity" also returns true.
        List<String> screenList = new ArrayList<>(Arrays.asList("HomeActivity", "library"));
        for (String screen : screenList) {
            if (screen.equalsIgnoreCase(screenName))
                return true;
        }

        return false;
    }

    public String getCompanyLogo() {
        return getNavLogo();
    }

    public int getAppBackgroundColor() {
        // Reuses the navigation bar background from the hasLogo group.
        return getNavBackgroundColorHasLogo();
    }

    //Tabbar colors
    public int getTabbarBackgroundColor() {
        return getIntColor("tabbar", "backgroundColor");
    }

    public int getTabbarSelectedTextColor() {
        return getIntColor("tabbar", "selectedTextColor");
    }

    public int getTabbarNormalTextColor() {
        return getIntColor("tabbar", "normalTextColor");
    }

    //NavBar color has logo
    public int getNavBackgroundColorHasLogo() {
        // Reads navigationBar.hasLogo.backgroundColor; for example,
        // {"navigationBar":{"hasLogo":{"backgroundColor":"#112233"}}} yields 0xFF112233.
        return getIntColor("navigationBar", "hasLogo", "backgroundColor");
    }

    public String getNavLogo() {
        return getStringValue("navigationBar", "hasLogo", "logo");
    }

    public int getNavIconColorHasLogo() {
        return getIntColor("navigationBar", "hasLogo", "iconColor");
    }

    public int getNavBackgroundColorWithoutLogo() {
        return getIntColor("navigationBar", "noLogo", "backgroundColor");
    }

    public int getNavTextColorWithoutLogo() {
        return getIntColor("navigationBar", "noLogo", "textColor");
    }

    public int getNavIconColorWithoutLogo() {
        return getIntColor("navigationBar", "noLogo", "iconColor");
    }

    public int getTextFieldBorderColorFocused() {
        return getIntColor("commonConfig", "textfieldBorderFocusColor");
    }

    public int getTextFieldBorderColorUnfocused() {
        return getIntColor("commonConfig", "textfieldBorderUnfocusColor");
    }

    public int getLoginScreenTextColor() {
        return getIntColor("screen","login", "textColor");
    }

    public boolean isDocumentDownloadDisable() {
        // A missing group or key gives false.
        return getBooleanValue("capabilities", "documentDownloadDisabled");
    }

    public boolean isExternalLinkRedirectDisable() {
        return getBooleanValue("capabilities", "externalLinkRedirectDisabled");
    }

    private void loadSetting() {
        // A cached server copy takes precedence; the asset is read only when no parsable cache
        // exists.
        if (loadCacheBrandConfiguration()) {
            return;
        }

        AssetManager assetManager = mContext.getAssets();
        try {
            InputStream ims = assetManager.open("brand_configuration.json");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int size = ims.available();
            byte[] buffer = new byte[size];
            ims.read(buffer);

            ims.close();

            String json = new String(buffer, "UTF-8");
            brandConfiguration = new JSONObject(json);

        } catch (IOException ex) {
            // On a read or parse error the previous brandConfiguration is kept, which is null if
            // nothing has loaded before.
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean loadCacheBrandConfiguration() {
        String configuration = AppManager.getInstance().getAppPreference().getString(getBrandIdentifier());
        // A missing or empty value means no server copy has been saved for this brand.
        if (TextUtils.isEmpty(configuration)) {
            return false;
        }

        try {
            brandConfiguration = new JSONObject(configuration);
        } catch (JSONException e) {
            // A cached value that fails to parse stays in preferences; loadSetting then falls back
            // to the asset.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Colors live in the colors group, so getPrimaryColor reads colors.primaryColor.
     */
    private int getIntColorInColorGroup(String colorId) {
        return getIntColor("colors", colorId);
    }

    private int getIntColor(String groupColorId, String colorId) {
        // This is the fallback when the group or key is missing, and parseColor turns it into
        // opaque white, 0xFFFFFFFF. Only JSONException is caught, so a null configuration or an
        // unparsable color string still throws.
        String colorValue = "#ffffff";

        try {
            JSONObject group = brandConfiguration.getJSONObject(groupColorId);
            colorValue = group.getString(colorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return Color.parseColor(colorValue);
    }

    private int getIntColor(String el1, String el2, String colorId) {
        String colorValue = "#ffffff";

        try {
            JSONObject group = brandConfiguration.getJSONObject(el1).getJSONObject(el2);
            colorValue = group.getString(colorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return Color.parseColor(colorValue);
    }

    private String getStringValue(String el1, String el2) {
        String result = "";

        try {
            JSONObject group = brandConfiguration.getJSONObject(el1);
            result = group.getString(el2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getStringValue(String el1, String el2, String el3) {
        // A missing path gives an empty string, which getNavLogo and getCompanyLogo pass on.
        String result = "";

        try {
            JSONObject group = brandConfiguration.getJSONObject(el1).getJSONObject(el2);
            result = group.getString(el3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean getBooleanValue(String element1, String element2) {
        boolean result = false;

        try {
            JSONObject group = brandConfiguration.getJSONObject(element1);
            result = group.getBoolean(element2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void clearConfigurationIfNotBranding() {
    }
}
