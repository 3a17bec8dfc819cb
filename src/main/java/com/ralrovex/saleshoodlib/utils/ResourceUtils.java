package com.ralrovex.saleshoodlib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the given context, so its theme and locale apply.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Themed drawable; null only if the resource cannot be decoded.
     */
    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static String getString(Context context, @StringRes int stringId) {
        return context.getString(stringId);
    }
}
