/*
 * Binds the scorecard_criteria_cell layout, exposing its one criteria-name label next to the
 * LinearLayout root. Inflation always passes through bind, which finds the label by ID and throws
 * a NullPointerException naming it when the lookup returns null.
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

public final class ScorecardCriteriaCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblScorecardCriteriaName;

  private ScorecardCriteriaCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblScorecardCriteriaName) {
    this.rootView = rootView;
    this.lblScorecardCriteriaName = lblScorecardCriteriaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScorecardCriteriaCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to size the root against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScorecardCriteriaCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so attaching happens once, below, and only on request.
    View root = inflater.inflate(R.layout.scorecard_criteria_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScorecardCriteriaCellBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.lbl_scorecard_criteria_name;
      TextView lblScorecardCriteriaName = rootView.findViewById(id);
      if (lblScorecardCriteriaName == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout; another root type would throw
      // ClassCastException here.
      return new ScorecardCriteriaCellBinding((LinearLayout) rootView, lblScorecardCriteriaName);
    }
    // Only one lookup exists, so a failure here always names lbl_scorecard_criteria_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
