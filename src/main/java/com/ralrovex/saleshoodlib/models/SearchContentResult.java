/*
 * Gson maps the JSON key result onto the item list. totalResults and totalPages carry the paging
 * totals of the response.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchContentResult {

    @SerializedName("result")
    private List<SearchContentItem> searchResult;
    private int totalResults;
    private int totalPages;

    public List<SearchContentItem> getSearchResult() {
        return searchResult;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
