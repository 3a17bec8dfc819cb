/*
 * Binds the video-preview layout to a typed object holding its play button, progress indicator,
 * thumbnail views, duration text and an empty-state sub-layout. The inflate overloads inflate
 * detached, attach only on request, and delegate to bind. bind checks six ids in order. For the
 * empty-state view it builds a nested binding, so callers reach that sub-layout's children through
 * layoutEmpty rather than through a raw View.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ralrovex.saleshoodlib.R;

public final class LayoutVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final LinearProgressIndicator indicatorVideoProgress;

  @NonNull
  public final ImageView ivThumbnail;

  /**
   * A binding object for an included sub-layout, not a View; its root is the view found under id
   * layoutEmpty.
   */
  @NonNull
  public final PartialQuickviewContentIllustrationBinding layoutEmpty;

  @NonNull
  public final FrameLayout layoutThumbnail;

  @NonNull
  public final TextView tvVideoDuration;

  private LayoutVideoPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlay,
      @NonNull LinearProgressIndicator indicatorVideoProgress, @NonNull ImageView ivThumbnail,
      @NonNull PartialQuickviewContentIllustrationBinding layoutEmpty,
      @NonNull FrameLayout layoutThumbnail, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.indicatorVideoProgress = indicatorVideoProgress;
    this.ivThumbnail = ivThumbnail;
    this.layoutEmpty = layoutEmpty;
    this.layoutThumbnail = layoutThumbnail;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPlay;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.indicatorVideoProgress;
      LinearProgressIndicator indicatorVideoProgress = rootView.findViewById(id);
      if (indicatorVideoProgress == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // Found as a plain View because only its presence is checked here; its own children are
      // bound by the nested class on the next line.
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // Runs before layoutThumbnail and tvVideoDuration are looked up, so the nested bind happens
      // even when a later view turns out to be missing and this method throws.
      PartialQuickviewContentIllustrationBinding binding_layoutEmpty = PartialQuickviewContentIllustrationBinding.bind(layoutEmpty);

      id = R.id.layoutThumbnail;
      FrameLayout layoutThumbnail = rootView.findViewById(id);
      if (layoutThumbnail == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = rootView.findViewById(id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Reached only after all six ids resolved; the cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new LayoutVideoPreviewBinding((LinearLayout) rootView, btnPlay, indicatorVideoProgress,
          ivThumbnail, binding_layoutEmpty, layoutThumbnail, tvVideoDuration);
    }
    // id names the first lookup that returned null. For example, a missing ivThumbnail stops the
    // checks before layoutEmpty, and the message reports only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
