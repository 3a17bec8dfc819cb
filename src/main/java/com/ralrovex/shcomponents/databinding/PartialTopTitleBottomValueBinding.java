/*
 * Binds a layout that stacks a title, with an optional drawable image, above a value text. All
 * three sit under a LinearLayout. inflate creates the tree and passes its root to bind. bind
 * resolves the children in the order image, title, value and leaves the labelled block at the
 * first absent one. The binding is built only when all three exist, so every public field on a
 * returned instance is non-null.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class PartialTopTitleBottomValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTitleDrawable;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private PartialTopTitleBottomValueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleDrawable, @NonNull TextView tvTitle, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivTitleDrawable = ivTitleDrawable;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialTopTitleBottomValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialTopTitleBottomValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated LinearLayout as the returned view so bind searches from it.
    // Attaching by hand below needs parent to be non-null.
    View root = inflater.inflate(R.layout.partial_top_title_bottom_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialTopTitleBottomValueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order sets which id is reported. If ivTitleDrawable and tvValue are both absent, the
      // error names ivTitleDrawable, since it is checked first.
      id = R.id.ivTitleDrawable;
      ImageView ivTitleDrawable = rootView.findViewById(id);
      if (ivTitleDrawable == null) {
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

      // The root is cast to LinearLayout. A different root type fails with a ClassCastException
      // rather than the missing-view exception.
      return new PartialTopTitleBottomValueBinding((LinearLayout) rootView, ivTitleDrawable,
          tvTitle, tvValue);
    }
    // getResourceName expands the int id left from the failed step into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
