package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

/**
 * A pitch submission's HTML description and whether the current user may edit it.
 */
public class DescriptionPitchResponse {

    @SerializedName("description")
    private String mDescription;

    @SerializedName("canEdit")
    private boolean mCanEdit = false;

    public String getDescription() {
        return mDescription;
    }

    public boolean isCanEdit() {
        return mCanEdit;
    }
}
