// Stand-in for the Heap classic analytics SDK's instrumentation hooks (not served by any
// registry): capture_* record the click as a Heap event.
package com.heapanalytics.android.internal;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.heapanalytics.android.Heap;

import java.util.Collections;

public final class HeapInternal {

    private HeapInternal() {
    }

    public static void capture_android_view_View_OnClickListener_onClick(View view) {
        Heap.track("click", Collections.singletonMap("target", describe(view)));
    }

    public static void capture_android_content_DialogInterface_OnClickListener_onClick(DialogInterface dialog, int which) {
        Heap.track("dialog_click", Collections.singletonMap("button", String.valueOf(which)));
    }

    /** The view's id name when it has one, else its class, e.g. "btnSend" or "ImageButton". */
    private static String describe(View view) {
        if (view == null) {
            return "null";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // generated id without a resource name
            }
        }
        return view.getClass().getSimpleName();
    }
}
