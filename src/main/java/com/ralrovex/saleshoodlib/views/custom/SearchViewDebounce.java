package com.ralrovex.saleshoodlib.views.custom;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;

/**
 * Reports the query of a SearchView once typing has paused: every change restarts the delay, so
 * only the text left standing after the last key stroke is delivered. Submitting delivers the
 * query at once.
 */
public class SearchViewDebounce {

    public interface DebounceCallback {
        void onQueryChanged(String query);
    }

    private final SearchView searchView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingQuery;

    private SearchViewDebounce(SearchView searchView) {
        this.searchView = searchView;
    }

    public static SearchViewDebounce create(SearchView searchView) {
        return new SearchViewDebounce(searchView);
    }

    /**
     * Replaces the search view's query text listener.
     */
    public void watch(DebounceCallback callback, int delayMillis) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                cancelPending();
                callback.onQueryChanged(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                cancelPending();
                pendingQuery = () -> {
                    pendingQuery = null;
                    callback.onQueryChanged(newText);
                };
                handler.postDelayed(pendingQuery, delayMillis);
                return true;
            }
        });
    }

    /**
     * Drops a pending report and detaches from the search view.
     */
    public void unwatch() {
        cancelPending();
        searchView.setOnQueryTextListener(null);
    }

    private void cancelPending() {
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
    }
}
