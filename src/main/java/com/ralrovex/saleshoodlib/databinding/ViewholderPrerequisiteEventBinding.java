/*
 * Binds the prerequisite-event row layout to typed view references: a completion icon, a name text
 * view and the row container. inflate builds the tree from the layout resource and passes it to
 * bind. bind looks up the icon and the name text view and throws a NullPointerException naming the
 * first id it cannot find. The container is not looked up by id: it is the root itself, so
 * rootView and rlItemContainer refer to the same RelativeLayout.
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

public final class ViewholderPrerequisiteEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCompleted;

  @NonNull
  public final RelativeLayout rlItemContainer;

  @NonNull
  public final TextView tvPrerequisiteEventName;

  private ViewholderPrerequisiteEventBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCompleted, @NonNull RelativeLayout rlItemContainer,
      @NonNull TextView tvPrerequisiteEventName) {
    this.rootView = rootView;
    this.ivCompleted = ivCompleted;
    this.rlItemContainer = rlItemContainer;
    this.tvPrerequisiteEventName = tvPrerequisiteEventName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPrerequisiteEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPrerequisiteEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the row root, not the parent.
    // When attachToParent is true, parent must be non-null because the root is added to it
    // manually.
    View root = inflater.inflate(R.layout.viewholder_prerequisite_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPrerequisiteEventBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.ivCompleted;
      ImageView ivCompleted = rootView.findViewById(id);
      if (ivCompleted == null) {
        break missingId;
      }

      // The container is the root view cast directly, so it is never missing and cannot trigger
      // the break. This makes the field an alias of getRoot.
      RelativeLayout rlItemContainer = (RelativeLayout) rootView;

      id = R.id.tvPrerequisiteEventName;
      TextView tvPrerequisiteEventName = rootView.findViewById(id);
      if (tvPrerequisiteEventName == null) {
        break missingId;
      }

      // Both this cast and the cast above require the layout root to be a RelativeLayout.
      return new ViewholderPrerequisiteEventBinding((RelativeLayout) rootView, ivCompleted,
          rlItemContainer, tvPrerequisiteEventName);
    }
    // The numeric id is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
