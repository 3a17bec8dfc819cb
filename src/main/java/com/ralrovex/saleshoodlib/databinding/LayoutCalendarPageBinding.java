/*
 * Binds the layout_calendar_page tree: a RelativeLayout root holding a RecyclerView, a
 * SwipeRefreshLayout, a load-more row with its ProgressBar, and a nested progress layout. inflate
 * builds the tree and hands it to bind, which finds each child by ID and calls the private
 * constructor. The nested layout is exposed as its own LayoutProgressBinding rather than as a raw
 * View.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutCalendarPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by LayoutProgressBinding.bind from the view with ID layout_progress, so that layout's
   * children are reached through this binding.
   */
  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout layoutProgressLoadMore;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final RecyclerView rvCalendar;

  @NonNull
  public final SwipeRefreshLayout swipeView;

  private LayoutCalendarPageBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutProgressBinding layoutProgress,
      @NonNull LinearLayout layoutProgressLoadMore, @NonNull ProgressBar pbLoadMore,
      @NonNull RecyclerView rvCalendar, @NonNull SwipeRefreshLayout swipeView) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.layoutProgressLoadMore = layoutProgressLoadMore;
    this.pbLoadMore = pbLoadMore;
    this.rvCalendar = rvCalendar;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the new root. addView attaches it when requested and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_calendar_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarPageBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup's ID, so a break reports the first missing view. With rvCalendar
    // absent, the message names R.id.rvCalendar and swipeView is not searched.
    missingId: {
      // The resource ID is layout_progress, with an underscore, so a failure here is reported
      // under that name rather than the field name.
      id = R.id.layout_progress;
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws surfaces ahead of a missing
      // layoutProgressLoadMore, pbLoadMore, rvCalendar or swipeView.
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      id = R.id.layoutProgressLoadMore;
      LinearLayout layoutProgressLoadMore = rootView.findViewById(id);
      if (layoutProgressLoadMore == null) {
        break missingId;
      }

      id = R.id.pbLoadMore;
      ProgressBar pbLoadMore = rootView.findViewById(id);
      if (pbLoadMore == null) {
        break missingId;
      }

      id = R.id.rvCalendar;
      RecyclerView rvCalendar = rootView.findViewById(id);
      if (rvCalendar == null) {
        break missingId;
      }

      id = R.id.swipeView;
      SwipeRefreshLayout swipeView = rootView.findViewById(id);
      if (swipeView == null) {
        break missingId;
      }

      return new LayoutCalendarPageBinding((RelativeLayout) rootView, binding_layoutProgress,
          layoutProgressLoadMore, pbLoadMore, rvCalendar, swipeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
