/*
 * Binds the search_no_results_item layout and holds its single no-result text view alongside the
 * LinearLayout root. Callers either inflate through the two factory methods or hand an existing
 * view to bind; both routes check that the text view exists before the private constructor stores
 * the references.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class SearchNoResultsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSearchNoResult;

  private SearchNoResultsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSearchNoResult) {
    this.rootView = rootView;
    this.tvSearchNoResult = tvSearchNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNoResultsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNoResultsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent without attaching lets the inflater derive the root's layout params
    // while leaving the addView call below as the single attach point.
    View root = inflater.inflate(R.layout.search_no_results_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNoResultsItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.tvSearchNoResult;
      // findViewById checks the root itself as well as its descendants, so the ID may sit on
      // either.
      TextView tvSearchNoResult = rootView.findViewById(id);
      if (tvSearchNoResult == null) {
        break missingId;
      }

      return new SearchNoResultsItemBinding((LinearLayout) rootView, tvSearchNoResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
