package com.ralrovex.saleshoodlib.mention;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.ThumbnailUrl;
import com.ralrovex.saleshoodlib.utils.Utils;

/**
 * A member of the company that can be mentioned: a user, or a segment, team or group
 * (Constant.MentionItemType). Loaded by MentionsLoaderManager and cached as JSON in the
 * preferences, so the serialized names are also the cache format.
 */
public class MentionUser {
    @SerializedName("id")
    private int mId;

    @SerializedName("type")
    private String mType;

    @SerializedName(value = "fullName", alternate = {"name"})
    private String mFullName;

    @SerializedName("thumbnailUrl")
    private ThumbnailUrl mThumbnailUrl;

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    /**
     * Never null, so it can be searched and shown as it is.
     */
    public String getFullName() {
        return mFullName == null ? "" : mFullName;
    }

    /**
     * Returns an empty string when the member has no picture.
     */
    public String getThumbnailUrlInString() {
        if (mThumbnailUrl != null && mThumbnailUrl.isThumbnailExist()) {
            return Utils.makeValidUrl(mThumbnailUrl.getImageUrlIfExist());
        }
        return "";
    }
}
