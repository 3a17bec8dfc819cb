/*
 * Wraps a RelativeLayout that holds a SlidesSyncedVideoView and a separate inner RelativeLayout
 * container. bind looks up both by ID once and stores them in final fields. Both inflate overloads
 * end in bind, which throws naming the first missing view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.slides.SlidesSyncedVideoView;

public final class PartialVideoSlideViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlidesSyncedVideoView slidesView;

  @NonNull
  public final RelativeLayout videoContainer;

  private PartialVideoSlideViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SlidesSyncedVideoView slidesView, @NonNull RelativeLayout videoContainer) {
    this.rootView = rootView;
    this.slidesView = slidesView;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialVideoSlideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so the caller adds the returned root
    // where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialVideoSlideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_video_slide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialVideoSlideViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // If slidesView is missing, the block is left at once, videoContainer is never searched, and
    // id still names slidesView.
    missingId: {
      id = R.id.slidesView;
      SlidesSyncedVideoView slidesView = rootView.findViewById(id);
      if (slidesView == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      // This container is a child RelativeLayout found by its own ID and is a different view from
      // the root.
      RelativeLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root must also be a RelativeLayout for this cast to succeed.
      return new PartialVideoSlideViewBinding((RelativeLayout) rootView, slidesView,
          videoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
