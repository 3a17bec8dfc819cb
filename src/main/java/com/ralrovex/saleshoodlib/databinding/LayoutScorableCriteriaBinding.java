/*
 * Binds R.layout.layout_scorable_criteria, whose only looked-up child is the rvCriteriaScore
 * RecyclerView, and exposes it next to the ConstraintLayout root. Both inflate overloads end in
 * bind, which throws a NullPointerException naming the id when the list is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutScorableCriteriaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCriteriaScore;

  private LayoutScorableCriteriaBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCriteriaScore) {
    this.rootView = rootView;
    this.rvCriteriaScore = rvCriteriaScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScorableCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScorableCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the layout root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_scorable_criteria, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScorableCriteriaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.rvCriteriaScore;
      RecyclerView rvCriteriaScore = rootView.findViewById(id);
      if (rvCriteriaScore == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LayoutScorableCriteriaBinding((ConstraintLayout) rootView, rvCriteriaScore);
    }
    // With a single lookup, the only id that can reach this message is rvCriteriaScore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
