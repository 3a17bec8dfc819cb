/*
 * Represents one slide image of a module, extending Asset with an asset id, and derives the URL to
 * display and local file locations from the Asset thumbnail URLs. getSlideUrl prefers the square
 * thumbnail and falls back to the original, and setSlideUrl writes to whichever of the two
 * getSlideUrl would read. Local file names are the Utils.md5 value of a URL plus .jpg, inside a
 * folder the caller passes.
 */
package com.ralrovex.saleshoodlib.models;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

public class ModuleSlide extends Asset {

    @SerializedName("asset_id")
    protected int assetId;

    /**
     * super(in) comes first, then assetId, matching writeToParcel.
     */
    protected ModuleSlide(Parcel in) {
        super(in);
        assetId = in.readInt();
    }

    public ModuleSlide() {
    }

    public int getAssetId() {
        return assetId;
    }

    public String getSlideUrl() {
        // TextUtils.isEmpty treats null and empty alike, so a missing square URL falls back to the
        // original one; the thumbnail and its square entry must be non-null.
        if (!TextUtils.isEmpty(getSquareUrl())) {
            return getSquareUrl();
        } else {
            return getOriginalUrl();
        }
    }

    private String getSquareUrl() {
        return getThumbnailUrl().getSquare().getUrl();
    }

    public String getOriginalUrl() {
        return getThumbnailUrl().getOriginal().getUrl();
    }

    public Uri getSavedSlideUriInFolderPath(String path) {
        String tempFilePath = path + "/" + Utils.md5(getOriginalUrl()) + ".jpg";
        return Uri.parse("file://" + tempFilePath);
    }

    public Uri getSavedSquareSlideUriInFolderPath(String path) {
        String tempFilePath = path + "/" + Utils.md5(getSlideUrl()) + ".jpg";
        return Uri.parse("file://" + tempFilePath);
    }

    public String getSavedSlideInFolderPath(String path) {
        return path + "/" + Utils.md5(getOriginalUrl()) + ".jpg";
    }

    public void setSlideUrl(String fullSizeSlideImageUrl) {
        // Follows the same choice as getSlideUrl, so a following getSlideUrl returns the value
        // just set.
        if (!TextUtils.isEmpty(getSquareUrl())) {
            getThumbnailUrl().getSquare().setUrl(fullSizeSlideImageUrl);
        } else {
            getThumbnailUrl().getOriginal().setUrl(fullSizeSlideImageUrl);
        }
    }

    public boolean isMatchSlideUrl(String pushOriginalUrl) {
        // Compares only the part before ?Policy= in each URL, so a.jpg?Policy=1 and a.jpg?Policy=2
        // match; the question mark is escaped because split takes a regex. A URL without ?Policy=
        // is compared whole, and the argument must be non-null.
        return getSlideUrl().split("\\?Policy=")[0]
                       .equals(pushOriginalUrl.split("\\?Policy=")[0]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(assetId);
    }

    public static final Creator<ModuleSlide> CREATOR = new Creator<ModuleSlide>() {
        @Override
        public ModuleSlide createFromParcel(Parcel in) {
            return new ModuleSlide(in);
        }

        @Override
        public ModuleSlide[] newArray(int size) {
            return new ModuleSlide[size];
        }
    };

    public GenericModuleSlide toGenericModuleSlide() {
        return new GenericModuleSlide(mId, mThumbnailUrl, assetId);
    }
}
