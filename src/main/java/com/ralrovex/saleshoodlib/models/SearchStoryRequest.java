/*
 * Paged story search state that serializes term, page, page size and a comma-joined type list into
 * JSON. Paging follows the same cycle of resetParams, setTotalPages and nextPage, guarded by
 * canLoadMore.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchStoryRequest {
    private String term = "";
    private int page = Constant.FIRST_PAGE;
    private int totalPages;
    private int totalResults;
    private int perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE;
    private String type;

    /**
     * Joins the types with commas, e.g. ["a", "b"] becomes "a,b". Until this is called, type stays
     * null.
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
            // Unlike the content request, type is put even when null. JSONObject.put with a null
            // value removes the key, so an unset type is simply left out.
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    public void resetParams() {
        page = Constant.FIRST_PAGE;
        totalPages = 0;
        totalResults = 0;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean canLoadMore() {
        return page < totalPages;
    }
}
