/*
 * Wraps the item_test_leaderboard_participant layout, whose root is a ConstraintLayout, and
 * exposes nine of its children as typed public fields. Inflating goes through the three-argument
 * inflate, which creates the tree and calls bind. bind checks that each child exists before the
 * private constructor stores them, so a layout that lacks any one of the nine fails at bind time
 * rather than when a field is read.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTestLeaderboardParticipantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final CircleImageView ivParticipantAvatar;

  @NonNull
  public final LinearLayout llLeaderAttempts;

  @NonNull
  public final LinearLayout llParticipantStat;

  @NonNull
  public final LozengeTextView lozengeNotGraded;

  @NonNull
  public final TextView tvParticipantAttempts;

  @NonNull
  public final TextView tvParticipantName;

  @NonNull
  public final TextView tvParticipantScore;

  /**
   * Typed as a plain View, so the lookup below needs no cast and accepts any view class under this
   * id.
   */
  @NonNull
  public final View vSeparator;

  private ItemTestLeaderboardParticipantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChevron, @NonNull CircleImageView ivParticipantAvatar,
      @NonNull LinearLayout llLeaderAttempts, @NonNull LinearLayout llParticipantStat,
      @NonNull LozengeTextView lozengeNotGraded, @NonNull TextView tvParticipantAttempts,
      @NonNull TextView tvParticipantName, @NonNull TextView tvParticipantScore,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.ivParticipantAvatar = ivParticipantAvatar;
    this.llLeaderAttempts = llLeaderAttempts;
    this.llParticipantStat = llParticipantStat;
    this.lozengeNotGraded = lozengeNotGraded;
    this.tvParticipantAttempts = tvParticipantAttempts;
    this.tvParticipantName = tvParticipantName;
    this.tvParticipantScore = tvParticipantScore;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestLeaderboardParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestLeaderboardParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout params, because the inflater
    // is told not to attach. Attachment is done by addView afterwards, so attachToParent true with
    // a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_test_leaderboard_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestLeaderboardParticipantBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // leaving id set to the failing id for the error path below. The constructor runs only if all
    // nine lookups return non-null.
    missingId: {
      id = R.id.ivChevron;
      ImageView ivChevron = (ImageView) rootView.findViewById(id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.ivParticipantAvatar;
      // A view of another type under this id makes the cast throw ClassCastException here instead
      // of reaching the missing-view message.
      CircleImageView ivParticipantAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivParticipantAvatar == null) {
        break missingId;
      }

      id = R.id.llLeaderAttempts;
      LinearLayout llLeaderAttempts = (LinearLayout) rootView.findViewById(id);
      if (llLeaderAttempts == null) {
        break missingId;
      }

      id = R.id.llParticipantStat;
      LinearLayout llParticipantStat = (LinearLayout) rootView.findViewById(id);
      if (llParticipantStat == null) {
        break missingId;
      }

      id = R.id.lozengeNotGraded;
      LozengeTextView lozengeNotGraded = (LozengeTextView) rootView.findViewById(id);
      if (lozengeNotGraded == null) {
        break missingId;
      }

      id = R.id.tvParticipantAttempts;
      TextView tvParticipantAttempts = (TextView) rootView.findViewById(id);
      if (tvParticipantAttempts == null) {
        break missingId;
      }

      id = R.id.tvParticipantName;
      TextView tvParticipantName = (TextView) rootView.findViewById(id);
      if (tvParticipantName == null) {
        break missingId;
      }

      id = R.id.tvParticipantScore;
      TextView tvParticipantScore = (TextView) rootView.findViewById(id);
      if (tvParticipantScore == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only a view of that type as its
      // root.
      return new ItemTestLeaderboardParticipantBinding((ConstraintLayout) rootView, ivChevron,
          ivParticipantAvatar, llLeaderAttempts, llParticipantStat, lozengeNotGraded,
          tvParticipantAttempts, tvParticipantName, tvParticipantScore, vSeparator);
    }
    // If, for example, only lozengeNotGraded is absent, the first four lookups pass and id is left
    // at R.id.lozengeNotGraded. The exception message is then the fixed prefix followed by that
    // id's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
