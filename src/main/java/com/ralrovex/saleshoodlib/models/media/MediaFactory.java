package com.ralrovex.saleshoodlib.models.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.managers.AppManager;

import java.io.File;
import java.io.IOException;

public class MediaFactory {

    /**
     * Choose to play webm versions for Nexus 6 and mp4 for other devices
	 */
    public static Uri getPlayableUrlForMedia(Media media) {
        if (media.getMediaFormats() != null && media.getMediaFormats().size() > 0) {
            for (MediaFormat mediaFormat : media.getMediaFormats()) {
                if (isNexus6() && mediaFormat.isWebmFormat()) {
                    return mediaFormat.getUrl();
                }
            }
            for (MediaFormat mediaFormat : media.getMediaFormats()) {
                if (mediaFormat.isMp4Format()) {
                    return mediaFormat.getUrl();
                }
            }
        }
        return media.getUri();
    }

    /**
     * Read file path and obtain Uri for it
	 *
	 * @param path Remote URL or Local file path
	 * @return Uri associated with media path
	 */
    public static Uri convertMediaPathToUri(String path) {
        Uri uri = null;

        try {
            uri = Uri.parse(path);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(path));
            }
        } catch (NullPointerException ignored) {
        }

        return uri;
    }

    /**
     * Returns null for a null Uri, an empty path, a scheme other than content or file, or when
     * opening fails. The caller closes the returned descriptor once it is done with it.
     */
    public static ParcelFileDescriptor getFileDescriptorOfMediaFromContent(final Context context, final Uri uri) {
        ParcelFileDescriptor fd = null;
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            if (uri.getScheme().startsWith("content") || uri.getScheme().startsWith("file")) {
                try {
                    fd = context.getContentResolver().openFileDescriptor(uri, "r");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fd;
    }

    /**
     * The device is recognised by manufacturer and device codename together, compared without
     * case.
     */
    public static boolean isNexus6() {
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER) && "shamu".equalsIgnoreCase(Build.DEVICE);
    }

    /**
     * Any path not starting with "content" is returned unchanged. A content path gives "" when no
     * row is found or the file in the DATA column does not exist.
     */
    public static String getPhysicalPathOfImageFromContent(String contentPath) {
        if (!TextUtils.isEmpty(contentPath) && contentPath.startsWith("content")) {
            String realPath = "";
            ContentResolver contentResolver = AppManager.getInstance().getAppContext().getContentResolver();
            String[] columnProjection = new String[]{MediaStore.Images.ImageColumns.DATA};
            Cursor imageCursor = contentResolver.query(Uri.parse(contentPath), columnProjection, null, null, null);
            if (imageCursor != null) {
                if (imageCursor.moveToFirst()) {
                    String imagePath = imageCursor.getString(0); // this get the path of the image
                    File imageFile = imagePath != null ? new File(imagePath) : null;
                    if (imageFile != null && imageFile.exists()) {
                        realPath = new String(imagePath);
                    }

                }
                imageCursor.close();
            }
            return realPath;
        } else {
            return contentPath;
        }
    }
}
