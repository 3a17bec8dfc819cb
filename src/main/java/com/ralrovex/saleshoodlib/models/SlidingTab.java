package com.ralrovex.saleshoodlib.models;

import androidx.annotation.DrawableRes;

/**
 * One tab of a sliding tab bar: its type (which screen it opens), title, icon and text colour for
 * the normal and the selected state, the selection state and an unread badge count.
 */
public class SlidingTab {
    private final int mType;
    private final String mName;
    @DrawableRes
    private final int mNormalIconResource;
    private final int mNormalTextColor;
    @DrawableRes
    private int mSelectedIconResource;
    private int mSelectedTextColor;
    private boolean mSelected = false;
    private int mBadgeCount = 0;

    /**
     * Until setSelectedResource is called, the selected state looks like the normal one.
     */
    public SlidingTab(int type, @DrawableRes int iconResource, String name, int textColor) {
        mType = type;
        mNormalIconResource = iconResource;
        mName = name;
        mNormalTextColor = textColor;
        mSelectedIconResource = iconResource;
        mSelectedTextColor = textColor;
    }

    public void setSelectedResource(@DrawableRes int selectedIconResource, int selectedTextColor) {
        mSelectedIconResource = selectedIconResource;
        mSelectedTextColor = selectedTextColor;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * The icon for the current state.
     */
    @DrawableRes
    public int getIconResource() {
        return mSelected ? mSelectedIconResource : mNormalIconResource;
    }

    /**
     * The text colour for the current state.
     */
    public int getTextColor() {
        return mSelected ? mSelectedTextColor : mNormalTextColor;
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    /**
     * Negative counts are stored as 0.
     */
    public void updateBadgeCount(int badgeCount) {
        mBadgeCount = Math.max(0, badgeCount);
    }
}
