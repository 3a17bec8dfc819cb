package com.ralrovex.saleshoodlib.managers.parsers;

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;

/**
 * Listener for handling response and parsed data from service
 */
public interface DataResponseListener<T> {
    void onResponse(T dataObj);
    /**
     * S3DataParser always passes false for the flag.
     */
    void onError(NetworkResponseError error, boolean isCancelled);
}
