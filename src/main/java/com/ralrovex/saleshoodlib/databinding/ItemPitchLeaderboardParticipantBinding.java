/*
 * Holds typed references to the twenty required child views of the pitch leaderboard participant
 * row, so callers need no repeated lookups. Both inflate overloads create the layout and end in
 * bind, which finds each child by id in a fixed order, then passes them all, with the cast root,
 * to the private constructor. If a child is missing, binding stops with a NullPointerException
 * naming that id, so any instance that exists has every field set. The instance shares no state
 * beyond these final view references.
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
import com.ralrovex.shcomponents.textviews.LozengeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPitchLeaderboardParticipantBinding implements ViewBinding {
  /**
   * Root of the row, kept private and exposed through getRoot; it is typed ConstraintLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final CircleImageView ivParticipantAvatar;

  @NonNull
  public final LinearLayout llLozenges;

  @NonNull
  public final LinearLayout llParticipantStat;

  @NonNull
  public final LozengeTextView lozengeNotReviewed;

  @NonNull
  public final LozengeTextView lozengePrivate;

  @NonNull
  public final RelativeLayout rlAvgGraderScore;

  @NonNull
  public final RelativeLayout rlAvgScore;

  @NonNull
  public final RelativeLayout rlReviews;

  @NonNull
  public final TextView titleAvgGraderScore;

  @NonNull
  public final TextView titleAvgScore;

  @NonNull
  public final TextView titleReviews;

  @NonNull
  public final TextView tvAvgGraderScore;

  @NonNull
  public final TextView tvAvgGraderScoreDot;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvAvgScoreDot;

  @NonNull
  public final TextView tvParticipantName;

  @NonNull
  public final TextView tvReviewsCount;

  @NonNull
  public final TextView tvReviewsDot;

  @NonNull
  public final View vSeparator;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * argument for null.
   */
  private ItemPitchLeaderboardParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChevron, @NonNull CircleImageView ivParticipantAvatar,
      @NonNull LinearLayout llLozenges, @NonNull LinearLayout llParticipantStat,
      @NonNull LozengeTextView lozengeNotReviewed, @NonNull LozengeTextView lozengePrivate,
      @NonNull RelativeLayout rlAvgGraderScore, @NonNull RelativeLayout rlAvgScore,
      @NonNull RelativeLayout rlReviews, @NonNull TextView titleAvgGraderScore,
      @NonNull TextView titleAvgScore, @NonNull TextView titleReviews,
      @NonNull TextView tvAvgGraderScore, @NonNull TextView tvAvgGraderScoreDot,
      @NonNull TextView tvAvgScore, @NonNull TextView tvAvgScoreDot,
      @NonNull TextView tvParticipantName, @NonNull TextView tvReviewsCount,
      @NonNull TextView tvReviewsDot, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.ivParticipantAvatar = ivParticipantAvatar;
    this.llLozenges = llLozenges;
    this.llParticipantStat = llParticipantStat;
    this.lozengeNotReviewed = lozengeNotReviewed;
    this.lozengePrivate = lozengePrivate;
    this.rlAvgGraderScore = rlAvgGraderScore;
    this.rlAvgScore = rlAvgScore;
    this.rlReviews = rlReviews;
    this.titleAvgGraderScore = titleAvgGraderScore;
    this.titleAvgScore = titleAvgScore;
    this.titleReviews = titleReviews;
    this.tvAvgGraderScore = tvAvgGraderScore;
    this.tvAvgGraderScoreDot = tvAvgGraderScoreDot;
    this.tvAvgScore = tvAvgScore;
    this.tvAvgScoreDot = tvAvgScoreDot;
    this.tvParticipantName = tvParticipantName;
    this.tvReviewsCount = tvReviewsCount;
    this.tvReviewsDot = tvReviewsDot;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout parameters from a
   * parent; use the three-argument overload with a parent when the row's declared width and height
   * must apply.
   */
  @NonNull
  public static ItemPitchLeaderboardParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchLeaderboardParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when the caller asks to attach: the parent is passed only
    // so the inflater can build layout parameters for the root, and addView below does the
    // attaching. With true, inflate would return the parent instead of the row, and bind would
    // then search and cast the parent.
    View root = inflater.inflate(R.layout.item_pitch_leaderboard_participant, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it directly
    // and a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the row is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only one just inflated; findViewById also
   * matches the root itself.
   */
  @NonNull
  public static ItemPitchLeaderboardParticipantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field order, so when several views are missing the exception names the
      // earliest in this sequence; for example, if both tvAvgScore and vSeparator are absent, the
      // message names tvAvgScore.
      id = R.id.ivChevron;
      // The result is assigned to the declared type with no check, so a view with this id but of
      // another class fails with ClassCastException here rather than with the missing-view error.
      ImageView ivChevron = rootView.findViewById(id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.ivParticipantAvatar;
      CircleImageView ivParticipantAvatar = rootView.findViewById(id);
      if (ivParticipantAvatar == null) {
        break missingId;
      }

      id = R.id.llLozenges;
      LinearLayout llLozenges = rootView.findViewById(id);
      if (llLozenges == null) {
        break missingId;
      }

      id = R.id.llParticipantStat;
      LinearLayout llParticipantStat = rootView.findViewById(id);
      if (llParticipantStat == null) {
        break missingId;
      }

      id = R.id.lozengeNotReviewed;
      LozengeTextView lozengeNotReviewed = rootView.findViewById(id);
      if (lozengeNotReviewed == null) {
        break missingId;
      }

      id = R.id.lozengePrivate;
      LozengeTextView lozengePrivate = rootView.findViewById(id);
      if (lozengePrivate == null) {
        break missingId;
      }

      id = R.id.rlAvgGraderScore;
      RelativeLayout rlAvgGraderScore = rootView.findViewById(id);
      if (rlAvgGraderScore == null) {
        break missingId;
      }

      id = R.id.rlAvgScore;
      RelativeLayout rlAvgScore = rootView.findViewById(id);
      if (rlAvgScore == null) {
        break missingId;
      }

      id = R.id.rlReviews;
      RelativeLayout rlReviews = rootView.findViewById(id);
      if (rlReviews == null) {
        break missingId;
      }

      id = R.id.titleAvgGraderScore;
      TextView titleAvgGraderScore = rootView.findViewById(id);
      if (titleAvgGraderScore == null) {
        break missingId;
      }

      id = R.id.titleAvgScore;
      TextView titleAvgScore = rootView.findViewById(id);
      if (titleAvgScore == null) {
        break missingId;
      }

      id = R.id.titleReviews;
      TextView titleReviews = rootView.findViewById(id);
      if (titleReviews == null) {
        break missingId;
      }

      id = R.id.tvAvgGraderScore;
      TextView tvAvgGraderScore = rootView.findViewById(id);
      if (tvAvgGraderScore == null) {
        break missingId;
      }

      id = R.id.tvAvgGraderScoreDot;
      TextView tvAvgGraderScoreDot = rootView.findViewById(id);
      if (tvAvgGraderScoreDot == null) {
        break missingId;
      }

      id = R.id.tvAvgScore;
      TextView tvAvgScore = rootView.findViewById(id);
      if (tvAvgScore == null) {
        break missingId;
      }

      id = R.id.tvAvgScoreDot;
      TextView tvAvgScoreDot = rootView.findViewById(id);
      if (tvAvgScoreDot == null) {
        break missingId;
      }

      id = R.id.tvParticipantName;
      TextView tvParticipantName = rootView.findViewById(id);
      if (tvParticipantName == null) {
        break missingId;
      }

      id = R.id.tvReviewsCount;
      TextView tvReviewsCount = rootView.findViewById(id);
      if (tvReviewsCount == null) {
        break missingId;
      }

      id = R.id.tvReviewsDot;
      TextView tvReviewsDot = rootView.findViewById(id);
      if (tvReviewsDot == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      // The root cast succeeds only if the view passed in is a ConstraintLayout; any other root
      // type throws ClassCastException after all the children have been found.
      return new ItemPitchLeaderboardParticipantBinding((ConstraintLayout) rootView, ivChevron,
          ivParticipantAvatar, llLozenges, llParticipantStat, lozengeNotReviewed, lozengePrivate,
          rlAvgGraderScore, rlAvgScore, rlReviews, titleAvgGraderScore, titleAvgScore, titleReviews,
          tvAvgGraderScore, tvAvgGraderScoreDot, tvAvgScore, tvAvgScoreDot, tvParticipantName,
          tvReviewsCount, tvReviewsDot, vSeparator);
    }
    // Reached only through a break, so id holds the first missing id; getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
