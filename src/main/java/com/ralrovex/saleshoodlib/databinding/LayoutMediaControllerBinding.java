/*
 * Binds the layout_media_controller layout, giving typed fields for its playback buttons, progress
 * and volume seek bars, time labels and the inline-mode top options row. inflate hands the new
 * view to bind. bind looks up thirteen child ids in a fixed order and stops with a
 * NullPointerException naming the first one absent. The fourteenth field, cntMediaController, is
 * the root itself and needs no lookup. Only after every lookup passes is the private constructor
 * called, so each field of a built binding is non-null and refers to a view in the same tree.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutMediaControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCCInlineMode;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnFullscreenInlineMode;

  /**
   * Typed as ImageView, not ImageButton like its neighbours, so code using it sees only ImageView
   * methods.
   */
  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final ImageButton btnSlideInlineMode;

  @NonNull
  public final ImageButton btnVideoMoreOptions;

  @NonNull
  public final ImageButton btnVolume;

  /**
   * Refers to the same object as rootView, because bind assigns the root to it instead of looking
   * it up.
   */
  @NonNull
  public final RelativeLayout cntMediaController;

  @NonNull
  public final LinearLayout layoutTopOptionsInlineMode;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final SeekBar seekbarVolume;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTimeLeft;

  private LayoutMediaControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCCInlineMode, @NonNull ImageButton btnForward,
      @NonNull ImageButton btnFullscreenInlineMode, @NonNull ImageView btnPlay,
      @NonNull ImageButton btnRewind, @NonNull ImageButton btnSlideInlineMode,
      @NonNull ImageButton btnVideoMoreOptions, @NonNull ImageButton btnVolume,
      @NonNull RelativeLayout cntMediaController,
      @NonNull LinearLayout layoutTopOptionsInlineMode, @NonNull SeekBar sbProgress,
      @NonNull SeekBar seekbarVolume, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTimeLeft) {
    this.rootView = rootView;
    this.btnCCInlineMode = btnCCInlineMode;
    this.btnForward = btnForward;
    this.btnFullscreenInlineMode = btnFullscreenInlineMode;
    this.btnPlay = btnPlay;
    this.btnRewind = btnRewind;
    this.btnSlideInlineMode = btnSlideInlineMode;
    this.btnVideoMoreOptions = btnVideoMoreOptions;
    this.btnVolume = btnVolume;
    this.cntMediaController = cntMediaController;
    this.layoutTopOptionsInlineMode = layoutTopOptionsInlineMode;
    this.sbProgress = sbProgress;
    this.seekbarVolume = seekbarVolume;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTimeLeft = tvTimeLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; the view is attached, if asked, by
    // the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_media_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCCInlineMode;
      ImageButton btnCCInlineMode = rootView.findViewById(id);
      if (btnCCInlineMode == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = rootView.findViewById(id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnFullscreenInlineMode;
      ImageButton btnFullscreenInlineMode = rootView.findViewById(id);
      if (btnFullscreenInlineMode == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      ImageButton btnRewind = rootView.findViewById(id);
      if (btnRewind == null) {
        break missingId;
      }

      // This id uses underscores, btn_slide_inline_mode, while its neighbours are camel case, so a
      // rename in the layout must keep this spelling for the lookup to find it.
      id = R.id.btn_slide_inline_mode;
      ImageButton btnSlideInlineMode = rootView.findViewById(id);
      if (btnSlideInlineMode == null) {
        break missingId;
      }

      id = R.id.btnVideoMoreOptions;
      ImageButton btnVideoMoreOptions = rootView.findViewById(id);
      if (btnVideoMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnVolume;
      ImageButton btnVolume = rootView.findViewById(id);
      if (btnVolume == null) {
        break missingId;
      }

      // The cast sits between lookups but does not touch id, so if the root is not a
      // RelativeLayout it throws ClassCastException here, after btnVolume was found and before
      // layoutTopOptionsInlineMode is checked.
      RelativeLayout cntMediaController = (RelativeLayout) rootView;

      id = R.id.layoutTopOptionsInlineMode;
      LinearLayout layoutTopOptionsInlineMode = rootView.findViewById(id);
      if (layoutTopOptionsInlineMode == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = rootView.findViewById(id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.seekbarVolume;
      SeekBar seekbarVolume = rootView.findViewById(id);
      if (seekbarVolume == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      TextView tvTimeLeft = rootView.findViewById(id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // rootView is cast a second time for the root argument; at this point the earlier cast has
      // already succeeded, so both arguments are the same RelativeLayout.
      return new LayoutMediaControllerBinding((RelativeLayout) rootView, btnCCInlineMode, btnForward,
          btnFullscreenInlineMode, btnPlay, btnRewind, btnSlideInlineMode, btnVideoMoreOptions,
          btnVolume, cntMediaController, layoutTopOptionsInlineMode, sbProgress, seekbarVolume,
          tvCurrentTime, tvTimeLeft);
    }
    // Example: if only tvTimeLeft is missing, the twelve lookups before it succeed, id equals
    // R.id.tvTimeLeft at the break, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
