// Stand-in for percolate caffeine's ViewUtils (com.percolate:caffeine, not served by any
// registry): finding, showing and hiding an activity's views by id.
package com.percolate.caffeine;

import android.app.Activity;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static View findViewById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Makes the view VISIBLE; does nothing when the activity has no view with that id. */
    public static void showView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Makes the view GONE; does nothing when the activity has no view with that id. */
    public static void hideView(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
