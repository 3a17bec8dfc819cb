/*
 * Binds the skeleton participant row layout, whose only required child is the circular avatar.
 * inflate creates the row from its layout and passes it to bind. bind checks for the avatar and
 * wraps it together with the RelativeLayout root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemExerciseParticipantSkeletonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivParticipantAvatar;

  private ItemExerciseParticipantSkeletonBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivParticipantAvatar) {
    this.rootView = rootView;
    this.ivParticipantAvatar = ivParticipantAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseParticipantSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseParticipantSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercise_participant_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseParticipantSkeletonBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here means the avatar id was not found under the root.
    missingId: {
      id = R.id.ivParticipantAvatar;
      CircleImageView ivParticipantAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivParticipantAvatar == null) {
        break missingId;
      }

      return new ItemExerciseParticipantSkeletonBinding((RelativeLayout) rootView,
          ivParticipantAvatar);
    }
    // The name is resolved through the root's Resources, so the message carries the avatar's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
