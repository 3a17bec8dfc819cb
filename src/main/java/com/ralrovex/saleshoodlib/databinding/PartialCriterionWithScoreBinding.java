/*
 * Binds the criterion-with-score layout to a typed object exposing its LinearLayout root a second
 * time plus two text views, one for an average score and one for a name. The inflate overloads
 * inflate detached and delegate to bind. bind takes the container from the root and finds the two
 * texts by id in order.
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

public final class PartialCriterionWithScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, so it and getRoot() are the same view.
   */
  @NonNull
  public final LinearLayout rlAvgGraderScore;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvCriterionName;

  private PartialCriterionWithScoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlAvgGraderScore, @NonNull TextView tvAvgScore,
      @NonNull TextView tvCriterionName) {
    this.rootView = rootView;
    this.rlAvgGraderScore = rlAvgGraderScore;
    this.tvAvgScore = tvAvgScore;
    this.tvCriterionName = tvCriterionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCriterionWithScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCriterionWithScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true flag needs a non-null parent or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.partial_criterion_with_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCriterionWithScoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Not looked up by id, so a missing id can never be reported for it; a root that is not a
      // LinearLayout throws ClassCastException before any lookup runs.
      LinearLayout rlAvgGraderScore = (LinearLayout) rootView;

      id = R.id.tvAvgScore;
      TextView tvAvgScore = rootView.findViewById(id);
      if (tvAvgScore == null) {
        break missingId;
      }

      id = R.id.tvCriterionName;
      TextView tvCriterionName = rootView.findViewById(id);
      if (tvCriterionName == null) {
        break missingId;
      }

      return new PartialCriterionWithScoreBinding((LinearLayout) rootView, rlAvgGraderScore,
          tvAvgScore, tvCriterionName);
    }
    // id is tvAvgScore or tvCriterionName, whichever failed first; if both are absent, only
    // tvAvgScore is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
