/*
 * Contract for an adapter that loads data in fetches, can reset, optionally with a query string,
 * and reports fetch start, completion and failures to a FetchingListener.
 */
package com.ralrovex.common.presentation;

import android.content.Context;

public interface FetchableAdapter {
    void notifyDataSetChanged();

    boolean isEmpty();

    void fetch();

    boolean refresh();

    void reset();

    void reset(String query);

    boolean isFetching();

    void setContext(Context context);

    void setFetchingListener(FetchingListener fetchingListener);

    interface FetchingListener {
        void hasException(Exception exception);

        void onBeginFetch();

        void onCompleteFetch();
    }
}
