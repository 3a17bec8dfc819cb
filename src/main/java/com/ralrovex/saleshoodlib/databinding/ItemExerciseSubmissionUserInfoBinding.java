/*
 * Binds a header row that shows a submitter's circular avatar and name. inflate creates the row
 * and passes it to bind. bind finds both children under the LinearLayout root, avatar first, and
 * throws naming the first one missing. The returned instance holds fixed references, so callers
 * can set the avatar and name repeatedly without new lookups.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemExerciseSubmissionUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivParticipantAvatar;

  @NonNull
  public final TextView tvParticipantName;

  /**
   * Called only from bind, after both children are confirmed to exist.
   */
  private ItemExerciseSubmissionUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivParticipantAvatar, @NonNull TextView tvParticipantName) {
    this.rootView = rootView;
    this.ivParticipantAvatar = ivParticipantAvatar;
    this.tvParticipantName = tvParticipantName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSubmissionUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSubmissionUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercise_submission_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSubmissionUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // If both children are missing, the message names only ivParticipantAvatar, because its lookup
    // runs first.
    missingId: {
      id = R.id.ivParticipantAvatar;
      CircleImageView ivParticipantAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivParticipantAvatar == null) {
        break missingId;
      }

      id = R.id.tvParticipantName;
      TextView tvParticipantName = (TextView) rootView.findViewById(id);
      if (tvParticipantName == null) {
        break missingId;
      }

      return new ItemExerciseSubmissionUserInfoBinding((LinearLayout) rootView, ivParticipantAvatar,
          tvParticipantName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
