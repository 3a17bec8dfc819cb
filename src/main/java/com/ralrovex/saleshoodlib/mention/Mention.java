package com.ralrovex.saleshoodlib.mention;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One mention inside a comment: who (or which team, group or segment) is mentioned and the name
 * shown after the "@". In the comment HTML a mention is a span carrying the id and type (see
 * Mentions), and the comment models receive the same data as their "mentions" list.
 */
public class Mention implements Parcelable {
    @SerializedName("id")
    private int mMentionId;

    /**
     * One of Constant.MentionItemType (user, segment, team, group).
     */
    @SerializedName("type")
    private String mType;

    @SerializedName("name")
    private String mMentionName;

    public Mention() {
    }

    protected Mention(Parcel in) {
        mMentionId = in.readInt();
        mType = in.readString();
        mMentionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMentionId);
        dest.writeString(mType);
        dest.writeString(mMentionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mention> CREATOR = new Creator<Mention>() {
        @Override
        public Mention createFromParcel(Parcel in) {
            return new Mention(in);
        }

        @Override
        public Mention[] newArray(int size) {
            return new Mention[size];
        }
    };

    public int getMentionId() {
        return mMentionId;
    }

    public void setMentionId(int mentionId) {
        mMentionId = mentionId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getMentionName() {
        return mMentionName;
    }

    public void setMentionName(String mentionName) {
        mMentionName = mentionName;
    }
}
