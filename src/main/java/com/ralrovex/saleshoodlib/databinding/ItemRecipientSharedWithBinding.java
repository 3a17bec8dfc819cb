/*
 * Inflates or wraps the item_recipient_shared_with layout, keeping its LinearLayout root, a
 * CircleImageView avatar and two TextViews for the name and shared date. Both inflate overloads
 * lead into bind, which checks ivAvatar, textName and textSharedDate in that order and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class ItemRecipientSharedWithBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textSharedDate;

  private ItemRecipientSharedWithBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull TextView textName,
      @NonNull TextView textSharedDate) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.textName = textName;
    this.textSharedDate = textSharedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipientSharedWithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipientSharedWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the root stays detached unless attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_recipient_shared_with, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipientSharedWithBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if textName is absent, id holds R.id.textName at the break and textSharedDate is
    // never looked up.
    missingId: {
      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textSharedDate;
      TextView textSharedDate = rootView.findViewById(id);
      if (textSharedDate == null) {
        break missingId;
      }

      // All three lookups succeeded by this point, so each constructor argument is non-null; the
      // root cast requires a LinearLayout.
      return new ItemRecipientSharedWithBinding((LinearLayout) rootView, ivAvatar, textName,
          textSharedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name, of the form
    // package:id/textName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
