/*
 * Describes one encoded variant of a media item (its URL and content type), parsed by Gson and
 * carried in Media's parcel as a typed list. MediaFactory.getPlayableUrlForMedia scans these
 * variants with isWebmFormat and isMp4Format, and on a match plays the Uri that getUrl returns.
 */
package com.ralrovex.saleshoodlib.models.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

public class MediaFormat implements Parcelable {

    @SerializedName("url")
    private String url;

    @SerializedName("content_type")
    private String contentType;

    /**
     * Reads the content type before the URL, the same order writeToParcel uses.
     */
    protected MediaFormat(Parcel in) {
        this.contentType = in.readString();
        this.url = in.readString();
    }

    /**
     * A stored path without a scheme comes back as a file Uri.
     */
    public Uri getUrl() {
        return MediaFactory.convertMediaPathToUri(url);
    }

    /**
     * Matches when the content type equals video/webm in any case, or when the URL after
     * Utils.trimSignedUrl ends in .webm; for example, a null content type with a URL ending .webm
     * still matches.
     */
    public boolean isWebmFormat() {
        return !TextUtils.isEmpty(contentType) && contentType.equalsIgnoreCase("video/webm") ||
                    !TextUtils.isEmpty(url) && Utils.trimSignedUrl(url).endsWith(".webm");
    }

    public boolean isMp4Format() {
        return !TextUtils.isEmpty(contentType) && contentType.equalsIgnoreCase("video/mp4") ||
                    !TextUtils.isEmpty(url) && Utils.trimSignedUrl(url).endsWith(".mp4");
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentType);
        dest.writeString(this.url);
    }

    public static final Creator<MediaFormat> CREATOR = new Creator<MediaFormat>() {
        @Override
        public MediaFormat createFromParcel(Parcel source) {
            return new MediaFormat(source);
        }

        @Override
        public MediaFormat[] newArray(int size) {
            return new MediaFormat[size];
        }
    };
}
