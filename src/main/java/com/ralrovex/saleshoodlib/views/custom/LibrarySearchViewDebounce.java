package com.ralrovex.saleshoodlib.views.custom;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;

/**
 * For the library search: text changes are reported once typing has paused (each change restarts
 * the delay), and a submitted query is reported on its own callback at once, dropping any change
 * still waiting.
 */
public class LibrarySearchViewDebounce {

    public interface DebounceCallback {
        void onTextChanged(String text);

        void onQuerySubmitted(String query);
    }

    private final SearchView searchView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingText;

    private LibrarySearchViewDebounce(SearchView searchView) {
        this.searchView = searchView;
    }

    public static LibrarySearchViewDebounce create(SearchView searchView) {
        return new LibrarySearchViewDebounce(searchView);
    }

    /**
     * Replaces the search view's query text listener.
     */
    public void watch(DebounceCallback callback, int delayMillis) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                cancelPending();
                callback.onQuerySubmitted(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                cancelPending();
                pendingText = () -> {
                    pendingText = null;
                    callback.onTextChanged(newText);
                };
                handler.postDelayed(pendingText, delayMillis);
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
        if (pendingText != null) {
            handler.removeCallbacks(pendingText);
            pendingText = null;
        }
    }
}
