/*
 * Holds one media item (video, audio or image) that Gson fills from the JSON keys in the
 * annotations, or that is built locally from a URL, a type and an optional name. getUri resolves
 * where the item loads from: it prefers an explicitly set local Uri, and otherwise passes the URL
 * through Utils.makeValidUrl and MediaFactory.convertMediaPathToUri. getName, getDisplayName and
 * hasContent all build on that Uri. The item moves between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order. Equality and hashing
 * use only the URL, type, name and metadata.
 */
package com.ralrovex.saleshoodlib.models.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.FileContentMetadata;
import com.ralrovex.saleshoodlib.models.Metadata;
import com.ralrovex.saleshoodlib.models.ThumbnailUrl;
import com.ralrovex.saleshoodlib.models.VideoDimension;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.List;

public class Media implements Parcelable {

    @SerializedName("thumbnailUrl")
    private ThumbnailUrl thumbnailUrl;

    @SerializedName("dimension")
    private VideoDimension dimension;

    @SerializedName("closedCaptionUrl")
    private String captionUrl;

    @SerializedName("playbackTime")
    private int playbackTime;

    @SerializedName("durationInSeconds")
    private int durationInSeconds;

    @SerializedName("id")
    private int mId;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("type")
    private String mType;

    @SerializedName("name")
    private String mName;

    @SerializedName("metadata")
    private FileContentMetadata mMetadata;

    /**
     * Set by the constructors or by setLocal, and passed to Utils.makeValidUrl, so the same URL
     * string may resolve differently for local and remote items.
     */
    private boolean mLocal = false;

    private long size;

    private boolean mShowTitle = false;

    /**
     * Takes precedence over mType when getMediaTypeInInteger classifies the item.
     */
    @SerializedName("content_type")
    private String mediaType;

    @SerializedName("video_formats")
    private List<MediaFormat> mediaFormats;

    /**
     * When set, getUri returns it instead of the Uri derived from mUrl; it is parcelled but is not
     * part of equals.
     */
    private Uri localUri;

    public Media(String url, String type, boolean isLocal) {
        this(url, type, null, isLocal);
    }

    public Media(String url, String type, String name, boolean isLocal) {
        mUrl = url;
        mType = type;
        mName = name;
        mLocal = isLocal;
    }

    /**
     * Chains to Media(false) and then to the three-argument constructor, so a default item has an
     * empty URL and type, a null name and is remote.
     */
    public Media() {
        this(false);
    }

    public Media(boolean isLocal) {
        this("", "", isLocal);
    }

    /**
     * A URL without a scheme becomes a file Uri inside convertMediaPathToUri; a null from that
     * method is passed on, and hasContent then reports false.
     */
    public Uri getUri() {
        if (localUri != null) {
            return localUri;
        }
        return MediaFactory.convertMediaPathToUri(Utils.makeValidUrl(mUrl, isLocal()));
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getCaptionUri() {
        // A null caption URL and an empty one both yield null rather than a Uri.
        if (captionUrl != null && !captionUrl.isEmpty()) {
            return MediaFactory.convertMediaPathToUri(Utils.makeValidUrl(captionUrl, isLocal()));
        }
        return null;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Falls back in three steps: the stored name, then the last path segment of getUri, then
     * Utils.md5 of the raw URL when that segment is empty.
     */
    public String getName() {
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        final Uri uri = getUri();
        final String path = uri.getLastPathSegment();
        return TextUtils.isEmpty(path) ? Utils.md5(mUrl) : path;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDisplayName() {
        if (!TextUtils.isEmpty(getName())) {
            return getName();
        }

        // Reached only when getName is empty, and uses the whole path of the Uri instead.
        if (getUri() != null) {
            return getUri().getPath();
        }

        return "";
    }

    public FileContentMetadata getMetadata() {
        return mMetadata;
    }

    public boolean hasContent() {
        return getUri() != null;
    }

    public ThumbnailUrl getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Media)) {
            return false;
        }

        Media media = (Media) o;

        // Compares metadata, name, type and URL, with null equal only to null; id, locality, flags
        // and media details are ignored, matching hashCode so that equal items hash alike.
        if (mMetadata != null ? !mMetadata.equals(media.mMetadata) : media.mMetadata != null) {
            return false;
        }

        if (mName != null ? !mName.equals(media.mName) : media.mName != null) {
            return false;
        }

        if (mType != null ? !mType.equals(media.mType) : media.mType != null) {
            return false;
        }

        return !(mUrl != null ? !mUrl.equals(media.mUrl) : media.mUrl != null);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiply-by-31 scheme, counting
        // null as 0.
        int result = mUrl != null ? mUrl.hashCode() : 0;

        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mMetadata != null ? mMetadata.hashCode() : 0);

        return result;
    }

    public boolean isLocal() {
        return mLocal;
    }

    public void setLocal(boolean isLocal){
        mLocal = isLocal;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getMediaTypeInInteger() {
        // Example: a content_type of "video/mp4" wins over any type and yields MediaTypeVideo (2);
        // with content_type empty and type "image/png" the result is MediaTypeImage (4); anything
        // without a video, audio or image prefix gives MediaTypeUnknown (0).
        String type = !TextUtils.isEmpty(this.mediaType) ? this.mediaType : this.mType;
        if (TextUtils.isEmpty(type)) {
            return MediaType.MediaTypeUnknown;
        }

        if (type.startsWith("video")) {
            return MediaType.MediaTypeVideo;
        } else if (type.startsWith("audio")) {
            return MediaType.MediaTypeAudio;
        } else if (type.startsWith("image")) {
            return MediaType.MediaTypeImage;
        }

        return MediaType.MediaTypeUnknown;
    }

    public boolean isVideo(){
        // Tests the video bit: 2 & 2 = 2 gives true, while audio (1) or image (4) give 0 and so
        // false.
        return (getMediaTypeInInteger() & MediaType.MediaTypeVideo) > 0;
    }

    public void setMediaFormats(List<MediaFormat> mediaFormats) {
        this.mediaFormats = mediaFormats;
    }

    public List<MediaFormat> getMediaFormats() {
        return mediaFormats;
    }

    public boolean isShowTitle() {
        // A title is shown only when it was requested and getName yields non-empty text.
        return mShowTitle && !TextUtils.isEmpty(getName());
    }

    public void setShowTitle(boolean showTitle) {
        this.mShowTitle = showTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Media(Parcel) reads each value back from the same position; each boolean travels as one
        // byte, 1 for true.
        dest.writeInt(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mType);
        dest.writeString(this.mediaType);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mMetadata, flags);
        dest.writeTypedList(this.mediaFormats);
        dest.writeParcelable(this.thumbnailUrl, flags);
        dest.writeParcelable(this.dimension, flags);
        dest.writeInt(this.playbackTime);
        dest.writeByte(this.mLocal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.captionUrl);
        dest.writeInt(this.durationInSeconds);
        dest.writeParcelable(this.localUri, flags);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, or every later field is
     * misread.
     */
    protected Media(Parcel in) {
        this.mId = in.readInt();
        this.mUrl = in.readString();
        this.mType = in.readString();
        this.mediaType = in.readString();
        this.mName = in.readString();
        this.mMetadata = in.readParcelable(Metadata.class.getClassLoader());
        // Rebuilds the format list through MediaFormat.CREATOR, matching the writeTypedList call
        // on the writing side.
        this.mediaFormats = in.createTypedArrayList(MediaFormat.CREATOR);
        this.thumbnailUrl = in.readParcelable(ThumbnailUrl.class.getClassLoader());
        this.dimension = in.readParcelable(VideoDimension.class.getClassLoader());
        this.playbackTime = in.readInt();
        this.mLocal = in.readByte() != 0;
        this.mShowTitle = in.readByte() != 0;
        this.captionUrl = in.readString();
        this.durationInSeconds = in.readInt();
        this.localUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public int getPlaybackTime() {
        return playbackTime;
    }

    public void setPlaybackTime(int time) {
        this.playbackTime = time;
    }

    public void setCaptionUrl(String captionUrl) {
        this.captionUrl = captionUrl;
    }

    public VideoDimension getDimension() {
        return dimension;
    }

    public void setDimension(VideoDimension dimension) {
        this.dimension = dimension;
    }

    public String getCaptionUrl() {
        return captionUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setThumbnailUrl(ThumbnailUrl thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean hasDimension(){
        // True only when a dimension exists and both width and height are positive; a zero or
        // negative side counts as no dimension.
        return dimension!=null &&dimension.getWidth()>0&&dimension.getHeight()>0;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public int getDurationInSeconds(){
        return this.durationInSeconds;
    }

    /**
     * The values are distinct single bits, which lets isVideo test membership with a bitwise AND.
     */
    public interface MediaType {
        int MediaTypeVideo = 0x00000002;
        int MediaTypeAudio = 0x00000001;
        int MediaTypeImage = 0x00000004;
        int MediaTypeUnknown = 0x00000000;
    }
}
