/*
 * Binds the viewholder_filter_item_selection layout, pairing a check-box image with a tag-name
 * text under a RelativeLayout root. Both inflate overloads hand the inflated root to bind, which
 * checks ivCheckBox, then tvTagName, and throws on the first that is missing, naming its resource.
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

public final class ViewholderFilterItemSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final TextView tvTagName;

  private ViewholderFilterItemSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCheckBox, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.ivCheckBox = ivCheckBox;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFilterItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached inflate without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFilterItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater never attaches; the addView below does it when
    // asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.viewholder_filter_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFilterItemSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.ivCheckBox;
      ImageView ivCheckBox = rootView.findViewById(id);
      if (ivCheckBox == null) {
        break missingId;
      }

      // Reached only after ivCheckBox is found; if tvTagName is then missing, the message names
      // tvTagName.
      id = R.id.tvTagName;
      TextView tvTagName = rootView.findViewById(id);
      if (tvTagName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ViewholderFilterItemSelectionBinding((RelativeLayout) rootView, ivCheckBox,
          tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
