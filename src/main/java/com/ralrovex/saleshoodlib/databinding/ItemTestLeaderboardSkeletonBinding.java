/*
 * Wraps the item_test_leaderboard_skeleton layout and exposes only its LinearLayout root, with no
 * child references. inflate builds the view tree and passes it to bind, which checks for null and
 * casts.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import java.util.Objects;

public final class ItemTestLeaderboardSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemTestLeaderboardSkeletonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestLeaderboardSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestLeaderboardSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test_leaderboard_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestLeaderboardSkeletonBinding bind(@NonNull View rootView) {
    // This binding has no child lookups, so this null check is its only validation. A null
    // rootView throws NullPointerException with the message "rootView", and a root that is not a
    // LinearLayout fails at the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemTestLeaderboardSkeletonBinding((LinearLayout) rootView);
  }
}
