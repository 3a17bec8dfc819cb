/*
 * Binds the layout_badge_criteria tree, a ConstraintLayout root holding two TextViews. inflate
 * creates the tree and passes it to bind, which finds both children by ID before the private
 * constructor stores them. If either child is absent, bind throws instead of returning a partial
 * binding.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutBadgeCriteriaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCriteriaName;

  @NonNull
  public final TextView tvCriteriaStatus;

  private LayoutBadgeCriteriaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCriteriaName, @NonNull TextView tvCriteriaStatus) {
    this.rootView = rootView;
    this.tvCriteriaName = tvCriteriaName;
    this.tvCriteriaStatus = tvCriteriaStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root. Attachment, if requested, is done by addView on
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_badge_criteria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeCriteriaBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so after a break it is the one that failed. If
    // tvCriteriaName is missing, its ID is reported and tvCriteriaStatus is never looked up.
    missingId: {
      id = R.id.tvCriteriaName;
      TextView tvCriteriaName = rootView.findViewById(id);
      if (tvCriteriaName == null) {
        break missingId;
      }

      id = R.id.tvCriteriaStatus;
      TextView tvCriteriaStatus = rootView.findViewById(id);
      if (tvCriteriaStatus == null) {
        break missingId;
      }

      return new LayoutBadgeCriteriaBinding((ConstraintLayout) rootView, tvCriteriaName,
          tvCriteriaStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
