/*
 * Wraps the tag category list that Gson reads from the result key.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsFilterResponse {
    @SerializedName("result")
    public List<TagCategory> tagCategories;
}
