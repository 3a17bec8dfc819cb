/*
 * Wraps the view tree of layout_left_title_right_value and keeps direct references to its two
 * icons, its right-side container and its two text views, so callers avoid repeated id lookups. An
 * instance comes from either inflate overload or from bind on a view that is already inflated, and
 * both inflate paths end in bind. bind is the only place that resolves ids, checks them and casts
 * the root, so every field is set once and never changes.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class LayoutLeftTitleRightValueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final ImageView ivStartIcon;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private LayoutLeftTitleRightValueBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEndIcon, @NonNull ImageView ivStartIcon,
      @NonNull LinearLayout rightContainer, @NonNull TextView tvTitle, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivEndIcon = ivEndIcon;
    this.ivStartIcon = ivStartIcon;
    this.rightContainer = rightContainer;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeftTitleRightValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeftTitleRightValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that a non-null parent only supplies layout params, and the
    // attach is done by hand below. If attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.layout_left_title_right_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeftTitleRightValueBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup is checked, so a break leaves id holding the first
    // required view that was not found. For example, if ivEndIcon resolves but ivStartIcon does
    // not, the error names ivStartIcon and the later ids are never checked.
    missingId: {
      id = R.id.ivEndIcon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.ivStartIcon;
      ImageView ivStartIcon = rootView.findViewById(id);
      if (ivStartIcon == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new LayoutLeftTitleRightValueBinding((RelativeLayout) rootView, ivEndIcon,
          ivStartIcon, rightContainer, tvTitle, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
