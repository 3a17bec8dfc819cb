/*
 * Wraps the item_test_result_participant layout, whose root is a RelativeLayout, and exposes five
 * children, including ScoreView and LeaderAvatar custom views. Both inflate overloads end in bind,
 * which looks up each child by id. bind builds the binding only when all five are present and
 * otherwise throws with the first missing id's resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;
import com.ralrovex.shcomponents.views.LeaderAvatar;
import com.ralrovex.shcomponents.views.ScoreView;

public final class ItemTestResultParticipantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final LinearLayout submitter;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LeftTitleRightValueView vAttempts;

  @NonNull
  public final LeaderAvatar vLeaderAvatar;

  /**
   * Reached only from bind after every child has been null-checked, so the five public fields are
   * non-null once an instance exists.
   */
  private ItemTestResultParticipantBinding(@NonNull RelativeLayout rootView,
      @NonNull ScoreView scoreView, @NonNull LinearLayout submitter,
      @NonNull TextView tvUserName, @NonNull LeftTitleRightValueView vAttempts,
      @NonNull LeaderAvatar vLeaderAvatar) {
    this.rootView = rootView;
    this.scoreView = scoreView;
    this.submitter = submitter;
    this.tvUserName = tvUserName;
    this.vAttempts = vAttempts;
    this.vLeaderAvatar = vLeaderAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestResultParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means no layout params are created for the root, so its layout_
    // attributes take effect only after a parent later supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestResultParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test_result_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestResultParticipantBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.scoreView;
      // A view of a different class under this id, or under R.id.vLeaderAvatar below, fails the
      // cast with ClassCastException instead of reaching the missing-view message.
      ScoreView scoreView = (ScoreView) rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.submitter;
      LinearLayout submitter = (LinearLayout) rootView.findViewById(id);
      if (submitter == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vAttempts;
      LeftTitleRightValueView vAttempts = (LeftTitleRightValueView) rootView.findViewById(id);
      if (vAttempts == null) {
        break missingId;
      }

      id = R.id.vLeaderAvatar;
      LeaderAvatar vLeaderAvatar = (LeaderAvatar) rootView.findViewById(id);
      if (vLeaderAvatar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout. The cast here throws otherwise, even after every
      // child lookup has succeeded.
      return new ItemTestResultParticipantBinding((RelativeLayout) rootView, scoreView, submitter,
          tvUserName, vAttempts, vLeaderAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
