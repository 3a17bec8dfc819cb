package com.ralrovex.saleshoodlib.utils;

import com.ralrovex.saleshoodlib.managers.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The app's logger. d/i/w/e go to logcat only. f ("file") also appends a line to the app's log
 * file (AppManager.getLogFilePath(), rootPath/logs/log.txt), which "send log" zips and the log
 * upload sends, so f is for events support needs to see: device, versions, recording and upload
 * steps.
 */
public final class Log {

    private static final String DEFAULT_TAG = "Log";
    private static final Object FILE_LOCK = new Object();

    private Log() {
    }

    /**
     * Whether logcat shows this tag at this level (android.util.Log levels, e.g. 4 = INFO), to
     * skip building messages nobody will see.
     */
    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tagOf(tag), level);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tagOf(tag), textOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tagOf(tag), textOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tagOf(tag), textOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tagOf(tag), textOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tagOf(tag), textOf(msg), tr);
    }

    /**
     * Logs at info level and appends "date, time\ttag\tmessage" to the log file. Before
     * AppManager exists, or without external storage, only logcat gets the line. Writing is
     * synchronous and serialised, so a copy of the file taken right after holds the line.
     */
    public static void f(String tag, String msg) {
        String safeTag = tagOf(tag);
        String text = textOf(msg);
        android.util.Log.i(safeTag, text);

        AppManager appManager = AppManager.getInstance();
        if (appManager == null) {
            return;
        }

        synchronized (FILE_LOCK) {
            try {
                if (appManager.getRootAppPath() == null) {
                    return;
                }
                File logFile = new File(appManager.getLogFilePath());
                rotateIfNeeded(logFile, new File(appManager.getOldLogFilePath()));

                String line = DateFormatFactory.getInstance().getLogDateTimeFormat().format(new Date())
                        + "\t" + safeTag + "\t" + text + "\n";
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                    writer.write(line);
                }
            } catch (IOException | RuntimeException e) {
                // The file log is best effort; logcat already has the line.
                android.util.Log.w(DEFAULT_TAG, "Cannot write the log file: " + e);
            }
        }
    }

    /**
     * Keeps at most two files: once log.txt passes Constant.MAX_LOG_FILE_SIZE it becomes
     * log_old.txt (replacing the previous one) and a new log.txt starts. An old file that has not
     * changed for Constant.MAX_LOG_FILE_DAYS days is deleted.
     */
    private static void rotateIfNeeded(File logFile, File oldLogFile) {
        if (logFile.length() > Constant.MAX_LOG_FILE_SIZE) {
            if (oldLogFile.exists()) {
                oldLogFile.delete();
            }
            if (!logFile.renameTo(oldLogFile)) {
                // Without the rename the file would grow forever: start over instead.
                logFile.delete();
            }
        }

        if (oldLogFile.exists()) {
            long age = System.currentTimeMillis() - oldLogFile.lastModified();
            if (age > TimeUnit.DAYS.toMillis(Constant.MAX_LOG_FILE_DAYS)) {
                oldLogFile.delete();
            }
        }
    }

    private static String tagOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    // android.util.Log rejects a null message.
    private static String textOf(String msg) {
        return msg == null ? "null" : msg;
    }
}
