/*
 * Collects stateless static helpers used across the app: recursive conversion of org.json trees
 * into plain maps and lists, building Media objects and sizing their container views from video
 * dimensions, bitmap measuring, rotating and scaling, keyboard and WebView handling, link opening
 * and sharing, Gson parsing, and score-to-colour mapping. Most helpers that need app-wide state
 * reach it through the AppManager singleton, for its context, base host, storage paths, display
 * metrics and user or upload managers. So AppManager must be set up before those helpers run. The
 * one pair that shares state is lockObjectAndWait with unLockObject, which work on a
 * caller-supplied lock and one-element flag array.
 */
package com.ralrovex.saleshoodlib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ralrovex.common.util.Size;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.mention.Mention;
import com.ralrovex.saleshoodlib.mention.MentionUser;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.Video;
import com.ralrovex.saleshoodlib.models.VideoDimension;
import com.ralrovex.saleshoodlib.models.alert.Alert;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleEventModuleExerciseActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleModuleExerciseActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleEventModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.HuddleModuleLinkActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleEventModuleLiveEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.HuddleModuleLiveEventActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleEventModulePitchActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddleModulePitchActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleEventModulePluginActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin.HuddleModulePluginActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleEventModuleTestActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleModuleTestActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleEventModuleVideoActivity;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video.HuddleModuleVideoActivity;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.saleshoodlib.views.media.MediaView;
import com.ralrovex.shcomponents.utils.SHSize;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class including methods that can be used
 * anywhere in the project
 */
public class Utils {

    /**
     * Returns an empty map rather than null when the input is null or the JSONObject.NULL
     * sentinel, so callers can iterate the result without a check.
     */
    public static Map jsonToMap(JSONObject json) throws JSONException {
        Map retMap = new HashMap();

        if(json != JSONObject.NULL && json != null) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Walks every key and converts nested values recursively, so the result holds only maps, lists
     * and JSON primitive values. For example {"a":[1,{"b":2}]} becomes a map whose "a" entry is a
     * List holding 1 and a Map with b=2.
     */
    public static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap();

        Iterator keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = (String) keysItr.next();
            // Values that are neither arrays nor objects, including JSONObject.NULL, are stored
            // unchanged.
            Object value = object.get(key);

            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirror of toMap for arrays: keeps element order and converts nested arrays and objects
     * through the same two recursive helpers.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for(int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if(value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Maps an alert's event to an AlertType by comparing text without regard to case. Both the
     * type and the name must be non-empty, or the result is ALERT_UNSPECIFIED.
     */
    public static Constant.AlertType getAlertType(Alert alert) {

        String alertType = alert.getEvent().getAlertType();
        String alertName  = alert.getEvent().getAlertName();

        if (!(TextUtils.isEmpty(alertType) || TextUtils.isEmpty(alertName))) {
            // For huddle alerts the name is never inspected once it is non-empty.
            if (alertType.equalsIgnoreCase("huddle")) {
                return Constant.AlertType.ALERT_HUDDLE;
            } else if (alertType.equalsIgnoreCase("deal")) {
                // A deal alert with any other name, for example "closed deal", falls through to
                // ALERT_UNSPECIFIED.
                if(alertName.equalsIgnoreCase("new deal")){
                    return Constant.AlertType.ALERT_DEAL_UPLOAD;
                } else if(alertName.equalsIgnoreCase("new comment")){
                    return Constant.AlertType.ALERT_DEAL_COMMENT;
                }
            }
        }

        return Constant.AlertType.ALERT_UNSPECIFIED;
    }


    /**
     * Returns null, not an empty list, for both null and empty input, so callers must null-check
     * the result.
     */
    public static List<Media> convertVideosToMedias(List<Video> videos) {
        if (videos == null || videos.isEmpty())
            return null;

        List<Media> medias = new ArrayList<>();
        for (Video video : videos)
            medias.add(createMediaFromVideo(video));

        return medias;
    }

    /**
     * Lombok's SneakyThrows lets any checked exception raised while reading metadata propagate
     * without a throws clause.
     */
    @SneakyThrows
    public static Media createMediaFromVideoUri(Context context, Uri uri) {
        // Builds a local Media from a content or file Uri. It reads the duration from the file's
        // metadata and the display name through getFileName.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        int durationInSeconds;
        try {
            metadataRetriever.setDataSource(context, uri);
            // retrieve the duration of video.
            String durationString = metadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration string is parsed as-is. A missing or empty value is stored as
            // -1.
            durationInSeconds = TextUtils.isEmpty(durationString) ? -1 : Integer.parseInt(durationString);
        } finally {
            // release MediaMetadataRetriever
            metadataRetriever.release();
        }

        String fileName = getFileName(uri);
        Media media = new Media();
        media.setName(fileName);
        media.setType("video");
        media.setLocalUri(uri);
        media.setPlaybackTime(0);
        media.setCaptionUrl("");
        // Size and playback position start at zero and the caption is empty, because a local file
        // has no server-side size or caption.
        media.setSize(0L);
        media.setDurationInSeconds(durationInSeconds);
        return media;
    }

    /**
     * Copies the server-side video fields into a Media. getStreamingUrl() must be non-null, since
     * its URL is read without a check.
     */
    public static Media createMediaFromVideo(Video video) {
        Media media = new Media();
        media.setId(video.getId());
        media.setName(video.getName());
        media.setType("video");
        media.setUrl(video.getStreamingUrl().getUrl());
        media.setMediaFormats(video.getVideoFormats());
        media.setDimension(video.getDimension());
        media.setPlaybackTime(video.getPlaybackTime());
        media.setCaptionUrl(video.getCaptionUrl());
        media.setSize(video.getSize());
        media.setThumbnailUrl(video.getThumbnailUrl());
        media.setDurationInSeconds(video.getDurationInSeconds());

        return media;
    }
    /**
     * Wraps the Media in a full-width container view with its title hidden. It then resizes the
     * content to the screen width when the media is a video with a dimension.
     */
    public static MediaContainerView createMediaView(Context context, Media media, MediaView.DefaultMediaListener listener, TrackAsset asset) {
        media.setShowTitle(false);
        MediaContainerView mediaView = new MediaContainerView(context, media, listener, asset, null, true);
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        resizeMediaView(context, mediaView, media);

        return mediaView;
    }
    /**
     * Same as createMediaFromVideo except that the media formats come from getHuddleVideoFormats
     * instead of getVideoFormats.
     */
    public static Media createMediaFromHuddleVideo(Video video) {
        Media media = new Media();
        media.setId(video.getId());
        media.setName(video.getName());
        media.setType("video");
        media.setUrl(video.getStreamingUrl().getUrl());
        media.setMediaFormats(video.getHuddleVideoFormats());
        media.setDimension(video.getDimension());
        media.setPlaybackTime(video.getPlaybackTime());
        media.setCaptionUrl(video.getCaptionUrl());
        media.setSize(video.getSize());
        media.setThumbnailUrl(video.getThumbnailUrl());
        media.setDurationInSeconds(video.getDurationInSeconds());

        return media;
    }

    /**
     * Audio media carry only the type, stream URL and caption; no id, name or size is set.
     */
    public static Media createMediaFromHuddleAudio(String streamingURL, String captionUrl) {
        Media media = new Media();
        media.setType("audio");
        media.setUrl(streamingURL);
        media.setCaptionUrl(captionUrl);

        return media;
    }

    /**
     * Does nothing unless the media has a dimension and its type is "video" in any letter case.
     * Otherwise it scales the content to the full screen width while keeping the video's aspect
     * ratio.
     */
    public static void resizeMediaView(Context context, MediaContainerView mediaView, Media media) {
        if (!media.hasDimension())
            return;

        if (!media.getType().equalsIgnoreCase("video"))
            return;

        int screenWidth = getScreenSize(context).width;
        SHSize containerViewSize = Utils.measureMediaContainerViewSizeFromVideoDimension(media.getDimension(), screenWidth);
        mediaView.resizeContent(containerViewSize.getWidth(), containerViewSize.getHeight());
    }

    public static String makeValidUrl(final String origin)
    {
        // Delegates with ignoreBasePath false, so relative paths get the base host prepended.
        return makeValidUrl(origin, false);
    }
    /**
     * Make a valid url
     *
     * @param origin the original url or media url
     * @return Valid url
     */
    public static String makeValidUrl(final String origin, boolean ignoreBasePath)
    {
        // Empty or null input returns null rather than an empty string.
        if(TextUtils.isEmpty(origin))
        {
            return null;
        }

        // Absolute http(s) or file URLs, paths already under the video storage folder, and any
        // input when ignoreBasePath is true are returned untouched.
        if(origin.startsWith("http") || origin.startsWith("file") || ignoreBasePath
                || origin.startsWith(AppManager.getInstance().getStorageVideoPath()))
        {
            return origin;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(AppManager.getInstance().getBaseHost());
        builder.append(origin);

        return builder.toString();
    }

    /**
     * Get date from timestamp
     *
     * @param timeStamp time in milliseconds
     * @return date
     */
    public static Date getDate(long timeStamp)
    {
        // Calendar in the default time zone and locale; the instant is unchanged, so this is
        // equivalent to constructing a Date from the same milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        return calendar.getTime();
    }

    /**
     * Truncates the timestamp to 00:00:00.000 of the same day in the device's default time zone.
     * For example, 15:42 local time on any day maps to that day's midnight.
     */
    public static Date getMidnightDate(long timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }
    /**
     * Get the top of a view relative to root view
     *
     * @param view get top position of this view
     * @return top position
     */
    public static int getRelativeTop(View view) {
        // Sums getTop offsets while climbing parents until the parent is the root view. A view at
        // top 20 inside a parent at top 100 directly under the root yields 120. The view must be
        // attached, and every ancestor below the root must be a View, or the cast fails.
        if (view.getParent() == view.getRootView())
            return view.getTop();
        else
            return view.getTop() + getRelativeTop((View) view.getParent());
    }

    /**
     * Hashes the string's bytes in the platform default charset. Each digest byte is appended as
     * hexadecimal text of its unsigned value.
     */
    public static String md5(final String s)
    {
        final String MD5 = "MD5";
        try
        {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            // If the MD5 algorithm is unavailable, the stack trace is printed and an empty string
            // is returned.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Blocks the calling thread until another thread sets conditions[0] through unLockObject on
     * the same lock object. The while loop re-checks the flag after each wake-up, which guards
     * against spurious wake-ups.
     */
    public static void lockObjectAndWait(final Object lock, final boolean[] conditions) {
        synchronized (lock) {
            try {
                while (!conditions[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the shared flag and notifies a single waiter while holding the lock. The flag stays
     * true, so any later lockObjectAndWait on the same array returns at once.
     */
    public static void unLockObject(final Object lock, final boolean[] conditions) {
        synchronized (lock) {
            conditions[0] = true;
            lock.notify();
        }
    }

    /**
     * Create a bitmap from a view
     *
     * @param view a view
     * @return bitmap from received view
     */
    public static Bitmap createBitmapFromView(View view) {
        // Reuses the view's drawing cache when it exists and caching is enabled; otherwise it
        // builds the cache first. The returned bitmap belongs to the view's cache.
        Bitmap bitmap = view.getDrawingCache();
        if(bitmap == null || !view.isDrawingCacheEnabled()) {
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }

        return bitmap;
    }

    /**
     * Uses the application context from AppManager for the input method service. The view only
     * supplies the window token to hide the keyboard from.
     */
    public static void closeKeyboard(View view) {
        AppManager appManager = AppManager.getInstance();
        InputMethodManager imm = (InputMethodManager)appManager.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Depth-first search by reference through all descendants. It stops at the first match, so the
     * cost is at most one visit per descendant.
     */
    public static boolean containSubview(ViewGroup root, View view) {
        boolean res = false;
        int countChild = root.getChildCount();
        for (int i=0; i<countChild; i++) {
            View child = root.getChildAt(i);
            if (child == view) {
                return true;
            }
            else if (child instanceof ViewGroup) {
                res = containSubview((ViewGroup) child, view);
                if (res) {
                    return res;
                }
            }
        }

        return res;
    }

    /**
     * Recurses through the view tree and stops playback in every MediaContainerView it finds. It
     * does not descend into a container once found.
     */
    public static void stopPlayMediaInView(View view, boolean clearMedia) {
        if (view instanceof MediaContainerView) {
            MediaContainerView mediaContainerView = (MediaContainerView)view;
            mediaContainerView.stopPlayback(clearMedia);
        }
        else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            int countChild = viewGroup.getChildCount();
            for (int i=0; i<countChild; i++) {
                View childView = viewGroup.getChildAt(i);
                stopPlayMediaInView(childView, clearMedia);
            }
        }
    }

    /**
     * Treats forbidden, not-found and internal-server-error responses as content that cannot be
     * loaded; a null error is never treated that way.
     */
    public static boolean isInvalidContentError(NetworkResponseError error) {
        if (error == null) {
            return false;
        }

        return error.isForbidden() || error.isNotFound() || error.isInternalServerError();
    }

    /**
     * Scales the bitmap to the requested width, keeping its aspect ratio, through
     * calculateExpectSizeByWidth. The original bitmap is returned when the computed size equals
     * its own size.
     */
    public static Bitmap getTargetBitmap(Bitmap bitmap, int widthFitScreen) {
        SHSize bitmapSize = new SHSize(bitmap.getWidth(), bitmap.getHeight());
        SHSize expectSize = calculateExpectSizeByWidth(bitmapSize, widthFitScreen);
        if (!expectSize.equals(bitmapSize)) {
            return Bitmap.createScaledBitmap(bitmap, expectSize.getWidth(), expectSize.getHeight(), false);
        }

        return bitmap;
    }

    public static SHSize calculateExpectSizeByWidth(SHSize size, int expectWidth) {
        // The ratio is computed in double to avoid integer division. For example, 400x300 scaled
        // to width 1080 gives ratio 2.7 and a size of 1080x810, with fractions truncated.
        double ratio = (double)expectWidth / size.getWidth();
        int width = (int)(size.getWidth() * ratio);
        int height = (int)(size.getHeight() * ratio);

        return new SHSize(width, height);
    }

    public static SHSize calculateExpectSizeByHeight(SHSize size, int expectHeight) {
        // Same as the width variant but pinned to height. For example, 400x300 with height 150
        // gives ratio 0.5 and a size of 200x150.
        double ratio = (double)expectHeight / size.getHeight();
        int width = (int)(size.getWidth() * ratio);
        int height = (int)(size.getHeight() * ratio);

        return new SHSize(width, height);
    }

    /**
     * Decodes the whole file only to read its dimensions. A missing file or an undecodable image
     * yields 0x0.
     */
    public static SHSize getBitmapSizeAtPath(String filePath) {
        if (!FileUtil.checkIfFileExists(filePath)) {
            return new SHSize(0, 0);
        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        return bitmap == null ? new SHSize(0, 0) : new SHSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Downloads and decodes the remote image through Firebase Performance's URL wrapper, so the
     * request is monitored. The bitmap is recycled right after its size is read.
     */
    public static SHSize getBitmapSizeAtCloudPath(String cloudPath) {
        SHSize result = new SHSize(0, 0);

        try {
            URL url = new URL(cloudPath);
            InputStream inputStream = FirebasePerfUrlConnection.openStream(url);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    result = new SHSize(bitmap.getWidth(), bitmap.getHeight());
                    bitmap.recycle();
                }
            } finally {
                // The stream is closed in finally, whether or not decoding succeeds. Malformed
                // URLs and I/O errors leave the 0x0 result.
                closeInputStream(inputStream);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static SHSize getBitmapSizeWithUri(Uri uri) {
        // Any Uri whose text starts with "http", which also covers https, is fetched remotely.
        // Other Uris are read from their local path.
        final boolean isCloudUri = uri.toString().startsWith("http");
        String path = isCloudUri ? uri.toString() : uri.getPath();
        return isCloudUri? getBitmapSizeAtCloudPath(path) : getBitmapSizeAtPath(path);
    }

    public static<E> boolean isNullOrEmpty(List<E> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Resolves each slide's Uri inside the given folder, keeping slide order. The slides list must
     * not be null.
     */
    public static List<Uri> getSquareSlidesUri(List<GenericModuleSlide> slides, String folderPath) {
        List<Uri> slidesUri = new ArrayList<>(slides.size());
        for (GenericModuleSlide slide : slides) {
            slidesUri.add(slide.getSlideUriInFolderPath(folderPath));
        }

        return slidesUri;
    }

    /**
     * Null-tolerant close that swallows IOException, for use in finally blocks where a close
     * failure must not mask the original result.
     */
    public static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String toJson(List list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Creates a new Gson per call. The unchecked cast to T means a mismatch between targetClass
     * and the caller's expected type only surfaces as a ClassCastException at the call site.
     */
    public static <T> T jsonToObj(String json, Class<?> targetClass) {
        Gson gson = new Gson();
        return (T) gson.fromJson(json, targetClass);
    }

    public static <T> T jsonToObj(String json, Type targetType) {
        Gson gson = new Gson();
        return gson.fromJson(json, targetType);
    }

    /**
     * Returns null when the file is empty or unreadable. Unlike the Type overload below, Gson
     * parse errors propagate here.
     */
    public static <T> T jsonToObjWithFilePath(String filePath, Class<?> targetClass) {
        String json = FileUtil.readFromFile(filePath);
        if (!TextUtils.isEmpty(json)) {
            return jsonToObj(json, targetClass);
        }

        return null;
    }

    /**
     * Catches Gson syntax and I/O failures and returns null, so a corrupt cache file reads the
     * same as a missing one.
     */
    public static <T> T jsonToObjWithFilePath(String filePath, Type type) {
        String json = FileUtil.readFromFile(filePath);
        if (!TextUtils.isEmpty(json)) {
            try {
                return jsonToObj(json, type);
            } catch (JsonSyntaxException | JsonIOException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Returns the versionName from the package manager. If the package cannot be found, the error
     * is reported to analytics and an empty string is returned.
     */
    public static String versionApp() {
        PackageManager manager = null;
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getAppContext();
        String packageName = context.getPackageName();
        String version = "";

        try {
            manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsFactory.error("Cannot find app's version", e);
        }

        return version;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Avoids repeating the maker. Manufacturer "Maker" with model "Maker Z1" gives "Maker Z1",
        // while model "Z1" gives "Maker Z1". The prefix check is case-sensitive.
        return model.startsWith(manufacturer) ? model : manufacturer+" "+model;
    }

    public static String getUUID() {
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getAppContext();
        // Returns the platform ANDROID_ID setting for this app context as the device identifier.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getSmallNotificationIcon() {
        // Lollipop and later get the R.drawable.ic_small_notification icon; earlier versions get
        // R.drawable.ic_notification.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_small_notification : R.drawable.ic_notification;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void uploadLogToServer() {
        // Copies the live log to a separate file named with the username and a file-safe
        // timestamp. The upload then works on a fixed copy while the live log keeps being written.
        String dateStr = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());

        String oldFilePath = AppManager.getInstance().getLogFilePath();
        String extension = ".txt";
        String newFilePath = AppManager.getInstance().getLogDirectoryPath()
                + "/log_" +
                AppManager.getInstance().getUserManager().getUsername() +
                "_"+ dateStr+extension;

        FileUtil.copyFile(oldFilePath, newFilePath);

        // upload a log file
        AppManager.getInstance().getUploadManager().uploadLogFile(newFilePath);
    }

    public static void copyTextToClipboard(Context ctx, String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the fixed text "text"; only the content reaches the clipboard as plain
        // text.
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    public static int getPixelUnitFromDPUnit(float dpUnitValue) {
        // Converts using AppManager's display metrics and truncates toward zero. For example, at
        // density 2.625, 10dp is 26.25px and returns 26.
        float pixelUnitValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpUnitValue,
                AppManager.getInstance().getDisplayMetrics());

        return (int)pixelUnitValue;
    }

    public static int pixelUnitWithSPUnit(float spUnitValue) {
        // Same conversion for sp units, which also applies the user's font scale before
        // truncating.
        float pxUnitValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spUnitValue, AppManager.getInstance().getDisplayMetrics());
        return (int)pxUnitValue;
    }

    public static String getAppName() {
        return AppManager.getInstance().getAppContext().getString(R.string.app_name);
    }

    /**
     * Returns the duration in milliseconds from metadata. It returns -1 when the source has no
     * video track, has no duration, or rejects the Uri with IllegalArgumentException.
     */
    public static int getVideoDuration(Context context, Media media) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, media.getUri());
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String hasVideo = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);

            if (hasVideo == null || TextUtils.isEmpty(duration)) {
                return -1;
            }

            return Integer.parseInt(duration);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Release is wrapped in its own try, so a failure there cannot replace the value
            // already returned.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums the durations of all media and skips those that report -1. For example, 3000, -1 and
     * 2000 total 5000. An empty list gives 0.
     */
    public static int getVideoListDuration(Context context, List<Media> videoList) {
        int duration = 0;
        for (int i = 0; i < videoList.size(); i++) {
            int videoDuration = getVideoDuration(context, videoList.get(i));
            if (videoDuration == -1)
                continue;

            duration += videoDuration;
        }

        return duration;
    }

    /**
     * Get content type of a file
     *
     * @param uri uri of the file
     * @return type of the file
     */
    public static String getFileContentType(Uri uri)
    {
        return AppManager.getInstance().getAppContext().getContentResolver().getType(uri);
    }

    /**
     * Get file name from an uri
     *
     * @param uri uri of file
     * @return name of the file
     */
    public static String getFileName(Uri uri)
    {
        // For content Uris the display name comes from the provider. Any other scheme, or a
        // provider without a name, falls back to the last path segment.
        String result = null;
        if(uri.getScheme().equals("content"))
        {
            Cursor cursor = AppManager.getInstance().getAppContext().getContentResolver().query(uri, null, null, null, null);
            try
            {
                // moveToFirst guards against an empty cursor; the cursor is always closed in
                // finally.
                if(cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        if(result == null)
        {
            result = uri.getPath();
            // When the path has no slash, the whole path is used as the name.
            int cut = result.lastIndexOf('/');
            if(cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Builds a Uri from the path and chooses the lookup by scheme: content Uris ask the content
     * resolver, and others map the file extension.
     */
    public static String getMimeType(String pathFile) {
        Uri uri = Uri.fromFile(new File(pathFile));
        String scheme = uri.getScheme();

        String mimeType;
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = getMimeTypeOfSchemeContent(uri);
        } else {
            mimeType = getMimeTypeOfSchemeFile(uri);
        }

        return mimeType;
    }

    public static String getMimeTypeOfSchemeContent(Uri uri) {
        return AppManager.getInstance().getAppContext().getContentResolver().getType(uri);
    }

    /**
     * Looks the extension up in lowercase so "PNG" and "png" resolve alike. The result is null
     * when there is no extension or it is not in the platform's table.
     */
    public static String getMimeTypeOfSchemeFile(Uri uri) {
        String type = null;
        String extension = getFileExtensionOfSchemeFile(uri);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    public static String getFileExtensionOfSchemeFile(Uri uri) {
        // Round-trips the path through a file Uri so MimeTypeMap sees URL-encoded text. It returns
        // an empty string when no extension can be parsed.
        return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
}

    /**
     * Hide soft keyboard
     *
     * @param activity an activity that has soft keyboard on its screen
     */
    public static void hideSoftKeyboard(Activity activity)
    {
        // Hides the keyboard only when the activity has a focused view, since its window token is
        // required.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if(view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Show soft keyboard
     *
     * @param context  context
     * @param view     view that could be an input field
     */
    public static void showSoftKeyboard(final Context context, final View view)
    {
        if (view == null)
            return;

        // If the view is not focused yet, it requests focus first. The keyboard is shown at once
        // only if the window already has focus; otherwise it waits for focus.
        if (!(view.hasFocus() && view.isFocused())) {
            view.requestFocus();
            if (view.hasWindowFocus()) {
                showKeyboardOnView(context, view);
                return;
            }
            // The listener removes itself after the first gain of window focus, so the keyboard is
            // shown once and the observer does not keep a reference.
            view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        showKeyboardOnView(context, view);
                        view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    }
                }
            });
        }
        else {
            showKeyboardOnView(context, view);
        }
    }

    /**
     * Posts to the view's message queue, so showSoftInput runs after the pending focus change and
     * layout have been processed.
     */
    private static void showKeyboardOnView(final Context context, final View view) {
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void disableTappingOnLinkInWebView(final WebView webView) {
        // Returning true consumes every touch before the WebView sees it, so scrolling and text
        // selection are blocked as well as links.
        webView.setOnTouchListener((view, event) -> {
            // consume every touch so that links in the WebView cannot be clicked
            return true;
        });
    }

    public static boolean isValidURL(String url)
    {
        // Null or empty input is invalid; otherwise the whole string must match the platform's web
        // URL pattern.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Declare tapping on an URL in WebView
     *
     * @param activity activity that is using this WebView
     * @param url the URL that is being tapped on
     *
     */
    public static void handleTappingOnAnUrlInWebView(BaseActivity activity, String url)
    {
        // The external-link setting takes priority: when redirects are disabled, an info dialog is
        // shown whatever the URL.
        if (SettingManager.getInstance().isExternalLinkRedirectDisable()) {
            LayoutFactory.showInfoDialog(activity, activity.getString(R.string.general_links_disabled_access));
        }
        else {
            if (Utils.isValidURL(url)) {
                Utils.openLinkByBrowser(url, activity);
            }
            else {
                LayoutFactory.showInfoDialog(activity, activity.getString(R.string.general_link_cannot_open));
            }
        }
    }

    public static String rotateOrientationChangedImageToNormal(String pictureOriginPath, int orientation) {
        // Only 90, 180 and 270 EXIF rotations produce a turn; any other orientation value rotates
        // by 0 but still rewrites the image.
        int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 :
                orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 :
                orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 :
                0;

        Bitmap originBitmap = BitmapFactory.decodeFile(pictureOriginPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // Filtering is enabled so the rotated pixels are smoothed. The rotated copy is written as
        // a new JPEG in the picture cache, and the source file is left unchanged.
        Bitmap bmRotate = Bitmap.createBitmap(originBitmap, 0, 0,
                originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        String fileName = FileUtil.getFileNameWithoutExtension(pictureOriginPath);
        // The millisecond timestamp suffix keeps repeated rotations of the same source from
        // overwriting each other.
        String savePath = AppManager.getInstance().getRootCachePicturePath() +
                "/" + fileName +"_"+ System.currentTimeMillis() + ".jpg";

        FileUtil.saveBitmap(bmRotate, new File(savePath));

        return savePath;
    }

    public static Bitmap rotateOrientationFrontCameraImageToNormal(Bitmap originBitmap) {
        // Null input is returned unchanged. Any other input bitmap is recycled here, so callers
        // must not use it afterwards.
        if (originBitmap == null) {
            return originBitmap;
        }

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        Matrix matrix = new Matrix();
        Matrix matrixReflect = new Matrix();
        // This matrix negates x, mirroring the image horizontally; the 90-degree rotation is
        // applied after the mirror.
        float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
        matrixReflect.setValues(mirrorY);
        matrix.postConcat(matrixReflect);
        matrix.postRotate(90);

        Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
        originBitmap.recycle();
        int resultWidth = bitmap.getWidth();
        // Crops a centred square as wide as the rotated image, which requires the rotated image to
        // be at least as tall as it is wide. A 1280x720 frame becomes 720x1280, and the crop
        // starts at y = 640 - 360 = 280.
        Bitmap squareBmp = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()/2) - (bitmap.getWidth()/2), resultWidth, resultWidth);
        // The square is then scaled to a fixed 528x528 output, and the intermediate square bitmap
        // is recycled.
        Bitmap resizeBmp = Bitmap.createScaledBitmap(squareBmp, 528, 528, true);
        squareBmp.recycle();
        return resizeBmp;
    }

    /**
     * Get image orientation
     *
     * @param filePath path of image
     */
    public static int getImageOrientation(String filePath) {
        // Returns 0 when the file cannot be read and ORIENTATION_UNDEFINED when the tag is
        // missing, and neither counts as rotated in isOrientationChangedImage.
        int res = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            res = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isOrientationChangedImage(int orientation) {
        return orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                orientation == ExifInterface.ORIENTATION_ROTATE_180 ||
                orientation == ExifInterface.ORIENTATION_ROTATE_270;
    }

    /**
     * Transform a map to a parameter string
     *
     * @param params data source which will be transformed
     * @return parameter string
     */
    public static String urlParams(Map<String, String> params)
    {
        // An empty map returns null rather than an empty string.
        if(params.isEmpty())
        {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // Pairs are joined as key=value with '&' in the map's iteration order, and keys and values
        // are appended as given. {a=1, b=2} yields "a=1&b=2" for a map that iterates in that
        // order.
        for(Map.Entry<String, String> entry : params.entrySet())
        {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }

        // Drops the trailing '&' left by the loop; the map is known to be non-empty here.
        builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    public static String wrapDiv(String source) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"wrapContent\">");
        sb.append(source);
        sb.append("</div>");

        return sb.toString();
    }

    /**
     * Show a toast with long duration
     *
     * @param context context
     * @param message message of toast
     */
    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Show a toast with short duration
     *
     * @param context context
     * @param message message of toast
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Convert string to html string
     *
     * @param st input string
     * @return html string
     */
    public static Spanned convertStringToHtml(String st)
    {
        // Uses the single-argument Html.fromHtml form; toHtml picks the flagged form on Android N
        // and later.
        return Html.fromHtml(st);
    }

    public static String trimSignedUrl(String url) {
        // Removes everything from "?Policy=" up to the next double quote or the end of the string.
        // For example, "v.mp4?Policy=abc&Signature=def" becomes "v.mp4".
        return url.replaceAll("(\\?Policy=[^\"]+)", "");
    }

    public static Drawable changeDrawableColor(Drawable drawable, int drawableColor) {
        // Mutate first so the colour filter applies only to this drawable and not to others loaded
        // from the same resource. SRC_IN keeps the shape's alpha and replaces its colour.
        drawable.mutate();

        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN);
        drawable.setColorFilter(porterDuffColorFilter);

        return drawable;
    }

    public static Drawable changeDrawableColor(Context context, @DrawableRes int drawableId, int drawableColor) {
        // Loads a fresh mutable copy of the resource, so the tint never leaks into other uses of
        // the same drawable.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();

        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN);
        drawable.setColorFilter(porterDuffColorFilter);

        return drawable;
    }

    public static Rect getRectForView(View view) {
        int[] location = new int[2];
        // Coordinates are absolute on the screen, not relative to the parent. The view must be
        // laid out, or the width and height are 0.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        return new Rect(x, y, x + view.getWidth(), y + view.getHeight());
    }

    /**
     * Packs location, size, rotation angle and rule list into a GuideImage with plain setters,
     * storing the values as passed.
     */
    public static GuideImage createNewGuideImg(int imgId, Point imgLocation,
                                               int imgWidth, int imgHeight,
                                               float angle, List<Integer> rules) {
        GuideImage guideImage = new GuideImage();
        guideImage.setImgId(imgId);
        guideImage.setLocation(imgLocation);
        guideImage.setWidth(imgWidth);
        guideImage.setHeight(imgHeight);
        guideImage.setRotation(angle);
        guideImage.setRules(rules);

        return guideImage;
    }

    public static void showNoInternetMessage(Context context) {
        String message = context.getResources().getString(R.string.general_no_internet_connection_message);
        showLongToast(context, message);
    }

    @SuppressWarnings("deprecation")
    public static Spanned toHtml(String html){
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Get version code
     *
     * @param context context
     *
     * @return version code
     */
    public static int getAppVersion(Context context) {

        int version = 0;
        try {
            // Returns the integer versionCode, or 1 if the package lookup fails.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 1;
        }

        return version;
    }

    public static void openLinkByBrowser(String link, Context context)
    {

        // A bare "#" or an empty link returns silently with no toast.
        if(link.equalsIgnoreCase("#") || link.isEmpty()) {
            return;
        }

        // Text that does not match the web URL pattern shows a warning toast instead of opening
        // anything.
        if (TextUtils.isEmpty(link) || !Patterns.WEB_URL.matcher(link).matches())
        {
            Toast warningToast = Toast.makeText(context, R.string.warning_url_incorrect, Toast.LENGTH_LONG);
            warningToast.show();
            return;
        }

        if (!link.startsWith("http://") && !link.startsWith("https://"))
        {
            link = "http://" + link;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checks that some activity can handle the intent before starting it; otherwise an error
        // dialog is shown instead of risking ActivityNotFoundException.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null)
        {
            LayoutFactory.showErrorDialog(context, context.getString(R.string.general_no_browser_found));
        }
        else
        {
            context.startActivity(intent);
        }
    }

    public static void startTextSharingIntent(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        // The shared text also serves as the chooser title. FLAG_ACTIVITY_NEW_TASK lets this start
        // from a non-activity context.
        Intent shareIntent = Intent.createChooser(sendIntent, text);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }
    public static void openPlayStore(Context context) {
        // Opens the market details page for this app's own package name. If no app handles the
        // market scheme, a short toast is shown instead.
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException anf){
            Utils.showShortToast(context,context.getString(R.string.text_cannot_open_playstore));
        }
    }


    /**
     * Copies id, type and full name from the user into a new Mention; no other fields are set.
     */
    public static Mention getMention(MentionUser mentionUser) {
        Mention mention = new Mention();
        mention.setMentionId(mentionUser.getId());
        mention.setType(mentionUser.getType());
        mention.setMentionName(mentionUser.getFullName());

        return mention;
    }

    /**
     * Keeps only keys whose value reads back as a non-null String; other entries are left out of
     * the map.
     */
    public static Map<String, String> convertBundleToStringMap(Bundle bundle) {
        Map<String, String> stringMap = new HashMap<>();
        Set<String> keys = bundle.keySet();

        for (String key : keys) {
            String value = bundle.getString(key);

            if (value != null) {
                stringMap.put(key, value);
            }
        }

        return stringMap;
    }

    public static Size getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics, which may exclude system bars depending on platform
        // version.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static Field getField(Class<?> objectClass, String fieldName) {
        Field field = null;
        // Looks for a declared field of any visibility on the class and then on each superclass.
        // It returns null when no class in the chain declares it.
        while (objectClass != null && field == null) {
            try {
                field = objectClass.getDeclaredField(fieldName);
            } catch (Exception e) {

            }

            objectClass = objectClass.getSuperclass();
        }

        return field;
    }

    public static void reduceDragSensitivity(ViewPager2 viewPager2) {
        try {
            // Reads ViewPager2's private RecyclerView and its private touch slop by reflection.
            // Any reflection failure is printed and leaves the pager unchanged.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager2);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            // keep the original touch slop in the tag so it can be restored later
            if (viewPager2.getTag() == null)
                viewPager2.setTag(touchSlopField.get(recyclerView));
            int currentTouchSlop = (int) viewPager2.getTag();
            // Multiplies the original slop by 8, so a slop of 16px becomes 128px and a swipe must
            // travel further before paging starts.
            touchSlopField.set(recyclerView, currentTouchSlop * 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the slop saved in the tag by reduceDragSensitivity. Without a saved value nothing
     * changes. The tag is kept, so a later reduce call reuses it.
     */
    public static void disableReduceDragSensitivity(ViewPager2 viewPager2) {
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager2);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            if (viewPager2.getTag() != null) {
                int originTouchSlop = (int) viewPager2.getTag();
                touchSlopField.set(recyclerView, originTouchSlop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void updateRecentWork(UpdateRecentWorkRequest updateRecentWorkRequest) {
            // Forwards the request to the shared communication service; the call returns nothing
            // to the caller.
            AppManager.getInstance().getCommService().updateRecentWork(updateRecentWorkRequest);

    }

    private static SHSize measureMediaContainerViewSize(SHSize mediaSize, int containerWidth) {
        // Fills the container width and derives the height from the aspect ratio. The multiply
        // comes before the divide to keep integer precision: 1920x1080 into width 1080 gives
        // 1080*1080/1920 = 607.
        return new SHSize(containerWidth, mediaSize.getHeight() * containerWidth / mediaSize.getWidth());
    }

    public static SHSize measureMediaContainerViewSizeFromVideoDimension(VideoDimension videoDimension, int containerWidth) {
        SHSize shSize = new SHSize(videoDimension.getWidth(), videoDimension.getHeight());
        return measureMediaContainerViewSize(shSize, containerWidth);
    }

    public static SHSize measureMediaContainerViewSizeFromVideoThumbnail(SHSize videoThumbnailSize, int containerWidth) {
        return measureMediaContainerViewSize(videoThumbnailSize, containerWidth);
    }

    public static SpannableString getPostWorkAutoCompletedMessage(Context context, String playerName) {
        // Formats the localized message with the player name. From the name's first position to
        // the end of the message, the text is coloured dark blue and made bold.
        String message = context.getString(R.string.liveevent_post_works_auto_completed_message, playerName);
        SpannableString messageSpannable = new SpannableString(message);
        int startSpanPlayerNameIndex = message.indexOf(playerName);
        int spanColor = ContextCompat.getColor(context, R.color.dark_blue_700);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(spanColor);
        messageSpannable.setSpan(foregroundColorSpan, startSpanPlayerNameIndex, message.length(), 0);
        StyleSpan styleSpan = new StyleSpan(Typeface.DEFAULT_BOLD.getStyle());
        messageSpannable.setSpan(styleSpan, startSpanPlayerNameIndex, message.length(), 0);

        return messageSpannable;
    }

    /**
     * Matches the module type without regard to case against a fixed set of names. Event-prefixed
     * types open the event variants. Unknown types return null, so callers must check before
     * starting the intent.
     */
    public static Intent getHuddleModuleEventIntentBy(Context context, com.ralrovex.saleshoodlib.models.Module module) {
        String moduleType = module.getType();
        Intent intent = null;

        if ("EventExercise".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModuleExerciseActivity.class);
        } else if ("EventVideo".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModuleVideoActivity.class);
        } else if ("EventTest".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModuleTestActivity.class);
        } else if ("EventPlugin".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModulePluginActivity.class);
        } else if ("EventLink".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModuleLinkActivity.class);
        } else if ("EventPitch".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModulePitchActivity.class);
        } else if ("Exercise".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModuleExerciseActivity.class);
        } else if ("Video".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModuleVideoActivity.class);
        } else if ("TestTemplate".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModuleTestActivity.class);
        } else if ("HuddlePlugin".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModulePluginActivity.class);
        } else if ("LinkModule".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModuleLinkActivity.class);
        } else if ("LiveEvent".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModuleLiveEventActivity.class);
        } else if ("EventLiveEvent".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleEventModuleLiveEventActivity.class);
        } else if ("Pitch".equalsIgnoreCase(moduleType)) {
            intent = new Intent(context, HuddleModulePitchActivity.class);
        }

        return intent;
    }

    public static int getScorePercentageColor(Context context, int score, int total) {
        int colorResId = 0;
        // A positive total means a submitted result: the score passes only when it reaches the
        // total. Score 8 of 10 is red, while 10 of 10 is green.
        boolean isSubmitted = total > 0;
        if (isSubmitted) {
            boolean isPass = score >= total;
            colorResId = isPass ? R.color.green_600 : R.color.red_400;
        } else {
            // Without a total, the score is read as a percentage: below 50 is red, 50 to 69
            // yellow, 70 to 89 blue, and 90 or more green. For example, 75 is blue.
            if (score < 50)
                colorResId = R.color.red_400;
            else if (score < 70) {
                colorResId = R.color.yellow_600;
            } else if (score < 90) {
                colorResId = R.color.blue_500;
            } else {
                colorResId = R.color.green_600;
            }
        }
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getScoreColor(Context context, double score) {
        int colorResId;
        // Same bands on a ten-point scale: below 5 red, below 7 yellow, below 9 blue, otherwise
        // green. For example, 6.5 is yellow.
        if (score < 5)
            colorResId = R.color.red_400;
        else if (score < 7) {
            colorResId = R.color.yellow_600;
        } else if (score < 9) {
            colorResId = R.color.blue_500;
        } else {
            colorResId = R.color.green_600;
        }
        return ContextCompat.getColor(context, colorResId);
    }

    public static void updateProgressTint(SeekBar seekBar, int color) {
        // One colour state list tints both the progress track and the thumb.
        ColorStateList colorStateList = ColorStateList.valueOf(color);

        seekBar.setProgressTintList(colorStateList);
        seekBar.setThumbTintList(colorStateList);
    }

    /**
     * Tints the track with getScoreColor and swaps the thumb drawable using the same 5, 7 and 9
     * thresholds, so the thumb and the colour always fall in the same band.
     */
    public static void updateProgressTint(Context context, SeekBar seekBar, double averageScore) {
        int color = getScoreColor(context, averageScore);
        seekBar.setProgressTintList(ColorStateList.valueOf(color));
        if (averageScore < 5) {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.progressbar_thumb_score_bad));
        } else if (averageScore < 7) {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.progressbar_thumb_score_medium));
        } else if (averageScore < 9) {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.progressbar_thumb_score_good));
        } else {
            seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.progressbar_thumb_score_excellent));
        }
    }

    /**
     * Zips the log directory into a timestamped archive, exposes it through the app's FileProvider
     * authority, and offers it through an email chooser.
     */
    public static void sendLog(Activity activity) {
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, resources.getString(R.string.settings_send_log_email_subject));

        ArrayList<String> emailRecipients = new ArrayList<>();
        emailRecipients.add("dev@logs.example");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailRecipients.toArray(new String[0]));

        AppManager appManager = AppManager.getInstance();
        String currentUsername = appManager.getUserManager().getUsername();
        String logDirectoryPath = appManager.getLogDirectoryPath();

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, resources.getString(R.string.settings_send_log_email_email) + currentUsername);

        String dateStr = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
        final String newZipFileName = logDirectoryPath + "/log_" +
                currentUsername +
                "_" + dateStr + ".zip";

        try {
            FileUtil.zipFile(logDirectoryPath, newZipFileName);

            Uri fileUri = FileProvider.getUriForFile(activity, activity.getString(R.string.appAuthorities), new File(newZipFileName));
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Grants the receiving app read access to the content Uri; without it the mail client
            // cannot open the attachment.
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.setType("text/plain");

            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.text_send_log)));
        } catch (IOException e) {
            e.printStackTrace();
            Log.f(activity.getClass().getName(), e.getLocalizedMessage());
            Utils.showShortToast(activity, activity.getString(R.string.error_sending_log));
        }
    }

    public static String getDuration(long milliseconds) {
        // Convert total duration into time
        int hours = (int) (milliseconds / 3600000L % 24L);
        int minutes = (int) (milliseconds / 60000L % 60L);
        int seconds = (int) (milliseconds / 1000L % 60L);

        // Add hours if there
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static SHSize measureThumbnailViewSize(int originWidth, int originHeight, int maxWidth, int maxHeight) {
        // Portrait or square sources fit maxHeight and landscape sources fit maxWidth. 600x800
        // within 300x300 gives 225x300, and 800x600 gives 300x225. Only the chosen side is pinned;
        // the other is derived from the ratio.
        boolean fitMaxHeight = originWidth <= originHeight;

        if (fitMaxHeight) {
            maxWidth = originWidth * maxHeight / originHeight;
        } else {
            maxHeight = originHeight * maxWidth / originWidth;
        }

        return new SHSize(maxWidth, maxHeight);
    }

    public static String getPlaybackSpeed(Context context, float playbackSpeed) {
        // Speed 1 shows the localized "normal" label. Whole speeds drop the decimal, so 2.0 shows
        // "2", while 1.5 shows "1.5".
        if (playbackSpeed == 1) {
            return context.getString(R.string.mp_setting_speed_normal);
        } else {
            if (playbackSpeed % 1 == 0) {
                return String.valueOf((int) playbackSpeed);
            } else {
                return String.valueOf(playbackSpeed);
            }
        }

    }

    public static void scrollToPosition(RecyclerView recyclerView, int position, long delay, Runnable callback) {
        // Runs after the delay on the RecyclerView's thread. The callback runs right after the
        // scroll starts, not when it finishes.
        recyclerView.postDelayed(() -> {
            recyclerView.smoothScrollToPosition(position);

            if (callback != null) {
                callback.run();
            }
        }, delay);
    }

    public static void smoothScrollToTopOfPosition(Context context, RecyclerView recyclerView, int position, long delay, Runnable callback) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager != null) {
            // SNAP_TO_START aligns the target item's top with the list's top, instead of the
            // default minimal scroll that only brings it into view.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(position);
            recyclerView.postDelayed(() -> {
                layoutManager.startSmoothScroll(smoothScroller);

                if (callback != null) {
                    callback.run();
                }
            }, delay);
        } else {
            // Without a layout manager, it falls back to the plain delayed smooth scroll with the
            // same delay and callback.
            scrollToPosition(recyclerView, position, delay, callback);
        }

    }
}
