/*
 * Binds the layout_badge_information tree, whose ScrollView root is also exposed as svBadgeInfo.
 * Either inflate overload builds the tree and passes it to bind, which resolves ten child views by
 * ID in field order and hands them with the root to the private constructor. The first ID that
 * cannot be found ends bind with a NullPointerException carrying that ID's resource name, so no
 * binding is built with a view absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutBadgeInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout clAddToLinkedIn;

  @NonNull
  public final ImageView ivBadgeThumbnail;

  @NonNull
  public final ImageView ivLinkedIn;

  @NonNull
  public final LinearLayout llProgramsCompleted;

  @NonNull
  public final ScrollView svBadgeInfo;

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

  /**
   * Private, and its only caller is bind after every view has been found, so each field is
   * non-null for the life of the binding.
   */
  private LayoutBadgeInformationBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clAddToLinkedIn, @NonNull ImageView ivBadgeThumbnail,
      @NonNull ImageView ivLinkedIn, @NonNull LinearLayout llProgramsCompleted,
      @NonNull ScrollView svBadgeInfo, @NonNull TextView tvAddLinkedIn,
      @NonNull TextView tvAwardedDate, @NonNull TextView tvBadgeDescription,
      @NonNull TextView tvBadgeEarnedCount, @NonNull TextView tvBadgeTitle,
      @NonNull TextView tvInactive) {
    this.rootView = rootView;
    this.clAddToLinkedIn = clAddToLinkedIn;
    this.ivBadgeThumbnail = ivBadgeThumbnail;
    this.ivLinkedIn = ivLinkedIn;
    this.llProgramsCompleted = llProgramsCompleted;
    this.svBadgeInfo = svBadgeInfo;
    this.tvAddLinkedIn = tvAddLinkedIn;
    this.tvAwardedDate = tvAwardedDate;
    this.tvBadgeDescription = tvBadgeDescription;
    this.tvBadgeEarnedCount = tvBadgeEarnedCount;
    this.tvBadgeTitle = tvBadgeTitle;
    this.tvInactive = tvInactive;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the root then gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the ScrollView itself, which bind
    // needs as its root. The addView below attaches it when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_badge_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeInformationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the view that failed.
    // Example: if every view up to tvBadgeDescription exists but tvBadgeEarnedCount does not, the
    // break occurs with id equal to R.id.tvBadgeEarnedCount, and tvBadgeTitle and tvInactive are
    // skipped.
    missingId: {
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

      id = R.id.llProgramsCompleted;
      LinearLayout llProgramsCompleted = rootView.findViewById(id);
      if (llProgramsCompleted == null) {
        break missingId;
      }

      // The root is reused instead of searched for, so svBadgeInfo and getRoot are the same
      // ScrollView. A root of another type throws ClassCastException here, after the first four
      // lookups have passed.
      ScrollView svBadgeInfo = (ScrollView) rootView;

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

      return new LayoutBadgeInformationBinding((ScrollView) rootView, clAddToLinkedIn,
          ivBadgeThumbnail, ivLinkedIn, llProgramsCompleted, svBadgeInfo, tvAddLinkedIn,
          tvAwardedDate, tvBadgeDescription, tvBadgeEarnedCount, tvBadgeTitle, tvInactive);
    }
    // Reached only through break. getResourceName converts the numeric ID into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
