/*
 * Gives typed access to the two children of the leader avatar layout: a crown image and a circular
 * avatar. Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * child by id and creates the binding only when every one is found. The fields are final, so an
 * instance stays tied to the one view tree it was built from.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PartialLeaderAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final CircleImageView ivLeaderAvatar;

  private PartialLeaderAvatarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCrown,
      @NonNull CircleImageView ivLeaderAvatar) {
    this.rootView = rootView;
    this.ivCrown = ivCrown;
    this.ivLeaderAvatar = ivLeaderAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLeaderAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLeaderAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. With true, LayoutInflater
    // returns the parent instead, and bind would then search from the wrong view. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_leader_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLeaderAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCrown;
      ImageView ivCrown = rootView.findViewById(id);
      if (ivCrown == null) {
        break missingId;
      }

      // If the crown resolves but this lookup fails, id already holds R.id.ivLeaderAvatar at the
      // break, so the error names the avatar.
      id = R.id.ivLeaderAvatar;
      CircleImageView ivLeaderAvatar = rootView.findViewById(id);
      if (ivLeaderAvatar == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new PartialLeaderAvatarBinding((RelativeLayout) rootView, ivCrown, ivLeaderAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
