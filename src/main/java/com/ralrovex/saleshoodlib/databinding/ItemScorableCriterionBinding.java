/*
 * Wraps the item_scorable_criterion layout in one object with a typed field for each of its views:
 * a CardView root holding a LinearLayout, a seek bar and two text views. Callers either call
 * inflate, which inflates the layout and then calls bind, or pass an already inflated root
 * straight to bind. bind looks up every child by id once, so later code reads the fields instead
 * of searching the view tree again.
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

public final class ItemScorableCriterionBinding implements ViewBinding {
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

  private ItemScorableCriterionBinding(@NonNull CardView rootView,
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
  public static ItemScorableCriterionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScorableCriterionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false here, so the parent only supplies layout params.
    // Attaching happens below instead, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_scorable_criterion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScorableCriterionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each findViewById call, so when a break lands it still holds the id of the
    // lookup that failed. Lookups stop at the first view that is absent.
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

      // The cast throws ClassCastException if the root is not a CardView, even after all four
      // children were found.
      return new ItemScorableCriterionBinding((CardView) rootView, llCriterion, seekBarScore,
          tvCriterionName, tvScore);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
