/*
 * Holds one content item as received from the server through Gson and as passed between Android
 * components through Parcel, extending Asset with type, URLs, rating, flags, owner data,
 * permissions and rendering settings. The raw type string drives getFileType and getFileExtension,
 * and every is-type check calls getFileType, so changing its matching order changes all of them.
 * canEditName and canDownload also refuse materials from an external source, which
 * isExternalSource decides from the material type name alone. The Parcel constructor and
 * writeToParcel must keep the same field order, after the Asset part handled by the superclass.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.material.MaterialRenderingMode;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class Material extends Asset {

    /**
     * These false defaults apply when a key is missing from the JSON, because Gson builds the
     * object through the no-argument constructor and keeps the initialized values.
     */
    @SerializedName("completed")
    private boolean mCompleted = false;

    @SerializedName("processingCompleted")
    private boolean processingCompleted = false;

    @SerializedName("hidePreviewBottomBar")
    private boolean hidePreviewBottomBar = false;

    @SerializedName("bookmarked")
    private boolean bookmarked = false;

    @SerializedName("type")
    private String mType;

    @SerializedName("rating")
    private float mRating;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("previewUrl")
    private String mPreviewUrl;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("materialType")
    private String mMaterialType;

    @SerializedName("materialTitle")
    private String mMaterialTitle;

    @SerializedName("video")
    private Video mVideo;

    @SerializedName("metadata")
    private MaterialMetadata mMetadata;

    @SerializedName("user")
    private MaterialUserWrapper mUser;

    @SerializedName("external")
    private String mExternal;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("ability")
    private Ability ability;

    /**
     * Starts as an empty list so JSON without customTags still yields a list; the Parcel path
     * yields null if null was written.
     */
    @SerializedName("customTags")
    private List<CustomTag> mCustomTags = new ArrayList<>();

    @SerializedName("render")
    public MaterialRenderingMode materialRenderingMode = new MaterialRenderingMode();

    @SerializedName("closedCaptionUrl")
    private String captionUrl;

    public Material() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; super(in) must come first
     * because Asset's data precedes Material's in the parcel, and inserting a field on one side
     * only would shift every later value.
     */
    protected Material(Parcel in) {
        super(in);
        mType = in.readString();
        mRating = in.readFloat();
        mUrl = in.readString();
        mPreviewUrl = in.readString();
        mMessage = in.readString();
        mIcon = in.readString();
        mMaterialType = in.readString();
        mMaterialTitle = in.readString();
        mVideo = in.readParcelable(Video.class.getClassLoader());
        mMetadata = in.readParcelable(MaterialMetadata.class.getClassLoader());
        mUser = in.readParcelable(MaterialUserWrapper.class.getClassLoader());
        mExternal = in.readString();
        mDescription = in.readString();
        mCustomTags = in.createTypedArrayList(CustomTag.CREATOR);
        ability = in.readParcelable(Ability.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        mCompleted = in.readByte() != 0;
        processingCompleted = in.readByte() != 0;
        hidePreviewBottomBar = in.readByte() != 0;
        bookmarked = in.readByte() != 0;
        materialRenderingMode = in.readParcelable(MaterialRenderingMode.class.getClassLoader());
        captionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Asset's fields are written first so that super(in) in the Parcel constructor consumes
        // them before Material's own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(mType);
        dest.writeFloat(mRating);
        dest.writeString(mUrl);
        dest.writeString(mPreviewUrl);
        dest.writeString(mMessage);
        dest.writeString(mIcon);
        dest.writeString(mMaterialType);
        dest.writeString(mMaterialTitle);
        dest.writeParcelable(mVideo, flags);
        dest.writeParcelable(mMetadata, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeString(mExternal);
        dest.writeString(mDescription);
        dest.writeTypedList(mCustomTags);
        dest.writeParcelable(ability, flags);
        dest.writeByte((byte) (mCompleted ? 1 : 0));
        dest.writeByte((byte) (processingCompleted ? 1 : 0));
        dest.writeByte((byte) (hidePreviewBottomBar ? 1 : 0));
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeParcelable(materialRenderingMode, flags);
        dest.writeString(captionUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
    }

    /**
     * Converts the rating to a star count by dividing by 20, so a rating of 80 gives 4.0 stars and
     * 100 gives 5.0.
     */
    public float getRatingStar() {
        return mRating / 20.0F;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getIcon() {
        return mIcon;
    }

    /**
     * Get Video information classed.
     *
     * @return {@link Video}
     */
    public Video getVideo() {
        return mVideo;
    }

    public MaterialMetadata getMetadata() {
        return mMetadata;
    }

    public MaterialUserWrapper getUser() {
        return mUser;
    }

    public String getExternal() {
        return mExternal;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Check if auth user can delete this material from file source.
     *
     * @return Return boolean. True if material can be deleted, otherwise false.
     */
    public boolean canDelete() {
        // Delegates entirely to ability; unlike canEditName, external sources are not checked
        // here.
        return ability.canDelete();
    }

    /**
     * Check if auth user can edit this material name from file source.
     *
     * @return Return boolean. True if material name can be edited, otherwise false.
     */
    public boolean canEditName() {
        // Both conditions must hold: a material from Box or Dropbox, for example, returns false
        // even when ability allows renaming.
        return ability.canEditName() && !isExternalSource();
    }

    /**
     * File type derived from the mType value returned from server.
     *
     * File type can be:
     * Image,
     * Video,
     * Link,
     * File,
     * Audio.
     *
     * @return int. Convert mType name to int:
     * 1 - Image material type,
     * 2 - Video material type,
     * 3 - Link material type ("url" or "unknown-type"),
     * 4 - File material type, also for any other not recognized mType,
     * 6 - Audio material type.
     */
    public int getFileType() {
        // A null type counts as a generic file. Image, video and audio are matched with contains,
        // while url and unknown-type need exact equality; for example video/mp4 gives Video, url
        // gives Url, and an unmatched type such as application/zip falls through to File.
        if (mType == null) {
            return Constant.ContentType.File;
        } else if (mType.contains("image/")) {
            return Constant.ContentType.Image;
        } else if (mType.contains("video/")) {
            return Constant.ContentType.Video;
        } else if (mType.equals("url") ||
                   mType.equals("unknown-type")) {
            return Constant.ContentType.Url;
        } else if (mType.contains("audio/")) {
            return Constant.ContentType.Audio;
        } else {
            return Constant.ContentType.File;
        }
    }

    /**
     * File extension that returned from server.
     *
     * @return String. Convert mType name to string:
     * "mp4" ,
     * "mpeg-4" ,
     * ".ogg" ,
     * "mp3" ,
     * "ogg" ,
     * "m4a" ,
     * "wav" ,
     * "aac" ,
     * "mpeg" ,
     * "webm",
     * "zip" ,
     * "jpeg",
     * "png" ,
     * any other - empty string.
     */
    public String getFileExtension() {
        // The constants are the receivers of equalsIgnoreCase, so a null mType matches nothing and
        // yields an empty string; case is ignored, so VIDEO/MP4 also gives mp4.
        if ("video/mp4".equalsIgnoreCase(mType)) {
            return "mp4";
        } else if ("video/quicktime".equalsIgnoreCase(mType)) {
            return "mpeg-4";
        } else if ("video/ogg".equalsIgnoreCase(mType)) {
            return ".ogg";
        } else if ("audio/mp3".equalsIgnoreCase(mType)) {
            return "mp3";
        } else if ("audio/ogg".equalsIgnoreCase(mType)) {
            return "ogg";
        } else if ("audio/x-m4a".equalsIgnoreCase(mType)) {
            return "m4a";
        } else if ("audio/wav".equalsIgnoreCase(mType)) {
            return "wav";
        } else if ("audio/aac".equalsIgnoreCase(mType)) {
            return "aac";
        } else if ("audio/mpeg".equalsIgnoreCase(mType)) {
            return "mpeg";
        } else if ("audio/webm".equalsIgnoreCase(mType)) {
            return "webm";
        } else if ("application/zip".equalsIgnoreCase(mType)) {
            return "zip";
        } else if ("image/jpeg".equalsIgnoreCase(mType)) {
            return "jpeg";
        } else if ("image/png".equalsIgnoreCase(mType)) {
            return "png";
        } else {
            return "";
        }
    }

    /**
     * Return material caption (subtitle) url.
     *
     * @return String. Return material caption URL, or null if it was not set.
     */
    public String getCaptionUrl() {
        return captionUrl;
    }

    public boolean isImage() {
        // Each is-type check recomputes getFileType from the current mType instead of caching a
        // result.
        return getFileType() == Constant.ContentType.Image;
    }

    public boolean isVideo() {
        return getFileType() == Constant.ContentType.Video;
    }

    public boolean isUrl() {
        return getFileType() == Constant.ContentType.Url;
    }

    public boolean isFile() {
        return getFileType() == Constant.ContentType.File;
    }

    public boolean isAudio() {
        return getFileType() == Constant.ContentType.Audio;
    }

    public List<CustomTag> getCustomTags() {
        return mCustomTags;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public boolean isProcessingCompleted() {
        return processingCompleted;
    }

    public boolean shouldHidePreviewBottomBar() {
        return hidePreviewBottomBar;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean canDownload() {
        // Links and external-source materials cannot be downloaded; a Dropbox material returns
        // false even if its type is a regular file.
        return !isUrl() && !isExternalSource();
    }

    public boolean isExternalSource() {
        // Compares case-insensitively against six provider names, so box and BOX both match; a
        // null mMaterialType matches none and returns false.
        return "Box".equalsIgnoreCase(mMaterialType) ||
               "Sharepoint".equalsIgnoreCase(mMaterialType) ||
               "Dropbox".equalsIgnoreCase(mMaterialType) ||
               "GoogleDrive".equalsIgnoreCase(mMaterialType) ||
               "Shufflrr".equalsIgnoreCase(mMaterialType) ||
               "Linked".equalsIgnoreCase(mMaterialType);
    }

    /**
     * Android looks up this static CREATOR to rebuild a Material from a Parcel; each Parcelable
     * subclass needs its own so unparceling produces a Material and not the parent type.
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
