// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// formatted logging under the "Volley" tag.
package com.android.cbvolley;

import android.util.Log;

import java.util.Locale;

public final class VolleyLog {

    public static final String TAG = "Volley";

    private VolleyLog() {
    }

    /**
     * v() always logs in this stub; Volley's logs only when the tag's verbose level is loggable.
     */
    public static void v(String format, Object... args) {
        Log.v(TAG, buildMessage(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, buildMessage(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), tr);
    }

    private static String buildMessage(String format, Object... args) {
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        return "[" + Thread.currentThread().getName() + "] " + msg;
    }
}
