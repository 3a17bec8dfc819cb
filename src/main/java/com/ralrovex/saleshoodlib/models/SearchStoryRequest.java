package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state for a story search. Page starts at 1 with 30 results per page.
 */
public class SearchStoryRequest {
    private String term = "";
    private int page = 1;
    private int totalPages;
    private int totalResults;
    private int perPage = 30;
    private String type;

    /**
     * Joins the types with commas, so a list of "a" and "b" becomes "a,b".
     */
    public void setTypes(List<String> types) {
        this.type = TextUtils.join(",", types);
    }

    public void nextPage() {
        page++;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public JSONObject getParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("term", term);
            params.put("page", page);
            params.put("per_page", perPage);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public void resetParams() {
        page = 1;
        totalPages = 0;
        totalResults = 0;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Stays false until setTotalPages gives a count above the current page.
     */
    public boolean canLoadMore() {
        return page < totalPages;
    }
}
