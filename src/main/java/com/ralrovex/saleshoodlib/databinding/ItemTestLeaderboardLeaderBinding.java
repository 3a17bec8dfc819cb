/*
 * Wraps the item_test_leaderboard_leader layout, whose root is a ConstraintLayout, and exposes six
 * of its children as typed public fields. Both inflate overloads create the view tree and finish
 * in bind, which looks up each child by id in a fixed order. bind builds the binding only when
 * every lookup succeeds; otherwise it throws. After construction the object is read-only and
 * simply hands out the stored views.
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
import com.ralrovex.shcomponents.views.LeaderAvatar;

public final class ItemTestLeaderboardLeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLeaderAttempts;

  @NonNull
  public final LinearLayout llLeaderScore;

  @NonNull
  public final TextView tvLeaderAttempts;

  @NonNull
  public final TextView tvLeaderName;

  @NonNull
  public final TextView tvLeaderScore;

  @NonNull
  public final LeaderAvatar vLeaderAvatar;

  /**
   * Private, so instances come only from bind, which passes each child only after its null check;
   * the six public fields therefore stay non-null for the binding's lifetime.
   */
  private ItemTestLeaderboardLeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLeaderAttempts, @NonNull LinearLayout llLeaderScore,
      @NonNull TextView tvLeaderAttempts, @NonNull TextView tvLeaderName,
      @NonNull TextView tvLeaderScore, @NonNull LeaderAvatar vLeaderAvatar) {
    this.rootView = rootView;
    this.llLeaderAttempts = llLeaderAttempts;
    this.llLeaderScore = llLeaderScore;
    this.tvLeaderAttempts = tvLeaderAttempts;
    this.tvLeaderName = tvLeaderName;
    this.tvLeaderScore = tvLeaderScore;
    this.vLeaderAvatar = vLeaderAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestLeaderboardLeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from. The layout_ attributes
    // on the root are not applied until a later parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestLeaderboardLeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test_leaderboard_leader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestLeaderboardLeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent. For
      // example, with both llLeaderScore and vLeaderAvatar missing, the break happens at
      // llLeaderScore and only that name appears in the message.
      id = R.id.llLeaderAttempts;
      LinearLayout llLeaderAttempts = (LinearLayout) rootView.findViewById(id);
      if (llLeaderAttempts == null) {
        break missingId;
      }

      id = R.id.llLeaderScore;
      LinearLayout llLeaderScore = (LinearLayout) rootView.findViewById(id);
      if (llLeaderScore == null) {
        break missingId;
      }

      id = R.id.tvLeaderAttempts;
      TextView tvLeaderAttempts = (TextView) rootView.findViewById(id);
      if (tvLeaderAttempts == null) {
        break missingId;
      }

      id = R.id.tvLeaderName;
      TextView tvLeaderName = (TextView) rootView.findViewById(id);
      if (tvLeaderName == null) {
        break missingId;
      }

      id = R.id.tvLeaderScore;
      TextView tvLeaderScore = (TextView) rootView.findViewById(id);
      if (tvLeaderScore == null) {
        break missingId;
      }

      id = R.id.vLeaderAvatar;
      // If the layout places a different view type under this id, the cast throws
      // ClassCastException. That failure does not reach the missing-view path below.
      LeaderAvatar vLeaderAvatar = (LeaderAvatar) rootView.findViewById(id);
      if (vLeaderAvatar == null) {
        break missingId;
      }

      return new ItemTestLeaderboardLeaderBinding((ConstraintLayout) rootView, llLeaderAttempts,
          llLeaderScore, tvLeaderAttempts, tvLeaderName, tvLeaderScore, vLeaderAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
