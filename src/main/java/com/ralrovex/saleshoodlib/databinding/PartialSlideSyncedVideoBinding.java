/*
 * Wraps a RelativeLayout slide panel made of a NestedViewPager, previous, next and fullscreen
 * image buttons, and a slide index text. bind finds these five views by ID in a fixed order and
 * stores each in a final field, so callers reach them without further tree searches. Both inflate
 * overloads create the layout and end in bind, and bind throws naming the first missing view
 * rather than returning a partial binding.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.NestedViewPager;

public final class PartialSlideSyncedVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnFullscreen;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final NestedViewPager slidePager;

  @NonNull
  public final TextView tvSlideIndex;

  private PartialSlideSyncedVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnFullscreen, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrevious, @NonNull NestedViewPager slidePager,
      @NonNull TextView tvSlideIndex) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.slidePager = slidePager;
    this.tvSlideIndex = tvSlideIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSlideSyncedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching; the caller must add the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSlideSyncedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_slide_synced_video, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSlideSyncedVideoBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The id variable tracks the lookup in progress. If btnPrevious is missing, the pager and
    // index text are never searched and the message names btnPrevious.
    missingId: {
      id = R.id.btnFullscreen;
      ImageButton btnFullscreen = rootView.findViewById(id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.slidePager;
      // The found view must be a NestedViewPager; the assignment casts it to that type.
      NestedViewPager slidePager = rootView.findViewById(id);
      if (slidePager == null) {
        break missingId;
      }

      id = R.id.tvSlideIndex;
      TextView tvSlideIndex = rootView.findViewById(id);
      if (tvSlideIndex == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, matching the type getRoot returns.
      return new PartialSlideSyncedVideoBinding((RelativeLayout) rootView, btnFullscreen, btnNext,
          btnPrevious, slidePager, tvSlideIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
