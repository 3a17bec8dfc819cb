package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.SerializedName;

/**
 * An attached document (huddle event, module or pitch material). Its type is the MIME type, or
 * "url" / "unknown-type" for a plain link.
 */
public class Document extends Asset {

    @SerializedName("url")
    private String mContentUrl;

    @SerializedName("type")
    private String mType;

    @SerializedName("iconUrl")
    private String mIconUrl;

    public Document() {
        super();
    }

    public Document(int id, String contentUrl, String type) {
        super();
        mId = id;
        mContentUrl = contentUrl;
        mType = type;
    }

    /**
     * Read order after Asset's fields is url, type, icon. This must match writeToParcel.
     */
    protected Document(Parcel in) {
        super(in);
        mContentUrl = in.readString();
        mType = in.readString();
        mIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mContentUrl);
        dest.writeString(mType);
        dest.writeString(mIconUrl);
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public String getContentUrl() {
        return mContentUrl;
    }

    public String getType() {
        return mType;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * A plain link rather than a file.
     */
    public boolean isNormalUrl() {
        return "url".equals(mType) || "unknown-type".equals(mType);
    }

    /**
     * File extension for saving the document: taken from the MIME type (for example
     * "application/pdf" gives "pdf"), else from the URL's path, else "".
     */
    public String getExtensionFileName() {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (!TextUtils.isEmpty(mType)) {
            String extension = mimeTypeMap.getExtensionFromMimeType(mType.toLowerCase());
            if (!TextUtils.isEmpty(extension)) {
                return extension;
            }
        }
        if (!TextUtils.isEmpty(mContentUrl)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(mContentUrl);
            if (!TextUtils.isEmpty(extension)) {
                return extension;
            }
        }
        return "";
    }
}
