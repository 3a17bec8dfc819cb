/*
 * Models a slide that is either a regular module slide, handled by ModuleSlide, or an imported
 * slide known only by a name. The isImportSlide flag picks the branch in each override: import
 * slides report -1 for id and asset id, resolve to folderPath/name.jpg and use the name as their
 * file name. Other slides defer to the superclass and are named by an md5 of their slide URL.
 * Parceling appends the name and the flag after the superclass fields.
 */
package com.ralrovex.saleshoodlib.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralrovex.saleshoodlib.utils.Utils;

public class GenericModuleSlide extends ModuleSlide {

    public static final Parcelable.Creator<GenericModuleSlide> CREATOR = new Parcelable.Creator<GenericModuleSlide>() {
        @Override
        public GenericModuleSlide createFromParcel(Parcel in) {
            return new GenericModuleSlide(in);
        }

        @Override
        public GenericModuleSlide[] newArray(int size) {
            return new GenericModuleSlide[size];
        }
    };
    private boolean isImportSlide = false;
    private String slideImportName;

    public GenericModuleSlide() {

    }

    public GenericModuleSlide(int id, ThumbnailUrl thumbnailUrl, int assetId) {
        mId = id;
        mThumbnailUrl = thumbnailUrl;
        this.assetId = assetId;
    }

    /**
     * Reads the superclass fields first, then the name and the flag, matching the order in
     * writeToParcel.
     */
    protected GenericModuleSlide(Parcel in) {
        super(in);
        slideImportName = in.readString();
        isImportSlide = in.readByte() != 0;
    }

    /**
     * The argument is used as a bare name: getSlideUriInFolderPath prefixes the folder and appends
     * .jpg.
     */
    public GenericModuleSlide(String importedSlidePath) {
        this.slideImportName = importedSlidePath;
        isImportSlide = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(slideImportName);
        dest.writeByte((byte) (isImportSlide ? 1 : 0));
    }

    @Override
    public int getId() {
        // Import slides always report -1, whatever mId holds.
        return isImportSlide
                ? -1
                : super.getId();
    }

    @Override
    public int getAssetId() {
        return isImportSlide
                ? -1
                : super.getAssetId();
    }

    public Uri getSlideUriInFolderPath(String folderPath) {
        if (!isImportSlide) {
            return super.getSavedSquareSlideUriInFolderPath(folderPath);
        } else {
            final String slideFilePath = folderPath + "/" + slideImportName + ".jpg";
            return Uri.parse("file://" + slideFilePath);
        }

    }

    public String getFileName() {
        return isImportSlide
                ? slideImportName
                : Utils.md5(super.getSlideUrl());
    }

    public void setImportSlide(boolean importSlide) {
        isImportSlide = importSlide;
    }

    public boolean isImportSlide() {
        return isImportSlide;
    }
}
