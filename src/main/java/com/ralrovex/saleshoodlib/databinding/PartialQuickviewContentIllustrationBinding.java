/*
 * Wraps a LinearLayout pairing an illustration image with a line of content text, both looked up
 * by ID once and kept in final fields. Callers inflate through either overload or bind an existing
 * tree, and bind either returns a binding with both views or throws naming the missing one.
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

public final class PartialQuickviewContentIllustrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final TextView tvContentText;

  private PartialQuickviewContentIllustrationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivContent, @NonNull TextView tvContentText) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvContentText = tvContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialQuickviewContentIllustrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialQuickviewContentIllustrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that the inflater returns this layout's root and
    // not the parent passed in.
    View root = inflater.inflate(R.layout.partial_quickview_content_illustration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialQuickviewContentIllustrationBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The ID of each lookup is stored before the search, so a break leaves id naming the missing
    // view; if ivContent is absent, tvContentText is never searched.
    missingId: {
      id = R.id.ivContent;
      ImageView ivContent = rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tvContentText;
      TextView tvContentText = rootView.findViewById(id);
      if (tvContentText == null) {
        break missingId;
      }

      // Both lookups succeeded by this point, and the root must be a LinearLayout for the cast to
      // pass.
      return new PartialQuickviewContentIllustrationBinding((LinearLayout) rootView, ivContent,
          tvContentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
