/*
 * Binds the layout_badge_criteria_group tree, whose LinearLayout root also serves as the
 * llContainer field. inflate creates the tree and hands it to bind, which finds the image and the
 * group-name text by ID. bind throws a NullPointerException naming the first missing one, and
 * otherwise calls the private constructor.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutBadgeCriteriaGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCriteriaGroup;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCriteriaGroupName;

  private LayoutBadgeCriteriaGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCriteriaGroup, @NonNull LinearLayout llContainer,
      @NonNull TextView tvCriteriaGroupName) {
    this.rootView = rootView;
    this.ivCriteriaGroup = ivCriteriaGroup;
    this.llContainer = llContainer;
    this.tvCriteriaGroupName = tvCriteriaGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeCriteriaGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeCriteriaGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_badge_criteria_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeCriteriaGroupBinding bind(@NonNull View rootView) {
    int id;
    // ivCriteriaGroup is checked first, so a tree lacking both required views reports
    // R.id.ivCriteriaGroup, the value id holds at the break.
    missingId: {
      id = R.id.ivCriteriaGroup;
      ImageView ivCriteriaGroup = rootView.findViewById(id);
      if (ivCriteriaGroup == null) {
        break missingId;
      }

      // No lookup here: llContainer is the root itself, so llContainer and getRoot return the same
      // object, and views added to llContainer become direct children of the root. This cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvCriteriaGroupName;
      TextView tvCriteriaGroupName = rootView.findViewById(id);
      if (tvCriteriaGroupName == null) {
        break missingId;
      }

      return new LayoutBadgeCriteriaGroupBinding((LinearLayout) rootView, ivCriteriaGroup,
          llContainer, tvCriteriaGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
