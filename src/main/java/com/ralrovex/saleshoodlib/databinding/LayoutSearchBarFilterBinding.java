/*
 * Binds the search bar with filter layout: a SearchView, a filter button and label, a badge count,
 * and a tag RecyclerView, all under a LinearLayout root. Either inflate overload inflates
 * R.layout.layout_search_bar_filter and passes the root to bind. bind finds seven children in
 * order and throws a NullPointerException naming the first one missing. The eighth field,
 * viewSearchBar, is the root itself rather than a child.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutSearchBarFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFilter;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rvTagList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textFilter;

  @NonNull
  public final TextView tvBadgeNumber;

  @NonNull
  public final RelativeLayout viewBadgeNumber;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect the
   * same view.
   */
  @NonNull
  public final LinearLayout viewSearchBar;

  private LayoutSearchBarFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonFilter, @NonNull LinearLayout llFilter,
      @NonNull RecyclerView rvTagList, @NonNull SearchView searchView,
      @NonNull TextView textFilter, @NonNull TextView tvBadgeNumber,
      @NonNull RelativeLayout viewBadgeNumber, @NonNull LinearLayout viewSearchBar) {
    this.rootView = rootView;
    this.buttonFilter = buttonFilter;
    this.llFilter = llFilter;
    this.rvTagList = rvTagList;
    this.searchView = searchView;
    this.textFilter = textFilter;
    this.tvBadgeNumber = tvBadgeNumber;
    this.viewBadgeNumber = viewBadgeNumber;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root; the manual addView below then
    // does the attaching.
    View root = inflater.inflate(R.layout.layout_search_bar_filter, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBarFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.buttonFilter;
      Button buttonFilter = rootView.findViewById(id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.rvTagList;
      RecyclerView rvTagList = rootView.findViewById(id);
      if (rvTagList == null) {
        break missingId;
      }

      id = R.id.searchView;
      // The assignment casts to the androidx SearchView, so a view of another class under this id
      // throws ClassCastException rather than being reported as missing.
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textFilter;
      TextView textFilter = rootView.findViewById(id);
      if (textFilter == null) {
        break missingId;
      }

      id = R.id.tvBadgeNumber;
      TextView tvBadgeNumber = rootView.findViewById(id);
      if (tvBadgeNumber == null) {
        break missingId;
      }

      id = R.id.viewBadgeNumber;
      RelativeLayout viewBadgeNumber = rootView.findViewById(id);
      if (viewBadgeNumber == null) {
        break missingId;
      }

      // No lookup is made for viewSearchBar because it is the root; this step cannot fail, and a
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout viewSearchBar = (LinearLayout) rootView;

      return new LayoutSearchBarFilterBinding((LinearLayout) rootView, buttonFilter, llFilter,
          rvTagList, searchView, textFilter, tvBadgeNumber, viewBadgeNumber, viewSearchBar);
    }
    // Only the seven looked-up ids can appear here; for example, a layout without rvTagList passes
    // buttonFilter and llFilter and then reports rvTagList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
