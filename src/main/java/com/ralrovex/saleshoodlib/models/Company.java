package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

/**
 * Company of a user, story or pitch: id and name from Asset, plus the logo.
 */
public class Company extends Asset {

    @SerializedName("logoUrl")
    private String mLogoUrl;

    public Company() {
        super();
    }

    /**
     * Read order after Asset's fields is logoUrl. This must match writeToParcel.
     */
    protected Company(Parcel in) {
        super(in);
        mLogoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLogoUrl);
    }

    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    /**
     * The logo URL made valid; without a logo the thumbnail is used, and "" when neither exists.
     */
    public String logoUrl() {
        if (!TextUtils.isEmpty(mLogoUrl)) {
            return Utils.makeValidUrl(mLogoUrl);
        }
        return getThumbnailUrlInString();
    }
}
