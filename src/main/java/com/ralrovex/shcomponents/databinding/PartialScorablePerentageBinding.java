/*
 * Binds a card layout that shows one scored criterion. It holds a container, the criterion name, a
 * score text, a score seek bar and a percentage lozenge. bind resolves the five children by id in
 * a fixed order, leaves the labelled block at the first one that is missing, and builds the
 * binding only after all are found. Callers read the public fields to fill in values and reach the
 * card through getRoot.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;
import com.ralrovex.shcomponents.widgets.ScorableSeekBar;

public final class PartialScorablePerentageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout llCriterion;

  @NonNull
  public final ScorableSeekBar seekBarScore;

  @NonNull
  public final TextView tvCriterionName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final LozengeTextView tvScorePercentage;

  private PartialScorablePerentageBinding(@NonNull CardView rootView,
      @NonNull LinearLayout llCriterion, @NonNull ScorableSeekBar seekBarScore,
      @NonNull TextView tvCriterionName, @NonNull TextView tvScore,
      @NonNull LozengeTextView tvScorePercentage) {
    this.rootView = rootView;
    this.llCriterion = llCriterion;
    this.seekBarScore = seekBarScore;
    this.tvCriterionName = tvCriterionName;
    this.tvScore = tvScore;
    this.tvScorePercentage = tvScorePercentage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialScorablePerentageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialScorablePerentageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the card root, not the parent. The parent is used only to
    // build the layout params, and the attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_scorable_perentage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialScorablePerentageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup. For example, if llCriterion and seekBarScore resolve
    // but tvCriterionName does not, id equals R.id.tvCriterionName when control leaves the block.
    missingId: {
      id = R.id.llCriterion;
      LinearLayout llCriterion = rootView.findViewById(id);
      if (llCriterion == null) {
        break missingId;
      }

      id = R.id.seekBarScore;
      ScorableSeekBar seekBarScore = rootView.findViewById(id);
      if (seekBarScore == null) {
        break missingId;
      }

      id = R.id.tvCriterionName;
      TextView tvCriterionName = rootView.findViewById(id);
      if (tvCriterionName == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // This is the last lookup. Only when it succeeds are all five references known to be
      // non-null.
      id = R.id.tvScorePercentage;
      LozengeTextView tvScorePercentage = rootView.findViewById(id);
      if (tvScorePercentage == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast fails with a ClassCastException instead of the
      // missing-view error.
      return new PartialScorablePerentageBinding((CardView) rootView, llCriterion, seekBarScore,
          tvCriterionName, tvScore, tvScorePercentage);
    }
    // A layout mismatch is reported as a NullPointerException whose message carries the resolved
    // resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
