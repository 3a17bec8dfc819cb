/*
 * Holds the views of the fragment_notifications layout, rooted at a RelativeLayout: the progress
 * include, the notification list, an appcompat SearchView and a SwipeRefreshLayout. bind checks
 * each ID in that order and throws naming the first view it cannot find. The include is wrapped in
 * a LayoutProgressBinding before the remaining lookups. Here the SwipeRefreshLayout is a
 * descendant found by ID, not the root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final SearchView searchView;

  /**
   * This is found by ID below the root, so the root itself stays a RelativeLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull RecyclerView rvNotifications,
      @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.rvNotifications = rvNotifications;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters. When attachToParent is true, the parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_progress;
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
      // This line is reached only once the include's root exists, so an absent include is reported
      // as layout_progress.
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = rootView.findViewById(id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This is the androidx appcompat SearchView. An android.widget.SearchView under this ID
      // fails the assignment with a ClassCastException.
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new FragmentNotificationsBinding((RelativeLayout) rootView, binding_layoutProgress,
          rvNotifications, searchView, swipeRefreshLayout);
    }
    // For example, if only swipeRefreshLayout is absent, the three earlier lookups succeed and the
    // message ends with ":id/swipeRefreshLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
