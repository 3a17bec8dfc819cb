/*
 * Holds a huddle category parsed by Gson, with its name, id, item count, thumbnail and bookmark
 * flag, plus a list of huddles that callers attach through setHuddles. Equality and hashing use
 * only the id.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.List;

public class HuddleCategory {

    @SerializedName("categoryName")
    private String mName;

    @SerializedName("categoryId")
    private int mId;

    /**
     * Stays 0 when the JSON omits numberOfItems.
     */
    @SerializedName("numberOfItems")
    private int mNumberOfItems = 0;

    @SerializedName("thumbnailUrl")
    protected ThumbnailUrl mThumbnailUrl;

    @SerializedName("bookmarked")
    private boolean bookmarked = false;

    /**
     * Has no SerializedName, unlike the other fields; callers attach the category's huddles here
     * through setHuddles.
     */
    private List<Huddle> mHuddles;

    public HuddleCategory() {

    }

    public HuddleCategory(int pId, String pName) {
        mId = pId;
        mName = pName;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIdInString() {
        return String.valueOf(mId);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public ThumbnailUrl getThumbnailUrl() {
        return mThumbnailUrl;
    }


    /**
     * Returns the thumbnail URL passed through Utils.makeValidUrl when a thumbnail object exists
     * and reports an image. When either check fails it returns an empty string instead of calling
     * makeValidUrl.
     */
    public String getThumbnailUrlInString() {
        if (getThumbnailUrl() != null && getThumbnailUrl().isThumbnailExist())
            return Utils.makeValidUrl(getThumbnailUrl().getImageUrlIfExist());

        return "";
    }

    public List<Huddle> getHuddles() {
        return mHuddles;
    }

    public void setHuddles(List<Huddle> huddles) {
        mHuddles = huddles;
    }

    /**
     * Categories are equal when their ids match, whatever their name, count or bookmark state;
     * hashCode returns the same id to keep the equals/hashCode contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HuddleCategory)) {
            return false;
        }

        HuddleCategory category = (HuddleCategory) o;

        if (mId != category.mId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mId;

        return result;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
