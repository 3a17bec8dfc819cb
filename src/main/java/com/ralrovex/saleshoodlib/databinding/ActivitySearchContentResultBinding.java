/*
 * Binds the views of the search-results layout to typed fields so callers can reach them without
 * repeated lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * looks up each of the nineteen child views by ID and fails fast if any is absent. Only bind calls
 * the private constructor, so every instance holds a non-null reference in each field. getRoot
 * returns the top-level RelativeLayout for use as a content view or as a child of another view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivitySearchContentResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the ViewBinding
   * contract to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAll;

  @NonNull
  public final Button btnFile;

  @NonNull
  public final Button btnFolder;

  @NonNull
  public final Button btnHuddle;

  @NonNull
  public final Button btnPath;

  @NonNull
  public final Button btnPitch;

  @NonNull
  public final Button btnVideo;

  @NonNull
  public final Button btnViewAll;

  @NonNull
  public final LinearLayout cntTypes;

  @NonNull
  public final LinearLayout layoutProgressLoadMore;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlFilterContainer;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final HorizontalScrollView scrTypes;

  @NonNull
  public final SearchView svSearchView;

  @NonNull
  public final TextView tvEmptyResult;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvTotalResult;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null; the constructor itself only stores references and checks nothing.
   */
  private ActivitySearchContentResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAll, @NonNull Button btnFile, @NonNull Button btnFolder,
      @NonNull Button btnHuddle, @NonNull Button btnPath, @NonNull Button btnPitch,
      @NonNull Button btnVideo, @NonNull Button btnViewAll, @NonNull LinearLayout cntTypes,
      @NonNull LinearLayout layoutProgressLoadMore, @NonNull ProgressBar pbLoadMore,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlFilterContainer,
      @NonNull RecyclerView rvSearchResult, @NonNull HorizontalScrollView scrTypes,
      @NonNull SearchView svSearchView, @NonNull TextView tvEmptyResult, @NonNull TextView tvFilter,
      @NonNull TextView tvTotalResult) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnFile = btnFile;
    this.btnFolder = btnFolder;
    this.btnHuddle = btnHuddle;
    this.btnPath = btnPath;
    this.btnPitch = btnPitch;
    this.btnVideo = btnVideo;
    this.btnViewAll = btnViewAll;
    this.cntTypes = cntTypes;
    this.layoutProgressLoadMore = layoutProgressLoadMore;
    this.pbLoadMore = pbLoadMore;
    this.pbLoading = pbLoading;
    this.rlFilterContainer = rlFilterContainer;
    this.rvSearchResult = rvSearchResult;
    this.scrTypes = scrTypes;
    this.svSearchView = svSearchView;
    this.tvEmptyResult = tvEmptyResult;
    this.tvFilter = tvFilter;
    this.tvTotalResult = tvTotalResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when no parent is known: the root is inflated without layout
   * parameters from a parent and is not attached anywhere.
   */
  @NonNull
  public static ActivitySearchContentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchContentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. parent only
    // resolves the root's layout parameters. Attaching is done by hand below, so bind always
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_search_content_result, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException here, so a
    // parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchContentResultBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when a lookup returns null the break leaves it
    // pointing at that view, so the error below names the exact missing ID. Lookups run in field
    // order: if btnAll is found but btnFile is not, id equals R.id.btnFile at the break and later
    // views are never searched.
    int id;
    missingId: {
      id = R.id.btnAll;
      Button btnAll = rootView.findViewById(id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnFile;
      Button btnFile = rootView.findViewById(id);
      if (btnFile == null) {
        break missingId;
      }

      id = R.id.btnFolder;
      Button btnFolder = rootView.findViewById(id);
      if (btnFolder == null) {
        break missingId;
      }

      id = R.id.btnHuddle;
      Button btnHuddle = rootView.findViewById(id);
      if (btnHuddle == null) {
        break missingId;
      }

      id = R.id.btnPath;
      Button btnPath = rootView.findViewById(id);
      if (btnPath == null) {
        break missingId;
      }

      id = R.id.btnPitch;
      Button btnPitch = rootView.findViewById(id);
      if (btnPitch == null) {
        break missingId;
      }

      id = R.id.btnVideo;
      Button btnVideo = rootView.findViewById(id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.btnViewAll;
      Button btnViewAll = rootView.findViewById(id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.cntTypes;
      LinearLayout cntTypes = rootView.findViewById(id);
      if (cntTypes == null) {
        break missingId;
      }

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

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rlFilterContainer;
      RelativeLayout rlFilterContainer = rootView.findViewById(id);
      if (rlFilterContainer == null) {
        break missingId;
      }

      id = R.id.rvSearchResult;
      RecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.scrTypes;
      HorizontalScrollView scrTypes = rootView.findViewById(id);
      if (scrTypes == null) {
        break missingId;
      }

      id = R.id.svSearchView;
      SearchView svSearchView = rootView.findViewById(id);
      if (svSearchView == null) {
        break missingId;
      }

      id = R.id.tvEmptyResult;
      TextView tvEmptyResult = rootView.findViewById(id);
      if (tvEmptyResult == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvTotalResult;
      TextView tvTotalResult = rootView.findViewById(id);
      if (tvTotalResult == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every child is found, so a layout whose root
      // is another type fails with ClassCastException rather than the missing-view error.
      return new ActivitySearchContentResultBinding((RelativeLayout) rootView, btnAll, btnFile,
          btnFolder, btnHuddle, btnPath, btnPitch, btnVideo, btnViewAll, cntTypes,
          layoutProgressLoadMore, pbLoadMore, pbLoading, rlFilterContainer, rvSearchResult,
          scrTypes, svSearchView, tvEmptyResult, tvFilter, tvTotalResult);
    }
    // Reached only through a break; turns the numeric ID into its resource name so the message is
    // readable, which means the method never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
