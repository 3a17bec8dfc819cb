/*
 * Binds the fragment_video_slide layout and keeps typed references to its SlidesSyncedVideoView
 * and to a CardView container under a LinearLayout root. Both inflate methods inflate the layout
 * and call bind, which can also be applied to a view inflated elsewhere. bind looks up the two
 * children in order and builds the instance only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.slides.SlidesSyncedVideoView;

public final class FragmentVideoSlideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as SlidesSyncedVideoView, so the view under this ID must be that class or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SlidesSyncedVideoView slidesView;

    @NonNull
    public final CardView videoContainer;

    private FragmentVideoSlideBinding(@NonNull LinearLayout rootView,
            @NonNull SlidesSyncedVideoView slidesView, @NonNull CardView videoContainer) {
        this.rootView = rootView;
        this.slidesView = slidesView;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoSlideBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoSlideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, since the view is added to it
        // explicitly below.
        View root = inflater.inflate(R.layout.fragment_video_slide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoSlideBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // If slidesView is missing, the break leaves id as R.id.slidesView and videoContainer is
        // never looked up. If only videoContainer is missing, id is R.id.videoContainer.
        missingId: {
            id = R.id.slidesView;
            SlidesSyncedVideoView slidesView = rootView.findViewById(id);
            if (slidesView == null) {
                break missingId;
            }

            id = R.id.videoContainer;
            CardView videoContainer = rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }

            return new FragmentVideoSlideBinding((LinearLayout) rootView, slidesView, videoContainer);
        }
        // Runs only after a break, turning the failing ID into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
