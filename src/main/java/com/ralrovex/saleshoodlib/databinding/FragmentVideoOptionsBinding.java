/*
 * Binds the fragment_video_options layout and holds typed references to five of its children: two
 * layout containers, two text views and a ToggleButton. Either inflate method inflates the layout
 * and passes it to bind, which can also wrap a view inflated elsewhere. bind checks the five IDs
 * in a fixed order and creates the instance only when all of them resolve. Otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentVideoOptionsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind requires the root to be a LinearLayout because it casts to that
     * type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout layoutDownload;

    @NonNull
    public final LinearLayout layoutPlaybackSpeed;

    @NonNull
    public final TextView textDownloadSize;

    @NonNull
    public final TextView textPlaybackSpeed;

    /**
     * Typed as ToggleButton, so callers get its checked state directly. A view of another class
     * under this ID makes bind throw ClassCastException.
     */
    @NonNull
    public final ToggleButton toggleAutoPlay;

    private FragmentVideoOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout layoutDownload, @NonNull LinearLayout layoutPlaybackSpeed,
            @NonNull TextView textDownloadSize, @NonNull TextView textPlaybackSpeed,
            @NonNull ToggleButton toggleAutoPlay) {
        this.rootView = rootView;
        this.layoutDownload = layoutDownload;
        this.layoutPlaybackSpeed = layoutPlaybackSpeed;
        this.textDownloadSize = textDownloadSize;
        this.textPlaybackSpeed = textPlaybackSpeed;
        this.toggleAutoPlay = toggleAutoPlay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given
        // parent-specific layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then calling addView only when requested keeps
        // attachment under this method's control. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_video_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoOptionsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // The first null lookup breaks out with id set to that view's ID. For example, if
        // layoutDownload is found but layoutPlaybackSpeed is missing, the message names
        // layoutPlaybackSpeed and the other three IDs are not checked.
        missingId: {
            id = R.id.layoutDownload;
            RelativeLayout layoutDownload = rootView.findViewById(id);
            if (layoutDownload == null) {
                break missingId;
            }

            id = R.id.layoutPlaybackSpeed;
            LinearLayout layoutPlaybackSpeed = rootView.findViewById(id);
            if (layoutPlaybackSpeed == null) {
                break missingId;
            }

            id = R.id.textDownloadSize;
            TextView textDownloadSize = rootView.findViewById(id);
            if (textDownloadSize == null) {
                break missingId;
            }

            id = R.id.textPlaybackSpeed;
            TextView textPlaybackSpeed = rootView.findViewById(id);
            if (textPlaybackSpeed == null) {
                break missingId;
            }

            id = R.id.toggleAutoPlay;
            ToggleButton toggleAutoPlay = rootView.findViewById(id);
            if (toggleAutoPlay == null) {
                break missingId;
            }

            return new FragmentVideoOptionsBinding((LinearLayout) rootView, layoutDownload,
                    layoutPlaybackSpeed, textDownloadSize, textPlaybackSpeed, toggleAutoPlay);
        }
        // Runs only after a break, so id is always one of the five IDs above and never a value
        // left from a successful pass.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
