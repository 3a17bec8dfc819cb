/*
 * Binds the fragment_video_options_dialog layout, a LinearLayout root holding one FrameLayout
 * named content. Both inflate methods end in bind. Because there is only one child, bind checks it
 * directly without a labeled block and throws a NullPointerException naming that ID if it is
 * absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentVideoOptionsDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    private FragmentVideoOptionsDialogBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), which gives a detached root without parent
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only helps form layout parameters. When attachToParent is true, it must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.fragment_video_options_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoOptionsDialogBinding bind(@NonNull View rootView) {
        // With a single lookup there is no running id variable. The ID is repeated in the error
        // branch instead.
        FrameLayout content = rootView.findViewById(R.id.content);
        if (content == null) {
            String missingId = rootView.getResources().getResourceName(R.id.content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a LinearLayout fails this cast after the lookup has succeeded.
        return new FragmentVideoOptionsDialogBinding((LinearLayout) rootView, content);
    }
}
