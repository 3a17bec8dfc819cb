/*
 * Paging and type-filter state for story requests, where the caller records the server's page
 * totals and canLoadMore compares them with the current page.
 */
package com.ralrovex.saleshoodlib.models.request;

import android.text.TextUtils;

import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryRequestParam {
    private int perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE;
    private int page = Constant.FIRST_PAGE;
    private int totalResults;
    private int totalPages;
    private String type;

    public StoryRequestParam() {

    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Joins the types with commas, so ["a", "b"] becomes "a,b".
     */
    public void setTypes(List<String> types) {
        this.type = TextUtils.join(",", types);
    }

    public int getPage() {
        return page;
    }

    /**
     * Clears the totals too, so canLoadMore returns false until setTotalPages is called again.
     */
    public void resetParams() {
        page = Constant.FIRST_PAGE;
        totalPages = 0;
        totalResults = 0;
    }

    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("per_page", perPage);
            // If setTypes was never called, type is null, and JSONObject.put removes the key, so
            // no type filter is sent.
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void nextPage() {
        page++;
    }

    /**
     * Example: page 2 of totalPages 3 gives true; on page 3 it gives false.
     */
    public boolean canLoadMore() {
        return page < totalPages;
    }

}
