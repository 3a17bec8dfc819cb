/*
 * Tracks paging for a learning path content request: getParams turns the current page and page
 * size into a JSON body, nextPage advances one page, and resetParams returns to the first page and
 * clears the last-item flag without touching perPage.
 */
package com.ralrovex.saleshoodlib.models;

import com.ralrovex.saleshoodlib.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningPathContentRequest {
    private int page = Constant.FIRST_PAGE;
    private int perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE;
    private boolean reachLastItem = false;

    public JSONObject getParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("per_page", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void nextPage() {
        page++;
    }

    public void resetParams() {
        page = Constant.FIRST_PAGE;
        reachLastItem = false;
    }

    public boolean isReachLastItem() {
        return reachLastItem;
    }

    public void setReachLastItem(boolean reachLastItem) {
        this.reachLastItem = reachLastItem;
    }
}
