/*
 * Binds the fragment_story layout, which includes two sub-layouts, to typed fields. Plain views
 * are stored directly. The two included layouts are looked up as a generic View and wrapped by
 * their own binding's bind, so layoutProgress and viewSearchBar expose nested bindings instead of
 * views. Construction goes through inflate then bind, and any missing id aborts it.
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

public final class FragmentStoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view; the included layout's root is reached through its
   * getRoot.
   */
  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout layoutProgressLoadMore;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final RecyclerView rvDeals;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final LayoutSearchBarFilterBinding viewSearchBar;

  private FragmentStoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull LinearLayout layoutProgressLoadMore,
      @NonNull ProgressBar pbLoadMore, @NonNull RecyclerView rvDeals,
      @NonNull SwipeRefreshLayout swipe, @NonNull LayoutSearchBarFilterBinding viewSearchBar) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.layoutProgressLoadMore = layoutProgressLoadMore;
    this.pbLoadMore = pbLoadMore;
    this.rvDeals = rvDeals;
    this.swipe = swipe;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached so that it, not parent, is the value bound below;
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_progress;
      // Typed as View because the include is handed on whole; the nested bind runs right after
      // this null check, before any later lookup.
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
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

      id = R.id.rvDeals;
      RecyclerView rvDeals = rootView.findViewById(id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.viewSearchBar;
      // Like layout_progress, this include must be present at this id; if it is null, the nested
      // bind is never called.
      View viewSearchBar = rootView.findViewById(id);
      if (viewSearchBar == null) {
        break missingId;
      }
      LayoutSearchBarFilterBinding binding_viewSearchBar = LayoutSearchBarFilterBinding.bind(viewSearchBar);

      // Receives the two nested bindings, not the raw include views, in the positions matching the
      // fields; the cast requires a RelativeLayout root.
      return new FragmentStoryBinding((RelativeLayout) rootView, binding_layoutProgress,
          layoutProgressLoadMore, pbLoadMore, rvDeals, swipe, binding_viewSearchBar);
    }
    // A failure in any of the six top-level lookups ends here with the resource name of the id
    // that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
