/*
 * Binds the viewholder_filter_item_overview layout, whose RelativeLayout root holds an arrow
 * image, a tag-list header LinearLayout, a nested RelativeLayout container and a group-title text.
 * bind resolves the four children by ID in a fixed order and builds the binding only when every
 * lookup succeeds. The first null lookup breaks out of the labeled block, and its ID becomes the
 * exception message.
 */
package com.ralrovex.saleshoodlib.databinding;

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

import com.ralrovex.saleshoodlib.R;

public final class ViewholderFilterItemOverviewBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llTagListHead;

  @NonNull
  public final RelativeLayout rlHeadTagContainer;

  @NonNull
  public final TextView tvTagGroupTitle;

  private ViewholderFilterItemOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrow, @NonNull LinearLayout llTagListHead,
      @NonNull RelativeLayout rlHeadTagContainer, @NonNull TextView tvTagGroupTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llTagListHead = llTagListHead;
    this.rlHeadTagContainer = rlHeadTagContainer;
    this.tvTagGroupTitle = tvTagGroupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFilterItemOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFilterItemOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even with a parent so attachment happens only in the explicit step below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_filter_item_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFilterItemOverviewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Order matters for the error: with ivArrow and llTagListHead present but rlHeadTagContainer
      // missing, id is left at R.id.rlHeadTagContainer and that name is reported, even if
      // tvTagGroupTitle is missing too.
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.llTagListHead;
      LinearLayout llTagListHead = rootView.findViewById(id);
      if (llTagListHead == null) {
        break missingId;
      }

      id = R.id.rlHeadTagContainer;
      RelativeLayout rlHeadTagContainer = rootView.findViewById(id);
      if (rlHeadTagContainer == null) {
        break missingId;
      }

      id = R.id.tvTagGroupTitle;
      TextView tvTagGroupTitle = rootView.findViewById(id);
      if (tvTagGroupTitle == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root.
      return new ViewholderFilterItemOverviewBinding((RelativeLayout) rootView, ivArrow,
          llTagListHead, rlHeadTagContainer, tvTagGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
