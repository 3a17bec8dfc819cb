/*
 * Gives typed access to the layout_add_comment_overlay layout: two text views under a LinearLayout
 * root. inflate builds the view tree, attaches it to a parent only on request, and hands it to
 * bind. bind resolves tv_add, then tv_rate_review_title, and fails on the first one it cannot
 * find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutAddCommentOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvRateReviewTitle;

  private LayoutAddCommentOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAdd,
      @NonNull TextView tvRateReviewTitle) {
    this.rootView = rootView;
    this.tvAdd = tvAdd;
    this.tvRateReviewTitle = tvRateReviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddCommentOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddCommentOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching layout params; attachment is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_add_comment_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddCommentOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup so that the error below names the exact view that was
      // not found.
      id = R.id.tv_add;
      TextView tvAdd = rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_rate_review_title;
      TextView tvRateReviewTitle = rootView.findViewById(id);
      if (tvRateReviewTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new LayoutAddCommentOverlayBinding((LinearLayout) rootView, tvAdd, tvRateReviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both ids are missing, only tv_add is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
