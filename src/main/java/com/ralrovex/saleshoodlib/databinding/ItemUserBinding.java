/*
 * Gives typed access to the item_user layout: a full-name text view and a picture image under a
 * RelativeLayout root. inflate creates the tree and optionally adds it to a parent, then delegates
 * to bind. bind finds both children by id and fails with the first missing one's resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userFullName;

  @NonNull
  public final ImageView userPicture;

  private ItemUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView userFullName,
      @NonNull ImageView userPicture) {
    this.rootView = rootView;
    this.userFullName = userFullName;
    this.userPicture = userPicture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root gets layout params from parent but is attached by addView only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id of the view that was not
      // found.
      id = R.id.user_full_name;
      TextView userFullName = rootView.findViewById(id);
      if (userFullName == null) {
        break missingId;
      }

      id = R.id.user_picture;
      ImageView userPicture = rootView.findViewById(id);
      if (userPicture == null) {
        break missingId;
      }

      return new ItemUserBinding((RelativeLayout) rootView, userFullName, userPicture);
    }
    // If both children are missing, the message names user_full_name, because the checks stop at
    // the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
