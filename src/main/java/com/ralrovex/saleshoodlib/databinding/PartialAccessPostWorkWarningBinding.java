/*
 * Binds the access warning layout, whose root is a CardView, to a typed object with an icon image
 * and a message text. The inflate overloads inflate without attaching, add the root to the parent
 * only on request, and hand it to bind. bind checks both ids in order before building the binding.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PartialAccessPostWorkWarningBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView tvIcon;

  @NonNull
  public final TextView tvMessage;

  private PartialAccessPostWorkWarningBinding(@NonNull CardView rootView,
      @NonNull ImageView tvIcon, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvIcon = tvIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialAccessPostWorkWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialAccessPostWorkWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root matching layout params while leaving
    // attachment to the addView below.
    View root = inflater.inflate(R.layout.partial_access_post_work_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialAccessPostWorkWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvIcon;
      // The field is typed ImageView, so the view under this id must be an ImageView; a view of
      // another type fails the cast at this assignment.
      ImageView tvIcon = rootView.findViewById(id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; for example, a LinearLayout root would
      // throw ClassCastException even after both lookups succeed.
      return new PartialAccessPostWorkWarningBinding((CardView) rootView, tvIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
