/*
 * Binds the username layout: a circular avatar and a name text inside a LinearLayout. bind looks
 * up the avatar and the name by id, but userInfo is not searched for. It is the root view cast to
 * LinearLayout, so userInfo and getRoot() return the same object. inflate and bind otherwise
 * follow the same lookup-then-throw pattern as the other bindings.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PartialUsernameViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * The same view as the root.
   */
  @NonNull
  public final LinearLayout userInfo;

  private PartialUsernameViewBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull TextView tvName, @NonNull LinearLayout userInfo) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialUsernameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialUsernameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the LinearLayout root, not the parent, so bind can cast it
    // to userInfo. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_username_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialUsernameViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If ivAvatar is missing, id equals R.id.ivAvatar at the break and the error names it,
      // whether or not tvName exists.
      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // No lookup is made here, so this step cannot break out of the block. A root that is not a
      // LinearLayout throws a ClassCastException instead.
      LinearLayout userInfo = (LinearLayout) rootView;

      return new PartialUsernameViewBinding((LinearLayout) rootView, ivAvatar, tvName, userInfo);
    }
    // Only the avatar or name lookups can reach this point, so the reported id is always one of
    // those two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
