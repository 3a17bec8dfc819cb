/*
 * Binds the activity_library_category_details layout, rooted at a RelativeLayout, to its list,
 * horizontal folder strip, load-more progress views and swipe-refresh container. bind looks up
 * five views by id in field order and stops at the first absent one, throwing a
 * NullPointerException that carries its resource name. Otherwise it wraps the five views in a new
 * instance. The inflate overloads inflate the layout, differ only in how they handle the parent,
 * and then delegate to bind.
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

import it.sephiroth.android.library.widget.HListView;

public final class ActivityLibraryCategoryDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutProgressLoadMore;

  /**
   * The field name lstHuddles corresponds to the snake_case id lst_huddles, so the Java name and
   * the layout id differ in form.
   */
  @NonNull
  public final RecyclerView lstHuddles;

  @NonNull
  public final HListView navigationBoxFolder;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private ActivityLibraryCategoryDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutProgressLoadMore, @NonNull RecyclerView lstHuddles,
      @NonNull HListView navigationBoxFolder, @NonNull ProgressBar pbLoadMore,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.layoutProgressLoadMore = layoutProgressLoadMore;
    this.lstHuddles = lstHuddles;
    this.navigationBoxFolder = navigationBoxFolder;
    this.pbLoadMore = pbLoadMore;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_library_category_details, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryCategoryDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.layoutProgressLoadMore;
      LinearLayout layoutProgressLoadMore = rootView.findViewById(id);
      if (layoutProgressLoadMore == null) {
        break missingId;
      }

      // The id here is lst_huddles, not a camel-case form. If the layout id is renamed, it must be
      // matched here and in the field name.
      id = R.id.lst_huddles;
      RecyclerView lstHuddles = rootView.findViewById(id);
      if (lstHuddles == null) {
        break missingId;
      }

      id = R.id.navigationBoxFolder;
      HListView navigationBoxFolder = rootView.findViewById(id);
      if (navigationBoxFolder == null) {
        break missingId;
      }

      id = R.id.pbLoadMore;
      ProgressBar pbLoadMore = rootView.findViewById(id);
      if (pbLoadMore == null) {
        break missingId;
      }

      // If every earlier view exists but swipe does not, id holds R.id.swipe when the block is
      // left. The error names swipe after four successful lookups.
      id = R.id.swipe;
      SwipeRefreshLayout swipe = rootView.findViewById(id);
      if (swipe == null) {
        break missingId;
      }

      return new ActivityLibraryCategoryDetailsBinding((RelativeLayout) rootView,
          layoutProgressLoadMore, lstHuddles, navigationBoxFolder, pbLoadMore, swipe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
