/*
 * Gives typed access to the item_scored_criterion layout: a CardView root with a LinearLayout, a
 * seek bar, a criterion-name text view and a score text view. It has the same fields and lookup
 * order as the scorable variant but inflates a different layout resource. inflate creates the view
 * tree and hands it to bind, while bind alone suits a root that was inflated elsewhere. Each child
 * is resolved once and then kept in a final field.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemScoredCriterionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout llCriterion;

  @NonNull
  public final AppCompatSeekBar seekBarScore;

  @NonNull
  public final TextView tvCriterionName;

  @NonNull
  public final TextView tvScore;

  private ItemScoredCriterionBinding(@NonNull CardView rootView,
      @NonNull LinearLayout llCriterion, @NonNull AppCompatSeekBar seekBarScore,
      @NonNull TextView tvCriterionName, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.llCriterion = llCriterion;
    this.seekBarScore = seekBarScore;
    this.tvCriterionName = tvCriterionName;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoredCriterionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoredCriterionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the parent's layout params without attaching. Attachment
    // is done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_scored_criterion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoredCriterionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Views are checked in field order: llCriterion, seekBarScore, tvCriterionName, tvScore. Only
    // the first one that is absent gets reported.
    missingId: {
      id = R.id.llCriterion;
      LinearLayout llCriterion = rootView.findViewById(id);
      if (llCriterion == null) {
        break missingId;
      }

      id = R.id.seekBarScore;
      AppCompatSeekBar seekBarScore = rootView.findViewById(id);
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

      // A root that is not a CardView fails here with ClassCastException rather than the
      // NullPointerException below.
      return new ItemScoredCriterionBinding((CardView) rootView, llCriterion, seekBarScore,
          tvCriterionName, tvScore);
    }
    // The numeric id is turned into its resource name, so the message names the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
