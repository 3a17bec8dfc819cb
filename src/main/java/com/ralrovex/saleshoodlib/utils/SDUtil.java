package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Storage volumes (internal shared storage and removable SD cards) as seen by this app.
 */
public final class SDUtil {

    private static final String APP_DATA_SEGMENT = "/Android/data/";

    private SDUtil() {
    }

    /**
     * Root paths of the mounted storage volumes, e.g. "/storage/emulated/0" and
     * "/storage/1A2B-3C4D", primary first. Each comes from the app's external files directory on that
     * volume ("<root>/Android/data/<package>/files") with the app part cut off. Empty when no volume
     * is mounted.
     */
    public static String[] getStorageDirectories(Context context) {
        Set<String> roots = new LinkedHashSet<>();
        File[] appDirs = context.getExternalFilesDirs(null);
        if (appDirs != null) {
            for (File appDir : appDirs) {
                // A volume that is not mounted right now gives a null entry.
                if (appDir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(appDir))) {
                    continue;
                }
                String path = appDir.getAbsolutePath();
                int cut = path.indexOf(APP_DATA_SEGMENT);
                roots.add(cut > 0 ? path.substring(0, cut) : path);
            }
        }
        return roots.toArray(new String[0]);
    }
}
