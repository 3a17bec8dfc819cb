/*
 * Holds typed references to the views of the fragment_pitch_review layout, so callers read them as
 * fields instead of looking each one up. Callers either inflate the layout through one of the
 * inflate methods, which end in bind, or pass an already inflated root straight to bind. bind
 * resolves the four child views by id. It then either returns an instance holding all of them or
 * throws, so a built instance never has a null field.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentPitchReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutProgressLoadMore;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final RecyclerView rvReview;

  @NonNull
  public final SearchView svSearchView;

  private FragmentPitchReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutProgressLoadMore, @NonNull ProgressBar pbLoadMore,
      @NonNull RecyclerView rvReview, @NonNull SearchView svSearchView) {
    this.rootView = rootView;
    this.layoutProgressLoadMore = layoutProgressLoadMore;
    this.pbLoadMore = pbLoadMore;
    this.rvReview = rvReview;
    this.svSearchView = svSearchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPitchReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPitchReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root's layout parameters suit it. Attaching
    // happens afterwards, through addView, and only when attachToParent is true, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_pitch_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPitchReviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layoutProgressLoadMore;
      FrameLayout layoutProgressLoadMore = rootView.findViewById(id);
      if (layoutProgressLoadMore == null) {
        break missingId;
      }

      id = R.id.pbLoadMore;
      ProgressBar pbLoadMore = rootView.findViewById(id);
      if (pbLoadMore == null) {
        break missingId;
      }

      id = R.id.rvReview;
      RecyclerView rvReview = rootView.findViewById(id);
      if (rvReview == null) {
        break missingId;
      }

      id = R.id.svSearchView;
      SearchView svSearchView = rootView.findViewById(id);
      if (svSearchView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentPitchReviewBinding((RelativeLayout) rootView, layoutProgressLoadMore,
          pbLoadMore, rvReview, svSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
