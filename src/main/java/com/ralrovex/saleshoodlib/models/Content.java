/*
 * An Asset whose type string marks it as content, huddle, pitch, path or huddle category, with
 * metadata, a bookmark flag and a public flag. Type checks ignore case, and getBookmarkType maps
 * the type to the label used for bookmarking. Subclasses append their parcel fields after these.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Content extends Asset {
    @SerializedName("type")
    private String mType;

    /**
     * Separate from Asset's createdAt. It is carried through the parcel on its own.
     */
    @SerializedName("createdDate")
    private long mCreatedDate;

    @SerializedName("metadata")
    private ContentMetadata metadata;

    @SerializedName("bookmarked")
    private boolean bookmarked = false;

    @SerializedName("isPublic")
    private boolean isPublic = false;

    public Content() {
        super();
    }

    /**
     * Reads after Asset's fields in writeToParcel's order: type, date, metadata, bookmarked,
     * public.
     */
    protected Content(Parcel in) {
        super(in);
        mType = in.readString();
        mCreatedDate = in.readLong();
        metadata = in.readParcelable(ContentMetadata.class.getClassLoader());
        bookmarked = in.readByte() != 0;
        isPublic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mType);
        dest.writeLong(mCreatedDate);
        dest.writeParcelable(metadata, flags);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeByte((byte) (isPublic? 1 : 0));
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public boolean isContent() {
        return "Content".equalsIgnoreCase(mType);
    }

    public boolean isHuddle() {
        return "Huddle".equalsIgnoreCase(mType);
    }

    public boolean isPitch() {
        return "Pitch".equalsIgnoreCase(mType);
    }

    public boolean isPath() {
        return "Path".equalsIgnoreCase(mType);
    }

    public boolean isHuddleCategory() {
        return "HuddleCategory".equalsIgnoreCase(mType);
    }

    /**
     * Checks run in the order HuddleCategory, Huddle, Path, so a "Path" item is bookmarked as
     * "Onboarding". Pitches, plain content, null and unknown types fall through to "Material".
     */
    public String getBookmarkType() {
        if (isHuddleCategory()) {
            return "HuddleCategory";
        }
        if (isHuddle()) {
            return "Huddle";
        }
        if (isPath()) {
            return "Onboarding";
        } else {
            return "Material";
        }
    }

    public ContentMetadata getMetadata() {
        return metadata;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
