/*
 * Wraps a LinearLayout showing an average score and a grader score as two text views, found once
 * by ID and held in final fields. The inflate overloads create the layout and hand its root to
 * bind, which either returns a complete binding or throws naming the first missing view.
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

public final class PartialPitchGraderAverageScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAverageScore;

  @NonNull
  public final TextView tvGraderScore;

  private PartialPitchGraderAverageScoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAverageScore, @NonNull TextView tvGraderScore) {
    this.rootView = rootView;
    this.tvAverageScore = tvAverageScore;
    this.tvGraderScore = tvGraderScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPitchGraderAverageScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are taken from a container, and the new view is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPitchGraderAverageScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_pitch_grader_average_score, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent together with a null parent fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPitchGraderAverageScoreBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The lookups run in a fixed order; if tvAverageScore is missing, tvGraderScore is never
    // searched and id still holds the first ID.
    missingId: {
      id = R.id.tvAverageScore;
      TextView tvAverageScore = rootView.findViewById(id);
      if (tvAverageScore == null) {
        break missingId;
      }

      id = R.id.tvGraderScore;
      TextView tvGraderScore = rootView.findViewById(id);
      if (tvGraderScore == null) {
        break missingId;
      }

      return new PartialPitchGraderAverageScoreBinding((LinearLayout) rootView, tvAverageScore,
          tvGraderScore);
    }
    // getResourceName turns the numeric ID into its resource name so the message reads as a name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
