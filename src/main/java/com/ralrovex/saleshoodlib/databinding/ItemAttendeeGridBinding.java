/*
 * Binds the item_attendee_grid layout, a LinearLayout root holding a CircleImageView and a
 * TextView, into a holder whose fields are final and set once. inflate builds the tree and passes
 * it to bind. bind looks up ivAvatar and then tvFullName, and builds the holder only when both
 * exist.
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

public final class ItemAttendeeGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvFullName;

  private ItemAttendeeGridBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull TextView tvFullName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvFullName = tvFullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendeeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendeeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root, not the parent; attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_attendee_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendeeGridBinding bind(@NonNull View rootView) {
    int id;
    // When ivAvatar is missing, the break skips the tvFullName lookup and the message names
    // ivAvatar.
    missingId: {
      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = rootView.findViewById(id);
      if (tvFullName == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, as this layout's root is; any other
      // type throws ClassCastException.
      return new ItemAttendeeGridBinding((LinearLayout) rootView, ivAvatar, tvFullName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
