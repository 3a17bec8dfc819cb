/*
 * Paging state for calendar event requests: getParams sends the current page and page size,
 * nextPage and previousPage move through pages, and setLoadMore decides from each response whether
 * another page may exist.
 */
package com.ralrovex.saleshoodlib.models.request;

import com.ralrovex.saleshoodlib.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEventRequestParam {
    private int perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE;
    private int page = Constant.FIRST_PAGE;
    private boolean loadMore = true;

    public CalendarEventRequestParam() {

    }

    public void resetParams() {
        page = Constant.FIRST_PAGE;
        loadMore = true;
    }

    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("per_page", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void nextPage() {
        page++;
    }

    /**
     * Never goes below page 1, so calling it on the first page does nothing.
     */
    public void previousPage() {
        if (page == 1) {
            return;
        }
        page--;
    }

    public boolean canLoadMore() {
        return loadMore;
    }

    /**
     * Only a completely full page keeps loading enabled; any shorter result, including an empty
     * one, is taken as the last page.
     */
    public void setLoadMore(int currentResultSize) {
        loadMore = currentResultSize == perPage;
    }
}
