/*
 * Gives typed access to the five views of the fragment_profile_badges layout, among them a custom
 * NestedRecyclerView, two text views and a progress bar. inflate builds the view tree and hands it
 * to bind, and bind can also be called alone on a tree inflated elsewhere. Every field is set once
 * in the private constructor, which only bind calls, and only after all five lookups succeed.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.NestedRecyclerView;

public final class FragmentProfileBadgesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAllBadges;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final NestedRecyclerView rvBadges;

  @NonNull
  public final TextView tvAllBadgesCount;

  @NonNull
  public final TextView tvNoData;

  private FragmentProfileBadgesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAllBadges, @NonNull ProgressBar pbLoadMore,
      @NonNull NestedRecyclerView rvBadges, @NonNull TextView tvAllBadgesCount,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.llAllBadges = llAllBadges;
    this.pbLoadMore = pbLoadMore;
    this.rvBadges = rvBadges;
    this.tvAllBadgesCount = tvAllBadgesCount;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true, so the
    // value handed to bind is the layout's own root rather than the parent. The root is added by
    // the explicit addView below instead.
    View root = inflater.inflate(R.layout.fragment_profile_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBadgesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.llAllBadges;
      LinearLayout llAllBadges = rootView.findViewById(id);
      if (llAllBadges == null) {
        break missingId;
      }

      id = R.id.pbLoadMore;
      ProgressBar pbLoadMore = rootView.findViewById(id);
      if (pbLoadMore == null) {
        break missingId;
      }

      id = R.id.rvBadges;
      // The field's declared type must match the view in the layout. findViewById is generic, so a
      // view of another class under this id would fail with ClassCastException at this assignment.
      NestedRecyclerView rvBadges = rootView.findViewById(id);
      if (rvBadges == null) {
        break missingId;
      }

      id = R.id.tvAllBadgesCount;
      TextView tvAllBadgesCount = rootView.findViewById(id);
      if (tvAllBadgesCount == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      return new FragmentProfileBadgesBinding((RelativeLayout) rootView, llAllBadges, pbLoadMore,
          rvBadges, tvAllBadgesCount, tvNoData);
    }
    // The thrown NullPointerException carries the resource name of the first missing view, for
    // example the entry for tvNoData when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
