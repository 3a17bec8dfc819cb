/*
 * Holds the views of the fragment_lp_goal layout, rooted at a LinearLayout, in five typed fields
 * plus the root. Both inflate variants end in bind. bind looks up cntVideo, ivArrow, ivClose,
 * vSeparator and wvGoals in that order and stops at the first absent one with a
 * NullPointerException naming its ID. An instance therefore exists only when all five views were
 * found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentLpGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cntVideo;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  /**
   * This field is typed as plain View, so any view class under this ID satisfies bind.
   */
  @NonNull
  public final View vSeparator;

  @NonNull
  public final WebView wvGoals;

  private FragmentLpGoalBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cntVideo,
      @NonNull ImageView ivArrow, @NonNull ImageView ivClose, @NonNull View vSeparator,
      @NonNull WebView wvGoals) {
    this.rootView = rootView;
    this.cntVideo = cntVideo;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.vSeparator = vSeparator;
    this.wvGoals = wvGoals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLpGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLpGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here. When attachToParent is true, the parent
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_lp_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLpGoalBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names exactly the view that was not
    // found.
    missingId: {
      id = R.id.cntVideo;
      LinearLayout cntVideo = rootView.findViewById(id);
      if (cntVideo == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      // Unlike the other lookups, this one accepts any View subclass, so only absence, not type,
      // can make it fail.
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      id = R.id.wvGoals;
      WebView wvGoals = rootView.findViewById(id);
      if (wvGoals == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after all the
      // lookups have succeeded.
      return new FragmentLpGoalBinding((LinearLayout) rootView, cntVideo, ivArrow, ivClose,
          vSeparator, wvGoals);
    }
    // For example, if ivClose is absent, the lookups for vSeparator and wvGoals never run and the
    // message ends with ":id/ivClose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
