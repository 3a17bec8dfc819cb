/*
 * Holds the state of a paged content search: term, page, page size, optional type and tag
 * categories whose selected tags act as a filter. getParams turns that state into a JSON body.
 * Callers record server totals with setTotalPages, advance with nextPage while canLoadMore is
 * true, and call resetParams to start again at the first page. Changing the term clears the tag
 * categories, so a tag filter never carries over to a new term.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchContentRequest {
    private String term = "";
    private int page = Constant.FIRST_PAGE;
    private int totalPages;
    private int totalResults;
    private int perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE;
    private String type;
    private List<TagCategory> tagCategories = new ArrayList<>();

    public void nextPage() {
        page++;
    }

    public void setTerm(String term) {
        // term must be non-null because equals is called on it. Only a different term, compared
        // case-sensitively, clears the tags; setting the same term again keeps the filter. The
        // page is not reset here.
        if (!term.equals(this.term)) {
            clearTagFilter();
            this.term = term;
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public JSONObject getParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("term", term);
            params.put("page", page);
            // When type is null the key is left out entirely.
            if (type != null)
                params.put("type", type);
            params.put("per_page", perPage);
            String tagFilterParams = getTagFilterParams();
            // The filter key is added only when at least one tag is selected, because an empty
            // join is skipped.
            if (!TextUtils.isEmpty(tagFilterParams))
                params.put("attribute_filter", tagFilterParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    // Comma-separated ids of all selected tags across categories
    private String getTagFilterParams() {
        if (tagCategories.isEmpty()) {
            return "";
        }

        List<Integer> selectedTagList = new LinkedList<>();
        for (TagCategory tagCategory : tagCategories) {
            for (TagItem tagItem : tagCategory.getTags()) {
                if (tagItem.isSelected()) {
                    selectedTagList.add(tagItem.getId());
                }
            }
        }
        return TextUtils.join(",", selectedTagList);
    }

    public void resetParams() {
        page = Constant.FIRST_PAGE;
        totalPages = 0;
        totalResults = 0;
    }

    private void clearTagFilter() {
        tagCategories.clear();
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * After resetParams totalPages is 0, so this stays false until setTotalPages records a total;
     * e.g. page 2 with 3 total pages allows one more nextPage.
     */
    public boolean canLoadMore() {
        return page < totalPages;
    }

    public List<TagCategory> getTagCategories() {
        return tagCategories;
    }

    /**
     * Stores the given list itself, so the clear done by setTerm empties that same list for any
     * other holder of it.
     */
    public void setTagCategories(List<TagCategory> tagCategories) {
        this.tagCategories = tagCategories;
    }

    /**
     * True when no tag categories are held, both initially and right after setTerm changes the
     * term.
     */
    public boolean isSearchNewTerm() {
        return tagCategories.size() == 0;
    }

    public String getTerm() {
        return term;
    }

    /**
     * Counts the same selected tags that getTagFilterParams joins, so the count equals the number
     * of ids sent.
     */
    public int getNumberOfSelectedTag() {
        if (tagCategories.isEmpty()) {
            return 0;
        }

        int selectedCount = 0;
        for (TagCategory tagCategory : tagCategories) {
            for (TagItem tagItem : tagCategory.getTags()) {
                if (tagItem.isSelected()) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    /**
     * Unlike setTerm, this comparison ignores case: "Deal" equals "deal" here, yet passing it to
     * setTerm would still clear the tags.
     */
    public boolean isEqualCurrentTerm(String term) {
        return this.term.equalsIgnoreCase(term);
    }
}
