package com.ralrovex.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextHelper {

    private ContextHelper() {
    }

    /**
     * Unwraps ContextWrappers (views inflated with a themed context, for example) until an Activity
     * is found. Returns null when the chain holds no Activity, e.g. for the application context.
     * The result is cast to whatever Activity type the caller asks for.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T scanForActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (T) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper around itself would loop forever.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
