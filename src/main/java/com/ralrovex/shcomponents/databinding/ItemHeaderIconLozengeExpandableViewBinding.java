/*
 * Binds the item_header_icon_lozenge_expandable_view layout, whose root is a ConstraintLayout, to
 * a holder with four typed child references. inflate builds the view tree and always hands the
 * root to bind. bind looks up each child by id and throws as soon as one is absent, so a holder
 * that is returned has every child present.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemHeaderIconLozengeExpandableViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChevron;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final LozengeTextView tvNumberItems;

  @NonNull
  public final TextView tvTitle;

  private ItemHeaderIconLozengeExpandableViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnChevron, @NonNull ImageView ivLeftIcon,
      @NonNull LozengeTextView tvNumberItems, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnChevron = btnChevron;
    this.ivLeftIcon = ivLeftIcon;
    this.tvNumberItems = tvNumberItems;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received, with no copy made.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderIconLozengeExpandableViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must place the returned root into a container
    // and set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderIconLozengeExpandableViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The view is added to it in the next step,
    // and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_header_icon_lozenge_expandable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderIconLozengeExpandableViewBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the code after the labeled block can report which lookup
    // failed.
    int id;
    missingId: {
      // The checks run as btnChevron, ivLeftIcon, tvNumberItems, tvTitle. If both ivLeftIcon and
      // tvTitle are missing, only ivLeftIcon is reported.
      id = R.id.btnChevron;
      ImageView btnChevron = rootView.findViewById(id);
      if (btnChevron == null) {
        break missingId;
      }

      id = R.id.ivLeftIcon;
      ImageView ivLeftIcon = rootView.findViewById(id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.tvNumberItems;
      LozengeTextView tvNumberItems = rootView.findViewById(id);
      if (tvNumberItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when no id is missing.
      return new ItemHeaderIconLozengeExpandableViewBinding((ConstraintLayout) rootView, btnChevron,
          ivLeftIcon, tvNumberItems, tvTitle);
    }
    // Control reaches here only through a break, so id is the first missing one, and its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
