/*
 * Gives typed access to the item_video_player layout: a SlidesSyncedVideoView and the CardView
 * that contains video, under a LinearLayout root. The inflate overloads create the view tree from
 * the layout resource and route it through bind. bind resolves the two children by id in order and
 * returns them with the root. The first missing one stops binding with an exception naming its id.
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

public final class ItemVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidesSyncedVideoView slidesView;

  @NonNull
  public final CardView videoContainer;

  private ItemVideoPlayerBinding(@NonNull LinearLayout rootView,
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
  public static ItemVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPlayerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.slidesView;
      // findViewById searches rootView and its descendants; the target type comes from the
      // assignment, so a view with this id of another class gives ClassCastException rather than
      // the missing-view error.
      SlidesSyncedVideoView slidesView = rootView.findViewById(id);
      if (slidesView == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      CardView videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws.
      return new ItemVideoPlayerBinding((LinearLayout) rootView, slidesView, videoContainer);
    }
    // Turns the numeric id into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
