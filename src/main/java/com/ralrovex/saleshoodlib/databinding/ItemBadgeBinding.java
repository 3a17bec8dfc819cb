/*
 * Binds the item_badge layout, rooted at a RelativeLayout, to thirteen child views: one
 * ConstraintLayout, two ImageViews, three LinearLayouts and seven TextViews. The inflate overloads
 * create the tree and delegate to bind. bind resolves each child by ID in field order and
 * constructs the holder only once all thirteen are found. A missing child stops the lookups and
 * raises a NullPointerException carrying that child's resource name; the holder keeps final
 * references and no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clAddToLinkedIn;

  @NonNull
  public final ImageView ivBadgeThumbnail;

  @NonNull
  public final ImageView ivLinkedIn;

  @NonNull
  public final LinearLayout llBadgeThumbnail;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llProgramsCompleted;

  @NonNull
  public final TextView tvAddLinkedIn;

  @NonNull
  public final TextView tvAwardedDate;

  @NonNull
  public final TextView tvBadgeDescription;

  @NonNull
  public final TextView tvBadgeEarnedCount;

  @NonNull
  public final TextView tvBadgeTitle;

  @NonNull
  public final TextView tvInactive;

  @NonNull
  public final TextView tvShowBadgeDetail;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ItemBadgeBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clAddToLinkedIn, @NonNull ImageView ivBadgeThumbnail,
      @NonNull ImageView ivLinkedIn, @NonNull LinearLayout llBadgeThumbnail,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llProgramsCompleted,
      @NonNull TextView tvAddLinkedIn, @NonNull TextView tvAwardedDate,
      @NonNull TextView tvBadgeDescription, @NonNull TextView tvBadgeEarnedCount,
      @NonNull TextView tvBadgeTitle, @NonNull TextView tvInactive,
      @NonNull TextView tvShowBadgeDetail) {
    this.rootView = rootView;
    this.clAddToLinkedIn = clAddToLinkedIn;
    this.ivBadgeThumbnail = ivBadgeThumbnail;
    this.ivLinkedIn = ivLinkedIn;
    this.llBadgeThumbnail = llBadgeThumbnail;
    this.llContainer = llContainer;
    this.llProgramsCompleted = llProgramsCompleted;
    this.tvAddLinkedIn = tvAddLinkedIn;
    this.tvAwardedDate = tvAwardedDate;
    this.tvBadgeDescription = tvBadgeDescription;
    this.tvBadgeEarnedCount = tvBadgeEarnedCount;
    this.tvBadgeTitle = tvBadgeTitle;
    this.tvInactive = tvInactive;
    this.tvShowBadgeDetail = tvShowBadgeDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and false, so the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the badge root; with attachToParent true the root
    // is added after inflation, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgeBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup so that after a break it identifies the view that was
    // not found, which the code after the block turns into a name.
    int id;
    missingId: {
      // Lookup order matters only for reporting: if both tvAwardedDate and tvInactive were absent,
      // the break at tvAwardedDate fires first and the message names it alone.
      id = R.id.clAddToLinkedIn;
      ConstraintLayout clAddToLinkedIn = rootView.findViewById(id);
      if (clAddToLinkedIn == null) {
        break missingId;
      }

      id = R.id.ivBadgeThumbnail;
      ImageView ivBadgeThumbnail = rootView.findViewById(id);
      if (ivBadgeThumbnail == null) {
        break missingId;
      }

      id = R.id.ivLinkedIn;
      ImageView ivLinkedIn = rootView.findViewById(id);
      if (ivLinkedIn == null) {
        break missingId;
      }

      id = R.id.llBadgeThumbnail;
      LinearLayout llBadgeThumbnail = rootView.findViewById(id);
      if (llBadgeThumbnail == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llProgramsCompleted;
      LinearLayout llProgramsCompleted = rootView.findViewById(id);
      if (llProgramsCompleted == null) {
        break missingId;
      }

      id = R.id.tvAddLinkedIn;
      TextView tvAddLinkedIn = rootView.findViewById(id);
      if (tvAddLinkedIn == null) {
        break missingId;
      }

      id = R.id.tvAwardedDate;
      TextView tvAwardedDate = rootView.findViewById(id);
      if (tvAwardedDate == null) {
        break missingId;
      }

      id = R.id.tvBadgeDescription;
      TextView tvBadgeDescription = rootView.findViewById(id);
      if (tvBadgeDescription == null) {
        break missingId;
      }

      id = R.id.tvBadgeEarnedCount;
      TextView tvBadgeEarnedCount = rootView.findViewById(id);
      if (tvBadgeEarnedCount == null) {
        break missingId;
      }

      id = R.id.tvBadgeTitle;
      TextView tvBadgeTitle = rootView.findViewById(id);
      if (tvBadgeTitle == null) {
        break missingId;
      }

      id = R.id.tvInactive;
      TextView tvInactive = rootView.findViewById(id);
      if (tvInactive == null) {
        break missingId;
      }

      id = R.id.tvShowBadgeDetail;
      TextView tvShowBadgeDetail = rootView.findViewById(id);
      if (tvShowBadgeDetail == null) {
        break missingId;
      }

      // The cast assumes the bound view is the RelativeLayout root of item_badge; any other root
      // type fails here with ClassCastException after all lookups have passed.
      return new ItemBadgeBinding((RelativeLayout) rootView, clAddToLinkedIn, ivBadgeThumbnail,
          ivLinkedIn, llBadgeThumbnail, llContainer, llProgramsCompleted, tvAddLinkedIn,
          tvAwardedDate, tvBadgeDescription, tvBadgeEarnedCount, tvBadgeTitle, tvInactive,
          tvShowBadgeDetail);
    }
    // The message carries the resource's package:type/entry form, for example ending in
    // id/tvBadgeTitle when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
