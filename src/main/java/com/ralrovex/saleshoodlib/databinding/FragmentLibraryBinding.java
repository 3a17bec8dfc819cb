/*
 * Holds the views of the fragment_library layout, whose root is a SwipeRefreshLayout, after a
 * single pass of lookups. bind finds the progress include, the category list and the search field
 * by ID in that order. It wraps the include in its own LayoutProgressBinding and reuses the root
 * itself as the swipe field. Any absent view makes bind throw, naming the first one missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final RecyclerView lstCategories;

  @NonNull
  public final SearchView searchView;

  /**
   * This is the same object as rootView, the root cast to SwipeRefreshLayout, not a separate
   * child.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentLibraryBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull RecyclerView lstCategories,
      @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
    this.lstCategories = lstCategories;
    this.searchView = searchView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only provides layout parameters. If
    // attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_progress;
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
      // This line is reached only once the include's root exists, so an absent include is reported
      // under the layout_progress ID.
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      id = R.id.lst_categories;
      RecyclerView lstCategories = rootView.findViewById(id);
      if (lstCategories == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This is android.widget.SearchView. A layout holding a different SearchView class under
      // this ID fails the assignment with a ClassCastException.
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // No lookup is needed because the root is the swipe layout itself. A root of any other type
      // fails this cast.
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView;

      return new FragmentLibraryBinding((SwipeRefreshLayout) rootView, binding_layoutProgress,
          lstCategories, searchView, swipe);
    }
    // The stored ID becomes a "package:id/name" string. For example, the message ends with
    // ":id/lst_categories" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
