/*
 * Binds the participant row layout: a chevron, a circular avatar, a stat container, and three text
 * views for name, submitted date and total submissions. inflate builds the row from its layout and
 * passes it to bind. bind finds all six children under the root and builds the instance only when
 * every lookup succeeds. Any absent child stops binding with a NullPointerException that names it,
 * so callers get either a fully populated binding or none.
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
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemExerciseParticipantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final CircleImageView ivParticipantAvatar;

  @NonNull
  public final LinearLayout llParticipantStat;

  @NonNull
  public final TextView tvParticipantName;

  @NonNull
  public final TextView tvSubmittedDate;

  @NonNull
  public final TextView tvTotalSubmissions;

  /**
   * Private, so every instance goes through bind, which ensures that none of the six references is
   * null.
   */
  private ItemExerciseParticipantBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChevron, @NonNull CircleImageView ivParticipantAvatar,
      @NonNull LinearLayout llParticipantStat, @NonNull TextView tvParticipantName,
      @NonNull TextView tvSubmittedDate, @NonNull TextView tvTotalSubmissions) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.ivParticipantAvatar = ivParticipantAvatar;
    this.llParticipantStat = llParticipantStat;
    this.tvParticipantName = tvParticipantName;
    this.tvSubmittedDate = tvSubmittedDate;
    this.tvTotalSubmissions = tvTotalSubmissions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here, while attaching waits for the flag check below.
    View root = inflater.inflate(R.layout.item_exercise_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseParticipantBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in declared order, and id is overwritten before each one. After a break it
    // names exactly the child that failed. For example, a row without tvSubmittedDate reports that
    // id even though the four earlier lookups succeeded.
    missingId: {
      id = R.id.ivChevron;
      ImageView ivChevron = (ImageView) rootView.findViewById(id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.ivParticipantAvatar;
      CircleImageView ivParticipantAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivParticipantAvatar == null) {
        break missingId;
      }

      id = R.id.llParticipantStat;
      // findViewById searches the root and its descendants. A view with this id but a different
      // class fails the cast with a ClassCastException rather than the missing-view error.
      LinearLayout llParticipantStat = (LinearLayout) rootView.findViewById(id);
      if (llParticipantStat == null) {
        break missingId;
      }

      id = R.id.tvParticipantName;
      TextView tvParticipantName = (TextView) rootView.findViewById(id);
      if (tvParticipantName == null) {
        break missingId;
      }

      id = R.id.tvSubmittedDate;
      TextView tvSubmittedDate = (TextView) rootView.findViewById(id);
      if (tvSubmittedDate == null) {
        break missingId;
      }

      id = R.id.tvTotalSubmissions;
      TextView tvTotalSubmissions = (TextView) rootView.findViewById(id);
      if (tvTotalSubmissions == null) {
        break missingId;
      }

      // The root cast is reached only after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ItemExerciseParticipantBinding((LinearLayout) rootView, ivChevron,
          ivParticipantAvatar, llParticipantStat, tvParticipantName, tvSubmittedDate,
          tvTotalSubmissions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
