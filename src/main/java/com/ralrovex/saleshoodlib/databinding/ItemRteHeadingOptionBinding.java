/*
 * Inflates or wraps the item_rte_heading_option layout, whose root RelativeLayout is exposed both
 * through getRoot and as cvColor, together with an ImageView ivHeadingSelected and a TextView
 * tvHeadingName. bind casts the root for cvColor, then looks up ivHeadingSelected and
 * tvHeadingName in that order, and throws a NullPointerException that names the first id not
 * found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemRteHeadingOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cvColor;

  @NonNull
  public final ImageView ivHeadingSelected;

  @NonNull
  public final TextView tvHeadingName;

  private ItemRteHeadingOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cvColor, @NonNull ImageView ivHeadingSelected,
      @NonNull TextView tvHeadingName) {
    this.rootView = rootView;
    this.cvColor = cvColor;
    this.ivHeadingSelected = ivHeadingSelected;
    this.tvHeadingName = tvHeadingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRteHeadingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRteHeadingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, when given, only supplies layout params, and addView
    // below needs it non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_rte_heading_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRteHeadingOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // cvColor is the root itself, not a child found by id, so it cannot be missing; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout cvColor = (RelativeLayout) rootView;

      id = R.id.ivHeadingSelected;
      ImageView ivHeadingSelected = rootView.findViewById(id);
      if (ivHeadingSelected == null) {
        break missingId;
      }

      // If ivHeadingSelected was found but tvHeadingName is absent, the message names
      // tvHeadingName.
      id = R.id.tvHeadingName;
      TextView tvHeadingName = rootView.findViewById(id);
      if (tvHeadingName == null) {
        break missingId;
      }

      return new ItemRteHeadingOptionBinding((RelativeLayout) rootView, cvColor, ivHeadingSelected,
          tvHeadingName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
