// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// factory of a started RequestQueue.
package com.android.cbvolley.toolbox;

import android.content.Context;

import com.android.cbvolley.RequestQueue;

public class Volley {

    /** A RequestQueue with its worker threads started; context is not retained. */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue();
        queue.start();
        return queue;
    }
}
