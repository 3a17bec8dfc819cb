/*
 * Binds the score criteria row, a RelativeLayout holding a RatingBar and a name label, and exposes
 * both as final fields. Callers inflate R.layout.layout_score_criteria through either inflate
 * overload or pass an existing root to bind. bind checks the rating bar first and the label
 * second, and throws a NullPointerException naming the first id it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutScoreCriteriaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatingBar ratingScore;

  @NonNull
  public final TextView tvScoreName;

  private LayoutScoreCriteriaBinding(@NonNull RelativeLayout rootView,
      @NonNull RatingBar ratingScore, @NonNull TextView tvScoreName) {
    this.rootView = rootView;
    this.ratingScore = ratingScore;
    this.tvScoreName = tvScoreName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScoreCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScoreCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root; a non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.layout_score_criteria, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent would fail here, so callers must pair them.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScoreCriteriaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The layout ids use underscores, rating_score and tv_score_name, while the fields are
      // camelCase, so renaming an id in the XML means changing these lookups by hand.
      id = R.id.rating_score;
      RatingBar ratingScore = rootView.findViewById(id);
      if (ratingScore == null) {
        break missingId;
      }

      id = R.id.tv_score_name;
      TextView tvScoreName = rootView.findViewById(id);
      if (tvScoreName == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other type throws ClassCastException.
      return new LayoutScoreCriteriaBinding((RelativeLayout) rootView, ratingScore, tvScoreName);
    }
    // If both views are missing, only rating_score is reported, because the first failed check
    // breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
