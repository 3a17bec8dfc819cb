package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos at about screen resolution, so a camera-sized image does not take tens of
 * megabytes of memory.
 */
public final class ImageUtility {

    private static final String TAG = ImageUtility.class.getSimpleName();

    private ImageUtility() {
    }

    /**
     * Decodes the image a picker returned, sampled down to the screen size and turned upright as
     * its EXIF orientation says. Null when the uri is null or cannot be read or decoded.
     */
    @Nullable
    public static Bitmap decodeUri(Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                if (input == null) {
                    return null;
                }
                BitmapFactory.decodeStream(input, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            options.inSampleSize = sampleSizeForScreen(context, options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                if (input == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeStream(input, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            return rotate(bitmap, readRotation(context, uri));
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Cannot decode " + uri + ": " + e);
            return null;
        }
    }

    /**
     * Decodes JPEG bytes from the camera, sampled down to the screen size. The caller rotates the
     * result as the camera orientation requires.
     */
    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = sampleSizeForScreen(context, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The largest power of two that keeps both sides of the image at least as large as the screen
     * (long side against long side), e.g. 4000x3000 on a 1920x1080 screen gives 2.
     */
    private static int sampleSizeForScreen(Context context, int imageWidth, int imageHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        int imageLong = Math.max(imageWidth, imageHeight);
        int imageShort = Math.min(imageWidth, imageHeight);

        int sampleSize = 1;
        if (screenLong <= 0 || screenShort <= 0) {
            return sampleSize;
        }
        while (imageLong / (sampleSize * 2) >= screenLong && imageShort / (sampleSize * 2) >= screenShort) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static int readRotation(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(input);
            return exif.getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            // Not every image carries EXIF data (PNG, screenshots): keep it as decoded.
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
