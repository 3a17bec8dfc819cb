package com.ralrovex.shcomponents.utils;

import androidx.annotation.NonNull;

/**
 * A width and height in pixels (of an image, a video or a view). Equal when both sides are equal.
 * Java, so that Kotlin callers can use both {@code size.width} and {@code size.getWidth()}.
 */
public final class SHSize {

    private final int width;
    private final int height;

    public SHSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * True when either side is 0, e.g. the 0 x 0 returned when no size is known yet.
     */
    public boolean isZeroSize() {
        return width == 0 || height == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SHSize)) return false;
        SHSize size = (SHSize) other;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @NonNull
    @Override
    public String toString() {
        return "SHSize(width=" + width + ", height=" + height + ")";
    }
}
