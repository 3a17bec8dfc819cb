/*
 * Binds a layout whose root is itself a PitchGraderAverageScoreView, so no child lookups are
 * needed. bind checks for null and casts the root. It stores the same object as both the root and
 * the named view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.PitchGraderAverageScoreView;

import java.util.Objects;

public final class ItemGraderAverageScoreBinding implements ViewBinding {
  @NonNull
  private final PitchGraderAverageScoreView rootView;

  /**
   * Same object as rootView; both references point at the layout's root.
   */
  @NonNull
  public final PitchGraderAverageScoreView vGraderAverageScore;

  private ItemGraderAverageScoreBinding(@NonNull PitchGraderAverageScoreView rootView,
      @NonNull PitchGraderAverageScoreView vGraderAverageScore) {
    this.rootView = rootView;
    this.vGraderAverageScore = vGraderAverageScore;
  }

  @Override
  @NonNull
  public PitchGraderAverageScoreView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraderAverageScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraderAverageScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grader_average_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraderAverageScoreBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException with the message rootView when given null. Unlike the other
    // bindings, there is no missing-id path.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other class fails this cast with a ClassCastException.
    PitchGraderAverageScoreView vGraderAverageScore = (PitchGraderAverageScoreView) rootView;

    return new ItemGraderAverageScoreBinding((PitchGraderAverageScoreView) rootView,
        vGraderAverageScore);
  }
}
