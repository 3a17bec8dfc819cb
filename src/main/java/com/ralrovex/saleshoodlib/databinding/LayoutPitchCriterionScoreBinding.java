/*
 * Gives typed access to a RelativeLayout row with two TextViews, tvCriterionName and
 * tvScoreDetail. inflate inflates the layout, optionally adds it to a parent, and passes the root
 * to bind; bind finds both children by ID, then casts the root and builds the holder, throwing
 * NullPointerException with the resource name of the first ID not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutPitchCriterionScoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCriterionName;

  @NonNull
  public final TextView tvScoreDetail;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private LayoutPitchCriterionScoreBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCriterionName, @NonNull TextView tvScoreDetail) {
    this.rootView = rootView;
    this.tvCriterionName = tvCriterionName;
    this.tvScoreDetail = tvScoreDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutPitchCriterionScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutPitchCriterionScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind receives the layout
    // root.
    View root = inflater.inflate(R.layout.layout_pitch_criterion_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutPitchCriterionScoreBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // tvCriterionName is checked first, so it is the one named when both views are absent.
    missingId: {
      id = R.id.tvCriterionName;
      TextView tvCriterionName = rootView.findViewById(id);
      if (tvCriterionName == null) {
        break missingId;
      }

      id = R.id.tvScoreDetail;
      TextView tvScoreDetail = rootView.findViewById(id);
      if (tvScoreDetail == null) {
        break missingId;
      }

      return new LayoutPitchCriterionScoreBinding((RelativeLayout) rootView, tvCriterionName,
          tvScoreDetail);
    }
    // Resolved only on failure, turning the int ID into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
