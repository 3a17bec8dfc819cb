/*
 * Binds the leaderboard leader item: a ConstraintLayout root with eleven child views, covering two
 * stats rows, a private lozenge, score and review-count texts, their titles, and a leader avatar.
 * The private constructor is reached only through bind, which either resolves every reference or
 * throws, so a returned instance never has an unset field. Both inflate overloads end in bind,
 * passing the freshly inflated root. Any view under a listed ID must match the declared field
 * class.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;
import com.ralrovex.shcomponents.views.LeaderAvatar;

/**
 * Fields are final and public, so callers read views directly without further findViewById calls.
 */
public final class ItemPitchLeaderboardLeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llStatsTitle;

  @NonNull
  public final LinearLayout llStatsValue;

  @NonNull
  public final LozengeTextView lozengePrivate;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvGraderScore;

  @NonNull
  public final TextView tvLeaderName;

  @NonNull
  public final TextView tvReviewCounts;

  @NonNull
  public final TextView tvTitleAvgGraderScore;

  @NonNull
  public final TextView tvTitleAvgScore;

  @NonNull
  public final TextView tvTitleReviews;

  /**
   * Typed as the LeaderAvatar component, so the layout's view under this ID must be that class or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LeaderAvatar vLeaderAvatar;

  private ItemPitchLeaderboardLeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llStatsTitle, @NonNull LinearLayout llStatsValue,
      @NonNull LozengeTextView lozengePrivate, @NonNull TextView tvAvgScore,
      @NonNull TextView tvGraderScore, @NonNull TextView tvLeaderName,
      @NonNull TextView tvReviewCounts, @NonNull TextView tvTitleAvgGraderScore,
      @NonNull TextView tvTitleAvgScore, @NonNull TextView tvTitleReviews,
      @NonNull LeaderAvatar vLeaderAvatar) {
    this.rootView = rootView;
    this.llStatsTitle = llStatsTitle;
    this.llStatsValue = llStatsValue;
    this.lozengePrivate = lozengePrivate;
    this.tvAvgScore = tvAvgScore;
    this.tvGraderScore = tvGraderScore;
    this.tvLeaderName = tvLeaderName;
    this.tvReviewCounts = tvReviewCounts;
    this.tvTitleAvgGraderScore = tvTitleAvgGraderScore;
    this.tvTitleAvgScore = tvTitleAvgScore;
    this.tvTitleReviews = tvTitleReviews;
    this.vLeaderAvatar = vLeaderAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchLeaderboardLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached,
    // so the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchLeaderboardLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is done by hand so that bind receives
    // the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_pitch_leaderboard_leader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchLeaderboardLeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.llStatsTitle;
      // Checks run in declaration order, so when several IDs are absent the message names the
      // earliest, for example llStatsTitle ahead of vLeaderAvatar.
      LinearLayout llStatsTitle = rootView.findViewById(id);
      if (llStatsTitle == null) {
        break missingId;
      }

      id = R.id.llStatsValue;
      LinearLayout llStatsValue = rootView.findViewById(id);
      if (llStatsValue == null) {
        break missingId;
      }

      id = R.id.lozengePrivate;
      LozengeTextView lozengePrivate = rootView.findViewById(id);
      if (lozengePrivate == null) {
        break missingId;
      }

      id = R.id.tvAvgScore;
      TextView tvAvgScore = rootView.findViewById(id);
      if (tvAvgScore == null) {
        break missingId;
      }

      // tvGraderScore and tvTitleAvgGraderScore are separate IDs, each checked on its own, so both
      // must exist in the layout.
      id = R.id.tvGraderScore;
      TextView tvGraderScore = rootView.findViewById(id);
      if (tvGraderScore == null) {
        break missingId;
      }

      id = R.id.tvLeaderName;
      TextView tvLeaderName = rootView.findViewById(id);
      if (tvLeaderName == null) {
        break missingId;
      }

      id = R.id.tvReviewCounts;
      TextView tvReviewCounts = rootView.findViewById(id);
      if (tvReviewCounts == null) {
        break missingId;
      }

      id = R.id.tvTitleAvgGraderScore;
      TextView tvTitleAvgGraderScore = rootView.findViewById(id);
      if (tvTitleAvgGraderScore == null) {
        break missingId;
      }

      id = R.id.tvTitleAvgScore;
      TextView tvTitleAvgScore = rootView.findViewById(id);
      if (tvTitleAvgScore == null) {
        break missingId;
      }

      id = R.id.tvTitleReviews;
      TextView tvTitleReviews = rootView.findViewById(id);
      if (tvTitleReviews == null) {
        break missingId;
      }

      id = R.id.vLeaderAvatar;
      LeaderAvatar vLeaderAvatar = rootView.findViewById(id);
      if (vLeaderAvatar == null) {
        break missingId;
      }

      // Reached only when all eleven checks pass; the root is cast to ConstraintLayout, which
      // throws ClassCastException if the layout's top view is another class.
      return new ItemPitchLeaderboardLeaderBinding((ConstraintLayout) rootView, llStatsTitle,
          llStatsValue, lozengePrivate, tvAvgScore, tvGraderScore, tvLeaderName, tvReviewCounts,
          tvTitleAvgGraderScore, tvTitleAvgScore, tvTitleReviews, vLeaderAvatar);
    }
    // If vLeaderAvatar is the only view absent, ten lookups succeed, id is left at
    // R.id.vLeaderAvatar, and its resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, with the ID's name, means an absent view never surfaces later as a null
    // field, since no instance is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
