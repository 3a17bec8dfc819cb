/*
 * Binds the pitch submission participant row: a LinearLayout root with a TextView, a ScoreView, a
 * PitchGraderAverageScoreView and a LeaderAvatar. Either inflate overload builds the layout and
 * hands it to bind, which must find all four children by id before the private constructor stores
 * them as final fields. If any child is absent, binding stops with a NullPointerException naming
 * the first missing id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.PitchGraderAverageScoreView;
import com.ralrovex.shcomponents.views.LeaderAvatar;
import com.ralrovex.shcomponents.views.ScoreView;

public final class ItemPitchSubmissionParticipantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ScoreView vAverageScore;

  @NonNull
  public final PitchGraderAverageScoreView vGraderAverageScore;

  @NonNull
  public final LeaderAvatar vLeaderAvatar;

  /**
   * Private, so an instance exists only after bind has checked all four views.
   */
  private ItemPitchSubmissionParticipantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUserName, @NonNull ScoreView vAverageScore,
      @NonNull PitchGraderAverageScoreView vGraderAverageScore,
      @NonNull LeaderAvatar vLeaderAvatar) {
    this.rootView = rootView;
    this.tvUserName = tvUserName;
    this.vAverageScore = vAverageScore;
    this.vGraderAverageScore = vGraderAverageScore;
    this.vLeaderAvatar = vLeaderAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchSubmissionParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without parent layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchSubmissionParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which would then return the parent; bind would look
    // for these ids in the parent and cast it.
    View root = inflater.inflate(R.layout.item_pitch_submission_participant, parent, false);
    // Requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchSubmissionParticipantBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvUserName;
      // The local's declared type is enforced on assignment, so a view with this id but of another
      // class throws ClassCastException rather than the missing-view error.
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vAverageScore;
      ScoreView vAverageScore = rootView.findViewById(id);
      if (vAverageScore == null) {
        break missingId;
      }

      id = R.id.vGraderAverageScore;
      PitchGraderAverageScoreView vGraderAverageScore = rootView.findViewById(id);
      if (vGraderAverageScore == null) {
        break missingId;
      }

      id = R.id.vLeaderAvatar;
      LeaderAvatar vLeaderAvatar = rootView.findViewById(id);
      if (vLeaderAvatar == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException.
      return new ItemPitchSubmissionParticipantBinding((LinearLayout) rootView, tvUserName,
          vAverageScore, vGraderAverageScore, vLeaderAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
