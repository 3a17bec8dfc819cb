/*
 * Binds the fragment_playback_speed layout to two typed fields, an image view and a radio group,
 * reached through inflate or bind. The two-argument inflate funnels into bind, which looks the
 * views up in a fixed order and throws on the first one absent. Callers therefore get either a
 * complete binding or an exception.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioGroup radioGroupPlaybackSpeed;

  private FragmentPlaybackSpeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RadioGroup radioGroupPlaybackSpeed) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.radioGroupPlaybackSpeed = radioGroupPlaybackSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playback_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order written; if both views were missing, only the first, ivBack, would
    // be reported.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.radioGroupPlaybackSpeed;
      RadioGroup radioGroupPlaybackSpeed = rootView.findViewById(id);
      if (radioGroupPlaybackSpeed == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast throws ClassCastException for any other root.
      return new FragmentPlaybackSpeedBinding((LinearLayout) rootView, ivBack,
          radioGroupPlaybackSpeed);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
