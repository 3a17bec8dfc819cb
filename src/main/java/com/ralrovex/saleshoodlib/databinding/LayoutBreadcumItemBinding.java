/*
 * Binds the layout_breadcum_item tree: a RelativeLayout root holding the ImageView arrow and a
 * title TextView. inflate builds the tree and passes it to bind, which finds both children, casts
 * the root and calls the private constructor. If a child is absent, bind throws an exception
 * naming the first missing ID.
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

public final class LayoutBreadcumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView tvBreadcumTitle;

  private LayoutBreadcumItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView tvBreadcumTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.tvBreadcumTitle = tvBreadcumTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBreadcumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBreadcumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate must return the new RelativeLayout and not the parent, so attachment is left to
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_breadcum_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBreadcumItemBinding bind(@NonNull View rootView) {
    int id;
    // Both views are required. id is overwritten before each search, so after a break it
    // identifies the failed one; if arrow is missing, tvBreadcumTitle is never looked up.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tvBreadcumTitle;
      TextView tvBreadcumTitle = rootView.findViewById(id);
      if (tvBreadcumTitle == null) {
        break missingId;
      }

      return new LayoutBreadcumItemBinding((RelativeLayout) rootView, arrow, tvBreadcumTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
