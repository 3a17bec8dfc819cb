/*
 * Static shortcut to the preference store held by the AppManager singleton.
 */
package com.ralrovex.saleshoodlib.managers;

import com.ralrovex.saleshoodlib.utils.ApplicationPreference;

public class AppFactory {

    public static ApplicationPreference getAppPref() {
        return AppManager.getInstance().getAppPreference();
    }

}
